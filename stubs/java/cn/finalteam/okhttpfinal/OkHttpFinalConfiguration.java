package cn.finalteam.okhttpfinal;

import okhttp3.OkHttpClient;

/** Stand-in for OkHttpFinal's settings: the HTTP client the downloads use. */
public class OkHttpFinalConfiguration {
    final OkHttpClient client;

    private OkHttpFinalConfiguration(OkHttpClient client) {
        this.client = client;
    }

    public static class Builder {
        public OkHttpFinalConfiguration build() {
            return new OkHttpFinalConfiguration(new OkHttpClient());
        }
    }
}
