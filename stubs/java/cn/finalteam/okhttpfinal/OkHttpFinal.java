package cn.finalteam.okhttpfinal;

import okhttp3.OkHttpClient;

/** Stand-in for OkHttpFinal's entry point: holds the client set by init. */
public class OkHttpFinal {
    private static final OkHttpFinal INSTANCE = new OkHttpFinal();
    private OkHttpClient client;

    public static OkHttpFinal getInstance() {
        return INSTANCE;
    }

    public synchronized void init(OkHttpFinalConfiguration configuration) {
        client = configuration.client;
    }

    /** The client from init, or a default one when init was not called. */
    synchronized OkHttpClient getClient() {
        if (client == null) client = new OkHttpClient();
        return client;
    }
}
