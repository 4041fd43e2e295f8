/*
 * Wraps a Drive client with blocking file operations and exposes each one as a Task on a
 * single-thread executor, so the calls made through one DriveRemote run one at a time in the order
 * they were submitted. Creating, listing and uploading throw IOException on Drive errors, which
 * fails the returned Task. Downloading instead catches everything and returns null content with
 * the current time. DriveBackupManager attaches its listeners to these tasks.
 */
package app.drive;

import android.util.Pair;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.api.client.http.ByteArrayContent;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;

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

public class DriveRemote {

    private final Drive driveService;
    /**
     * One thread shared by all four async methods, so a slow download delays any upload queued
     * after it.
     */
    private final Executor executor = Executors.newSingleThreadExecutor();

    public DriveRemote(Drive driveService) {
        this.driveService = driveService;
    }

    /**
     * Builds metadata with a parent, MIME type and name taken from decoded strings and creates the
     * file without content. A null response becomes an IOException so that the Task fails.
     */
    private File createFile() throws IOException {
        List<String> spaces = Collections.singletonList(StringDecoder.decode("", ""));
        File metadata = new File()
                .setParents(spaces)
                .setMimeType(StringDecoder.decode("", ""))
                .setName(StringDecoder.decode("", ""));
        File result = driveService.files().create(metadata).execute();
        if (result == null) {
            throw new IOException(StringDecoder.decode("", ""));
        }
        return result;
    }

    private FileList listFiles() throws IOException {
        // setFields limits which file properties the response carries.
        return driveService.files().list().setFields(StringDecoder.decode("", "")).execute();
    }

    /**
     * Makes two requests: one streams the content and a second fetches metadata for the modified
     * time. Lines are joined without their line breaks. Any failure in either request gives null
     * content and the current time, not a failed Task.
     */
    private Pair<String, Date> downloadFile(String fileId) {
        try {
            InputStream is = driveService.files().get(fileId).executeMediaAsInputStream();
            StringBuilder sb = new StringBuilder();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(is))) {
                String line;
                while ((line = reader.readLine()) != null)
                    sb.append(line);
            }
            String content = sb.toString();
            File fileMeta = driveService.files()
                    .get(fileId)
                    .setFields(StringDecoder.decode("", ""))
                    .execute();
            return Pair.create(content, new Date(fileMeta.getModifiedTime().getValue()));
        } catch (Exception e) {
            return Pair.create(null, new Date());
        }
    }

    /**
     * Replaces the file's content with the string, sent under a decoded MIME type, and sets its
     * name in the same request. It returns null because Tasks.call needs a value for Task<Void>.
     */
    private Void uploadFile(String name, String content, String fileId) throws IOException {
        File metadata = new File().setName(name);
        ByteArrayContent media = ByteArrayContent.fromString(StringDecoder.decode("", ""), content);
        driveService.files().update(fileId, metadata, media).execute();
        return null;
    }

    public Task<File> createFileAsync() {
        return Tasks.call(this.executor, () -> this.createFile());
    }

    public Task<FileList> listFilesAsync() {
        return Tasks.call(this.executor, () -> this.listFiles());
    }

    public Task<Pair<String, Date>> downloadFileAsync(String fileId) {
        return Tasks.call(this.executor, () -> this.downloadFile(fileId));
    }

    /**
     * fileId comes first here but last in uploadFile.
     */
    public Task<Void> uploadFileAsync(String fileId, String name, String content) {
        return Tasks.call(this.executor, () -> this.uploadFile(name, content, fileId));
    }
}
