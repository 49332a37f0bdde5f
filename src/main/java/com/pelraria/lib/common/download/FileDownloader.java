package com.pelraria.lib.common.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a URL into a file on a background thread. The bytes go to a ".tmp" file first, which
 * becomes the file only when complete, so a failed download leaves no partial file behind.
 */
public class FileDownloader {

    private static final OkHttpClient client = new OkHttpClient();
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static void download(final String url, final File file, final DownloadCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                callback.onStart();
                File tmp = new File(file.getPath() + ".tmp");
                try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                    ResponseBody body = response.body();
                    if (!response.isSuccessful() || body == null) {
                        callback.onFailure();
                        return;
                    }
                    long total = body.contentLength();
                    long done = 0;
                    long start = System.currentTimeMillis();
                    File dir = file.getParentFile();
                    if (dir != null) {
                        dir.mkdirs();
                    }
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(tmp)) {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                            done += n;
                            long elapsed = Math.max(1, System.currentTimeMillis() - start);
                            callback.onProgress(total > 0 ? (int) (done * 100 / total) : 0, done * 1000 / elapsed);
                        }
                    }
                    if (!tmp.renameTo(file)) {
                        throw new java.io.IOException("cannot move " + tmp + " to " + file);
                    }
                    callback.onComplete();
                } catch (Exception e) {
                    e.printStackTrace();
                    tmp.delete();
                    callback.onFailure();
                }
            }
        });
    }
}
