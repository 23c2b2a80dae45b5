// Stand-in for the 360 LiveCloud upload SDK's entry (com.qihoo.livecloud.upload.LiveCloudUpload; the
// SDK and its cloud are not served by any registry). uploadFile sends the file's bytes in one HTTP
// POST, on a thread of its own, to the address it is given as the name (the upload address the
// app's server handed out, e.g. the local server's xja/work/sinit "uploadurl"), with the config's
// ids as query fields; the callback hears the progress while the bytes go out, then success (HTTP
// 200 with a reply whose "error" is 0) or failure (no file, no connection, an error reply).
package com.qihoo.livecloud.upload;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Scanner;

public class LiveCloudUpload {

    public static LiveCloudUploadEvent uploadFile(final File file, final String name,
                                                  final LiveCloudUploadConfig config,
                                                  final LiveCloudUploadCallback callback) {
        final LiveCloudUploadEvent event = new LiveCloudUploadEvent(file, name);
        new Thread("LiveCloudUpload") {
            @Override
            public void run() {
                send(event, config, callback);
            }
        }.start();
        return event;
    }

    static void send(LiveCloudUploadEvent event, LiveCloudUploadConfig config, LiveCloudUploadCallback callback) {
        if (event.file == null || !event.file.isFile()) {
            callback.onFailure(-1, "no file to upload");
            return;
        }
        try {
            StringBuilder address = new StringBuilder(event.target);
            char sep = event.target.contains("?") ? '&' : '?';
            for (Map.Entry<String, String> e : config.fields.entrySet()) {
                if (e.getValue() != null) {
                    address.append(sep).append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
                    sep = '&';
                }
            }
            HttpURLConnection conn = (HttpURLConnection) new URL(address.toString()).openConnection();
            long total = event.file.length();
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/octet-stream");
            conn.setFixedLengthStreamingMode(total);
            try (InputStream in = new FileInputStream(event.file); OutputStream out = conn.getOutputStream()) {
                byte[] buf = new byte[64 * 1024];
                long sent = 0;
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                    sent += n;
                    callback.onProgress(total == 0 ? 100 : (int) (sent * 100 / total));
                }
            }
            int code = conn.getResponseCode();
            InputStream body = code < 400 ? conn.getInputStream() : conn.getErrorStream();
            Scanner scanner = body == null ? null : new Scanner(body, "UTF-8").useDelimiter("\\A");
            String reply = scanner != null && scanner.hasNext() ? scanner.next() : "";
            if (code == 200 && reply.replace(" ", "").contains("\"error\":0")) {
                callback.onSuccess(reply);
            } else {
                callback.onFailure(code, reply);
            }
        } catch (Exception e) {
            callback.onFailure(-1, String.valueOf(e));
        }
    }
}
