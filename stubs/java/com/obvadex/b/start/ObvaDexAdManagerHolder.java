package com.obvadex.b.start;

import android.app.Application;
import android.content.Context;

import com.obvadex.b.ObvaDexLoadClass;
import com.obvadex.b.global.DnGlobal;
import com.obvadex.b.main.ObvaDexAdNative;

/** Stand-in for the ad SDK's entry point: loads its settings, tries its dex, hands out requesters. */
public class ObvaDexAdManagerHolder {
    private static final ObvaDexAdManagerHolder INSTANCE = new ObvaDexAdManagerHolder();

    /** No dex ships, so the load fails inside loadDexClass, which catches and prints it. */
    public static void init(Application application, boolean debug) {
        DnGlobal.init(application);
        ObvaDexLoadClass loader = new ObvaDexLoadClass() {
        };
        loader.loadDexClass(application, loader.metaName, loader.functionName,
                new Class[]{Context.class, boolean.class}, application, debug);
    }

    public static ObvaDexAdManagerHolder get() {
        return INSTANCE;
    }

    public ObvaDexAdNative createObvaDexAdNative() {
        return new ObvaDexAdNative();
    }
}
