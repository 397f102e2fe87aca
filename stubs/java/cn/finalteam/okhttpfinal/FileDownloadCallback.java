package cn.finalteam.okhttpfinal;

/** Stand-in for OkHttpFinal's download callback; every method runs on the main thread. */
public class FileDownloadCallback {
    public void onStart() {
    }

    /** progress: percent done (0 while the size is unknown); networkSpeed: bytes per second. */
    public void onProgress(int progress, long networkSpeed) {
    }

    public void onFailure() {
    }

    public void onDone() {
    }
}
