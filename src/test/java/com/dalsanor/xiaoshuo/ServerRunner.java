package com.dalsanor.xiaoshuo;

import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;

import bookserver.BookServer;

/** Robolectric runner that first starts the book server stand-in on a free port and points the app at it. */
public class ServerRunner extends RobolectricTestRunner {
    private static BookServer server;

    public ServerRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        synchronized (ServerRunner.class) {
            if (server == null) {
                server = BookServer.start(0);
                System.setProperty("xiaoshuo.server", "http://127.0.0.1:" + server.port());
            }
        }
    }
}
