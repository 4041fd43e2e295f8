package app.drive;

import android.util.Pair;

import j5.Task;
import j5.k_2;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import app.base.StringDecoder;

import p6.c_2;

import y6.a_2;

import z6.b_2;

public class DriveRemote {

    private final a_2 driveService;
    private final Executor executor = Executors.newSingleThreadExecutor();

    public DriveRemote(a_2 driveService) {
        this.driveService = driveService;
    }

    private z6.a_2 fetchFile() throws IOException {
        List<String> spaces = Collections.singletonList(StringDecoder.decode("", ""));
        z6.a_2 metadata = new z6.a_2()
                .p(spaces)
                .n(StringDecoder.decode("", ""))
                .o(StringDecoder.decode("", ""));
        z6.a_2 result = driveService.m().a(metadata).g();
        if (result == null) {
            throw new IOException(StringDecoder.decode("", ""));
        }
        return result;
    }

    private b_2 fetchAccountInfo() throws IOException {
        return driveService.m().c().A(StringDecoder.decode("", "")).g();
    }

    private Pair downloadFile(String fileId) {
        try {
            InputStream is = driveService.m().b(fileId).i();
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null)
                sb.append(line);
            String content = sb.toString();
            z6.a_2 fileMeta = driveService.m()
                    .b(fileId)
                    .A(StringDecoder.decode("", ""))
                    .g();
            return Pair.create(content, new Date(fileMeta.k().b()));
        } catch (Exception e) {
            return Pair.create(null, new Date());
        }
    }

    private Void uploadFile(String name, String content, String fileId) throws IOException {
        z6.a_2 metadata = new z6.a_2().o(name);
        c_2 media = c_2.i(StringDecoder.decode("", ""), content);
        driveService.m().d(fileId, metadata, media).g();
        return null;
    }

    public Task<z6.a_2> fetchFileAsync() {
        return j5.k_2.c(this.executor, () -> this.fetchFile());
    }

    public Task<b_2> fetchAccountInfoAsync() {
        return j5.k_2.c(this.executor, () -> this.fetchAccountInfo());
    }

    public Task<Pair<String, Date>> downloadFileAsync(String fileId) {
        return j5.k_2.c(this.executor, () -> this.downloadFile(fileId));
    }

    public Task<Void> uploadFileAsync(String fileId, String name, String content) {
        return j5.k_2.c(this.executor, () -> this.uploadFile(name, content, fileId));
    }
}
