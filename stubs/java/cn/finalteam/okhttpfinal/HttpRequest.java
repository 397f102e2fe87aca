/*
 * A single static method turns an OkHttp call into the callback's main-thread sequence. Progress
 * is posted only when the whole percent changes, so an unknown size gives a single report of 0.
 */
package cn.finalteam.okhttpfinal;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** Stand-in for OkHttpFinal's requests: file download. */
public class HttpRequest {

    /**
     * Downloads url into target (parent folders created) on OkHttp's thread, and reports start,
     * progress, then failure (the partial file deleted) or done, on the main thread.
     */
    public static void download(String url, final File target, final FileDownloadCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        main.post(callback::onStart);
        Call call;
        try {
            call = OkHttpFinal.getInstance().getClient().newCall(new Request.Builder().url(url).build());
        } catch (RuntimeException e) {
            main.post(callback::onFailure);
            return;
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(callback::onFailure);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
                    File dir = target.getParentFile();
                    if (dir != null) dir.mkdirs();
                    long total = body.contentLength(), done = 0, start = System.currentTimeMillis();
                    int last = -1;
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(target)) {
                        byte[] buf = new byte[8192];
                        for (int n; (n = in.read(buf)) != -1; ) {
                            out.write(buf, 0, n);
                            done += n;
                            final int percent = total > 0 ? (int) (done * 100 / total) : 0;
                            if (percent != last) {
                                last = percent;
                                final long speed = done * 1000 / Math.max(1, System.currentTimeMillis() - start);
                                main.post(() -> callback.onProgress(percent, speed));
                            }
                        }
                    }
                    main.post(callback::onDone);
                } catch (IOException e) {
                    target.delete();
                    main.post(callback::onFailure);
                }
            }
        });
    }
}
