/*
 * Talks HTTP to the server whose address comes from a string resource, for backup upload and
 * download, log upload and dictionary-change reports. Each public call queues its work on one
 * shared single-thread executor, so requests run off the caller's thread, one at a time and in
 * call order. request performs the transfer and turns any non-200 status into ServerError, and
 * failure sorts exceptions into an ErrorCode. Results go back through ActivityCallback or
 * ActivityTask, which post to the activity's UI thread; the one exception is sendWords, whose
 * onSent runs on the executor thread.
 */
package app.sync;

import android.content.Context;
import android.os.Build;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.core.AppContainer;
import app.events.PageCallback;
import app.ui.AppHelper;
import words.gui.android.R;

/**
 * The app's client of its server: backups, logs and word feedback, sent off the UI thread,
 * their results handed back on it.
 */
public class CloudSync {
    /**
     * Static and single-threaded: all instances share it, so a slow download delays every later
     * request.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    private final Context context;
    private final String server;

    private CloudSync(Context context) {
        this.context = context;
        this.server = context.getString(R.string.server_url);
    }

    /**
     * Each call makes a new instance that keeps the application context rather than the caller's
     * context.
     */
    public static CloudSync getInstance(Context context) {
        return new CloudSync(context.getApplicationContext());
    }

    /** Uploads a backup of the results and the user's words; hands on the backup's ID. */
    public void uploadBackup(ActivityCallback<String> onId, ActivityCallback<Result<ErrorCode, Exception>> onError) {
        executor.execute(() -> {
            try {
                // The export runs on the executor thread too, so reading the database stays off
                // the UI thread.
                byte[] backup = AppContainer.get(context).getDatabase().exportBackup(context);
                // The response body, decoded as UTF-8 and trimmed, is taken as the backup's ID.
                onId.post(text(request("POST", "/backup", backup)));
            } catch (Exception e) {
                onError.post(failure(e));
            }
        });
    }

    /** Downloads the backup with the ID and adds it to the database. */
    public void downloadBackup(String id, ActivityTask onSuccess, ActivityTask onNotFound,
                               ActivityCallback<Result<ErrorCode, Exception>> onError, PageCallback progress) {
        executor.execute(() -> {
            try {
                byte[] backup = request("GET", "/backup/" + id, null);
                // The import starts only after a 200 response; progress is passed on to it.
                AppContainer.get(context).getDatabase().importBackup(context, backup, progress);
                onSuccess.post();
            } catch (ServerError e) {
                // A 404 means no backup has this ID and goes to onNotFound; any other status is
                // reported as SERVER_ERROR.
                if (e.status == HttpURLConnection.HTTP_NOT_FOUND) {
                    onNotFound.post();
                } else {
                    onError.post(failure(e));
                }
            } catch (Exception e) {
                onError.post(failure(e));
            }
        });
    }

    /** Sends the app's recent log; hands on the subject the server filed it under. */
    public void sendLog(ActivityCallback<String> onSubject, ActivityCallback<Result<ErrorCode, Exception>> onError) {
        executor.execute(() -> {
            try {
                // The body is the version label, then the device model and OS release, then up to
                // 500 recent logcat lines.
                String log = AppHelper.getVersionLabel(context) + "\n" + Build.MODEL + " " + Build.VERSION.RELEASE + "\n" + recentLog();
                onSubject.post(text(request("POST", "/log", log.getBytes(StandardCharsets.UTF_8))));
            } catch (Exception e) {
                onError.post(failure(e));
            }
        });
    }

    /** Sends the words the user added to and deleted from the dictionary; runs onSent when the server has them. */
    void sendWords(Collection<String> added, Collection<String> deleted, boolean manually, Runnable onSent,
                   ActivityCallback<Result<ErrorCode, Exception>> onError) {
        executor.execute(() -> {
            // Body format: a manual=true or manual=false line, then one line per word, + for added
            // and - for deleted; added [ab] and deleted [cd] give manual=false, +ab, -cd, each
            // ending in a newline.
            StringBuilder body = new StringBuilder("manual=").append(manually).append('\n');
            for (String word : added) {
                body.append('+').append(word).append('\n');
            }
            for (String word : deleted) {
                body.append('-').append(word).append('\n');
            }
            try {
                request("POST", "/words", body.toString().getBytes(StandardCharsets.UTF_8));
                // onSent runs directly on the executor thread, not on the UI thread, and only
                // after a 200 response.
                onSent.run();
            } catch (Exception e) {
                onError.post(failure(e));
            }
        });
    }

    private byte[] request(String method, String path, byte[] body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(server + path).openConnection();
        try {
            connection.setRequestMethod(method);
            // 10 s to connect and 30 s to read; a timeout throws an IOException, which is reported
            // as NO_NETWORK.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(30000);
            // GET requests pass null and send no body.
            if (body != null) {
                connection.setDoOutput(true);
                // Closing the stream finishes the upload before the response code is read.
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
            }
            int status = connection.getResponseCode();
            // Only 200 counts as success; any other status, even another 2xx, throws ServerError.
            if (status != HttpURLConnection.HTTP_OK) {
                throw new ServerError(status);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream data = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                // Reads to the end of the stream in 8 KB chunks, so the whole response is held in
                // memory.
                while ((n = in.read(buffer)) != -1) {
                    data.write(buffer, 0, n);
                }
                return data.toByteArray();
            }
        } finally {
            // Runs on success and on every throw, releasing the connection.
            connection.disconnect();
        }
    }

    private static String text(byte[] data) {
        return new String(data, StandardCharsets.UTF_8).trim();
    }

    private static Result<ErrorCode, Exception> failure(Exception e) {
        // Order matters: ServerError is an IOException, so it is excluded from NO_NETWORK and
        // falls to SERVER_ERROR; any other exception, such as one from export or import, is
        // SERVER_ERROR as well.
        ErrorCode code = e instanceof SecurityException ? ErrorCode.NETWORK_ACCESS_DENIED
                : e instanceof IOException && !(e instanceof ServerError) ? ErrorCode.NO_NETWORK
                : ErrorCode.SERVER_ERROR;
        return new Result<>(code, e);
    }

    private static String recentLog() {
        try {
            // logcat -d dumps the buffer and exits instead of streaming, and -t 500 limits it to
            // the last 500 lines.
            Process process = Runtime.getRuntime().exec(new String[] {"logcat", "-d", "-t", "500"});
            try (InputStream in = process.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            // If logcat cannot be run, the log section is left empty rather than failing the
            // upload.
            return "";
        }
    }

    /**
     * Carries the HTTP status so downloadBackup can tell a 404 from other server errors.
     */
    private static class ServerError extends IOException {
        final int status;

        ServerError(int status) {
            super("HTTP " + status);
            this.status = status;
        }
    }
}
