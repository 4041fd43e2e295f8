// Replacement for Google Drive's and Fitbit's servers, which can't be had here. A small HTTP server
// on this machine (tests and tries start it, at the address in R.string.drive_api_url and
// R.string.fitbit_api_url) that does the storage for real in a folder:
// - Drive v3, the calls the app makes: files create, list, get (metadata and alt=media) and update
//   with a resumable media upload; files are kept per signed-in account (the token the sign-in
//   stand-in issues) under <folder>/drive/<account>/.
// - Fitbit Web API uploads (activity logs and body weight): each accepted upload is appended to
//   <folder>/fitbit/uploads.json; while refusing, every upload's token is refused (401).
package localcloud;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.zip.GZIPInputStream;

public class LocalCloudServer {
    private final HttpServer server;
    private final File folder;
    private final Map<String, JSONObject> uploads = new HashMap<>();
    private volatile boolean refusing;

    private LocalCloudServer(File folder, int port) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    /** Starts the server on 127.0.0.1:port, keeping its data under folder. */
    public static LocalCloudServer start(File folder, int port) throws IOException {
        LocalCloudServer s = new LocalCloudServer(folder, port);
        s.server.start();
        return s;
    }

    public void stop() {
        server.stop(0);
    }

    /** While true, Fitbit refuses every upload's token. */
    public void setRefusing(boolean refuse) {
        refusing = refuse;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestHeaders().getFirst("X-HTTP-Method-Override");
            if (method == null) method = ex.getRequestMethod();
            if (path.startsWith("/fitbit/")) {
                fitbit(ex, path);
            } else if (path.matches("(/upload|/download)?/drive/v3/files.*")) {
                String account = account(ex);
                if (account == null) {
                    send(ex, 401, "{\"error\":\"not signed in\"}");
                } else {
                    drive(ex, method, path, new File(folder, "drive/" + account));
                }
            } else if (path.startsWith("/upload-session/")) {
                finishUpload(ex, path.substring("/upload-session/".length()));
            } else {
                send(ex, 404, "{}");
            }
        } catch (JSONException e) {
            send(ex, 400, "{\"error\":\"bad json\"}");
        } finally {
            ex.close();
        }
    }

    private static String account(HttpExchange ex) {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (auth == null || !auth.startsWith("Bearer local:")) return null;
        // Drive checks the bearer token with Google; here the text after "Bearer local:" is itself
        // the account. Any character other than letters, digits and @._- becomes an underscore
        // before the account names a folder.
        return auth.substring("Bearer local:".length()).replaceAll("[^A-Za-z0-9@._-]", "_");
    }

    private void drive(HttpExchange ex, String method, String path, File dir) throws IOException, JSONException {
        dir.mkdirs();
        Map<String, String> query = query(ex.getRequestURI());
        String id = path.replaceFirst("^(/upload|/download)?/drive/v3/files/?", "");
        if (id.isEmpty() && method.equals("POST")) {
            // Only a JSON metadata body is read here, and the reply holds every stored field.
            // Drive also takes media on create, and by default it answers with only a few fields.
            JSONObject meta = new JSONObject(body(ex));
            meta.put("id", UUID.randomUUID().toString()).put("modifiedTime", now());
            write(new File(dir, meta.getString("id") + ".json"), meta.toString());
            write(new File(dir, meta.getString("id") + ".data"), "");
            send(ex, 200, meta.toString());
        } else if (id.isEmpty() && method.equals("GET")) {
            String spaces = query.containsKey("spaces") && !query.get("spaces").isEmpty() ? query.get("spaces") : "drive";
            JSONArray files = new JSONArray();
            File[] metas = dir.listFiles((d, n) -> n.endsWith(".json"));
            for (File f : metas == null ? new File[0] : metas) {
                JSONObject meta = new JSONObject(read(f));
                // Drive also filters by the q search and splits the list into pages; here every
                // stored file in the asked spaces comes back in one reply.
                if (spaces.contains(space(meta))) files.put(meta);
            }
            send(ex, 200, new JSONObject().put("files", files).toString());
        } else {
            File metaFile = new File(dir, id + ".json");
            if (!metaFile.exists()) {
                send(ex, 404, "{\"error\":\"no such file\"}");
            } else if (method.equals("GET") && "media".equals(query.get("alt"))) {
                send(ex, 200, read(new File(dir, id + ".data")));
            } else if (method.equals("GET")) {
                send(ex, 200, read(metaFile));
            } else if (method.equals("PATCH") && "resumable".equals(query.get("uploadType"))) {
                String sent = body(ex);
                JSONObject change = new JSONObject(sent.isEmpty() ? "{}" : sent);
                String session = UUID.randomUUID().toString();
                uploads.put(session, change.put("id", id).put("dir", dir.getPath()));
                ex.getResponseHeaders().set("Location", "http://127.0.0.1:" + server.getAddress().getPort()
                        + "/upload-session/" + session);
                send(ex, 200, "");
            } else if (method.equals("PATCH")) {
                JSONObject meta = new JSONObject(read(metaFile));
                JSONObject change = new JSONObject(body(ex));
                // Only the name is applied, where Drive updates any writable field that is sent.
                if (change.has("name")) meta.put("name", change.getString("name"));
                meta.put("modifiedTime", now());
                write(metaFile, meta.toString());
                send(ex, 200, meta.toString());
            } else {
                send(ex, 405, "{}");
            }
        }
    }

    /** The media of a resumable upload, sent in one piece. */
    private void finishUpload(HttpExchange ex, String session) throws IOException, JSONException {
        JSONObject change = uploads.remove(session);
        if (change == null) {
            send(ex, 404, "{}");
            return;
        }
        File dir = new File(change.getString("dir"));
        String id = change.getString("id");
        File metaFile = new File(dir, id + ".json");
        JSONObject meta = new JSONObject(read(metaFile));
        if (change.has("name")) meta.put("name", change.getString("name"));
        meta.put("modifiedTime", now());
        // Drive takes the media in chunks marked by Content-Range and answers 308 until the last
        // one; here the whole body is stored at once, whatever the method.
        write(new File(dir, id + ".data"), body(ex));
        write(metaFile, meta.toString());
        send(ex, 200, meta.toString());
    }

    private void fitbit(HttpExchange ex, String path) throws IOException, JSONException {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        // Fitbit checks the token itself; here any bearer token starting with local- passes unless
        // refusing is set.
        if (refusing || auth == null || !auth.startsWith("Bearer local-")) {
            send(ex, 401, "{\"errors\":[{\"errorType\":\"invalid_token\"}]}");
            return;
        }
        JSONObject upload = new JSONObject().put("path", path.substring("/fitbit".length()));
        for (Map.Entry<String, String> e : query(URI.create("?" + body(ex))).entrySet()) {
            upload.put(e.getKey(), e.getValue());
        }
        File file = new File(folder, "fitbit/uploads.json");
        file.getParentFile().mkdirs();
        synchronized (this) {
            JSONArray list = new JSONArray(file.exists() ? read(file) : "[]");
            list.put(upload);
            write(file, list.toString());
        }
        send(ex, 201, upload.toString());
    }

    private static String space(JSONObject meta) {
        JSONArray parents = meta.optJSONArray("parents");
        for (int i = 0; parents != null && i < parents.length(); i++) {
            if ("appDataFolder".equals(parents.optString(i))) return "appDataFolder";
        }
        return "drive";
    }

    private static Map<String, String> query(URI uri) throws IOException {
        Map<String, String> map = new HashMap<>();
        String raw = uri.getRawQuery();
        if (raw == null) return map;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            map.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return map;
    }

    private static String now() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    private static String body(HttpExchange ex) throws IOException {
        InputStream in = ex.getRequestBody();
        if ("gzip".equalsIgnoreCase(ex.getRequestHeaders().getFirst("Content-Encoding"))) {
            in = new GZIPInputStream(in);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toString("UTF-8");
    }

    private static String read(File f) throws IOException {
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }

    private static void write(File f, String text) throws IOException {
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
    }
}
