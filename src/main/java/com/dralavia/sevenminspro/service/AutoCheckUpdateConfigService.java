/*
 * Splits the work over two worker threads. checkUpdateConfig checks the network, fetches and
 * version-checks the config and saves its fields. If free space in the cache directory exceeds 20,
 * it hands off to downloadAssets, which rewrites two saved JSON lists so that they point at files
 * cached by downloadFile. Cached files are named by a hash of their URL, so a file already present
 * is reused without a new request. Both threads write SettingsPrefs and post to stopHandler, which
 * runs stopSelf on the thread that created the service.
 */
package com.dralavia.sevenminspro.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import app.feedback.NetworkChecker;
import app.prefs.SettingsPrefs;
import com.dralavia.sevenminspro.utils.ConfigFetcher;
import com.dralavia.sevenminspro.utils.UrlHasher;
import com.dralavia.sevenminspro.utils.DiskUsage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Started service. It fetches the remote config on a worker thread, stores its fields in
 * SettingsPrefs, downloads the image-ad pictures and exit-ad icons, then stops itself. Every path
 * ends by sending msgStop to stopHandler.
 */
public class AutoCheckUpdateConfigService extends Service {

    /**
     * The message that stops the service. This is a constant variable, so it can serve as a case
     * label.
     */
    private final int msgStop = 0;
    /**
     * The no-argument Handler constructor ties it to the looper of the thread that creates the
     * service, the main thread. Worker threads post msgStop here so that stopSelf runs on that
     * thread.
     */
    private Handler stopHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case msgStop:
                    Log.e("checkUpdate", "stop.....");
                    stopSelf();
                    break;
                default:
                    break;
            }
        }

    };

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service runs only when started.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        Log.e("checkUpdate", "start.....");
        checkUpdateConfig(this);
    }


    /**
     * The lock is held only while the thread is created and started; the fetch itself runs outside
     * it.
     */
    public synchronized void checkUpdateConfig(final Context context) {
        new Thread(
                new Runnable() {

                    @Override
                    public void run() {
                        try {
                            // need network
                            if (NetworkChecker.isNetworkAvailable(context)) {

                                // The update time is saved before the fetch, so it is recorded
                                // even when the config turns out empty, stale or unreadable.
                                SettingsPrefs.saveLastUpdateTime(context);

                                // fetch config
                                String configStr = new ConfigFetcher(context).fetchConfig();

                                // An empty string or an empty JSON array means there is nothing to
                                // apply. A null result would throw here and land in the catch
                                // below, which also stops the service.
                                if (!configStr.equals("")
                                        && !configStr.equals("[]")) {
                                    // check config version
                                    JSONObject json = new JSONObject(configStr);
                                    // A config older than the saved version is ignored: with saved
                                    // version 5, a remote 4 stops here while a remote 5 or 6 is
                                    // applied. A missing version reads as 0.
                                    if (json.optInt("version") < SettingsPrefs.getSavedInt(context)) {
                                        stopHandler.sendEmptyMessage(msgStop);
                                    } else {

                                        SettingsPrefs.saveInt(context, json.optInt("version"));

                                        SettingsPrefs.saveCount(context, json.optInt("show"));

                                        // Defaults apply when keys are absent: update_interval
                                        // falls back to 5 and ad_type to 2, and missing strings
                                        // are saved as empty strings.
                                        SettingsPrefs.saveRetryCount(context, json.optInt("update_interval", 5));

                                        SettingsPrefs.saveString(context, json.optString("moreapp", ""));

                                        SettingsPrefs.saveText(context, json.optString("imgad", ""));

                                        SettingsPrefs.saveValue(context, json.optString("textad", ""));

                                        SettingsPrefs.saveLabel(context, json.optString("exitad", ""));

                                        SettingsPrefs.saveNonEmptyText(context, json.optString("update", ""));

                                        SettingsPrefs.saveIntSetting(context, json.optInt("ad_type", 2));

                                        SettingsPrefs.saveNonEmptyValue(context, json.optString("video_urls", ""));

                                        // Files are fetched only when the free space reported for
                                        // the cache directory exceeds 20; otherwise the saved
                                        // config stays but nothing is downloaded.
                                        float available = new DiskUsage().getFreeSpace(SettingsPrefs.getCacheDirPath(context));
                                        if (available > 20) {
                                            // No stop message is sent on this path; downloadAssets
                                            // sends it from its finally block when its own thread
                                            // ends.
                                            downloadAssets(context);
                                        } else {
                                            stopHandler.sendEmptyMessage(msgStop);
                                        }
                                    }
                                } else {
                                    stopHandler.sendEmptyMessage(msgStop);
                                }
                            } else {
                                stopHandler.sendEmptyMessage(msgStop);
                            }
                        } catch (Exception e) {
                            stopHandler.sendEmptyMessage(msgStop);
                            e.printStackTrace();
                        } catch (Error e) {
                            stopHandler.sendEmptyMessage(msgStop);
                            e.printStackTrace();
                        }
                    }
                }).start();
    }


    /**
     * Runs on a further worker thread. In each list, an entry is kept when its file is already
     * cached or downloads successfully, and its URL is replaced by the local path. Entries that
     * fail to download or lack a required key are dropped, and the rebuilt list is saved in place
     * of the old one.
     */
    public void downloadAssets(final Context context) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    // download ad images
                    String textad = SettingsPrefs.getStoredText(context);
                    if (textad != null && !textad.equals("")) {
                        JSONArray jsonArray = new JSONArray(textad);
                        JSONArray newJsonArray = new JSONArray();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject json = jsonArray.getJSONObject(i);
                            try {
                                // package is optional and defaults to an empty string; imgurl and
                                // marketurl are required, and a missing one throws and drops only
                                // this entry.
                                String pkg = json.optString("package", "");

                                String url = json.getString("imgurl");
                                String fileNameNoType = new UrlHasher().hash(url);

                                File file = new File(SettingsPrefs.getCacheDirPath(context) + "/" + fileNameNoType);
                                boolean success = true;
                                // An existing file counts as a finished download. downloadFile
                                // deletes partial files on failure so they are not reused here.
                                if (!file.exists()) {
                                    String uri = downloadFile(url, file);
                                    if (uri == null) {
                                        success = false;
                                    }
                                }
                                if (success) {
                                    JSONObject entry = new JSONObject();
                                    entry.put("imgurl", file.getAbsolutePath());
                                    entry.put("marketurl", json.getString("marketurl"));
                                    // The rebuilt entry keeps only these four keys and resets
                                    // showed to false on every run.
                                    entry.put("showed", false);
                                    entry.put("package", pkg);
                                    newJsonArray.put(entry);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // Saved even when every entry failed, which leaves an empty JSON array.
                        SettingsPrefs.saveText(context, newJsonArray.toString());
                    }

                    // download app icons
                    String clientapps = SettingsPrefs.getStoredLabel(context);
                    if (clientapps != null && !clientapps.equals("")) {
                        JSONArray jsonArray = new JSONArray(clientapps);
                        JSONArray newJsonArray = new JSONArray();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject json = jsonArray.getJSONObject(i);
                            try {
                                String url = json.getString("app_icon");
                                String fileNameNoType = new UrlHasher().hash(url);
                                File file = new File(SettingsPrefs.getCacheDirPath(context) + "/" + fileNameNoType);
                                boolean success = true;
                                if (!file.exists()) {
                                    String uri = downloadFile(url, file);
                                    if (uri == null) {
                                        success = false;
                                    }
                                }
                                if (success) {
                                    // Unlike the first list, the whole original object is kept,
                                    // with only app_icon swapped for the local path.
                                    json.put("app_icon", file.getAbsolutePath());
                                    newJsonArray.put(json);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        SettingsPrefs.saveLabel(context, newJsonArray.toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {

                    stopHandler.sendEmptyMessage(msgStop);
                }

            }
        }).start();
    }

    /**
     * Returns the absolute path of the written file on HTTP 200, or null for any other status or a
     * failure. The connect timeout is 10 s and the read timeout 30 s.
     */
    private String downloadFile(String url, File file) {
        FileOutputStream output = null;
        InputStream stream = null;
        try {
            HttpURLConnection con = (HttpURLConnection) (new URL(url))
                    .openConnection();
            con.setConnectTimeout(10000);
            con.setReadTimeout(30000);
            con.setRequestMethod("GET");
            int responseCode = con.getResponseCode();
            Log.e("image url", responseCode + "/" + url);
            if (responseCode == HttpURLConnection.HTTP_OK) {
                if (!file.exists() || file.length() == 0) {
                    file.createNewFile();
                }
                stream = con.getInputStream();
                // Copies in 8 KB chunks, writing only as many bytes as each read returned.
                byte[] buffer = new byte[8192];
                int currentBytesRead;
                output = new FileOutputStream(file);
                while ((currentBytesRead = stream.read(buffer)) != -1) {
                    output.write(buffer, 0, currentBytesRead);
                }
                output.flush();
                return file.getAbsolutePath();
            }

        } catch (Error e) {
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            // The partial file is deleted because callers treat any existing file as already
            // cached.
            if (file.exists()) {
                file.delete();
            }
            e.printStackTrace();
        } catch (Exception e) {
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            if (file.exists()) {
                file.delete();
            }

            e.printStackTrace();
        } finally {
            try {
                if (output != null) {
                    output.close();
                }
                if (stream != null) {
                    stream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Reached for non-200 responses and after any caught failure.
        return null;
    }
}
