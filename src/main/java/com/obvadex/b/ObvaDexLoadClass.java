package com.obvadex.b;

import android.content.Context;

import com.obvadex.b.global.DnGlobal;
import com.obvadex.b.utils.DnSpUtils;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;

public abstract class ObvaDexLoadClass {

    public static HashMap<String, DexClassLoader> dexLoader = new HashMap<>();
    public String dexFilePath = "";
    public String cachePath = "";
    public String cacheFileName = "";
    public String functionName = "ObvaDexMainSDK";
    public String metaName = "com.obvadex.start.ObvaDexMainSDK";
    public boolean isReadSuccess = false;

    /**
     * Loads classString from the dex and either constructs it, when methodString equals the
     * class's simple name, or calls methodString on it. Every Throwable is caught and printed, so
     * the caller never learns of a failure.
     */
    public void loadDexClass(final Context context, final String classString, final String methodString, final Class[] parameterTypes, final Object... args) {
        try {
            cachePath = context.getCacheDir().getAbsolutePath();
            cacheFileName = (String) DnSpUtils.get(context, DnGlobal.dexCachName, "");
            // When the stored path names no existing file, or a file older than the app's last
            // install or update, the asset is copied into the cache directory again.
            if (!new File(cacheFileName).exists() || new File(cacheFileName).lastModified() < context.getPackageManager().getPackageInfo(context.getPackageName(), 0).lastUpdateTime) {
                isReadSuccess = retrieveApkFromAssets(context, DnGlobal.dexName, DnGlobal.dexName);
                dexFilePath = cachePath + "/" + DnGlobal.dexName;
            } else {
                dexFilePath = cacheFileName;
                isReadSuccess = true;
            }

            // The loader cache is keyed by the cache directory, not by dexFilePath. Once a loader
            // is stored, every later call reuses it, whatever dex path this call picked.
            DexClassLoader dexClassLoader = dexLoader.get(cachePath);
            if (dexClassLoader == null) {
                dexClassLoader = new DexClassLoader(dexFilePath,
                        context.getFilesDir()
                                .getAbsolutePath(), null, context.getClassLoader());
            }
            Class mClass = dexClassLoader.loadClass(classString);
            if (mClass != null) {
                if (mClass.getSimpleName().equals(methodString)) {
                    mClass.getConstructor(parameterTypes).newInstance(args);
                } else {
                    if (hasMethod(mClass, methodString)) {
                        // Overloads are not told apart by hasMethod, so this lookup can still
                        // throw NoSuchMethodException, which the outer catch swallows.
                        Method method = mClass.getMethod(methodString, parameterTypes);
                        // Instance methods need a public no-argument constructor, because
                        // newInstance is used as the receiver.
                        if (!Modifier.isStatic(method.getModifiers())) {
                            method.invoke(mClass.newInstance(), args);
                        } else {
                            method.invoke(mClass, args);
                        }
                    }
                }
            }
            // This is reached only if nothing above threw, so a failed loadClass or invoke leaves
            // no loader cached and the next call builds a fresh one.
            dexLoader.put(cachePath, dexClassLoader);

            // The stored path is always the fixed copy location in the cache directory, even when
            // this call used an earlier stored path. When the asset copy failed, nothing is
            // stored.
            if (isReadSuccess) {
                String cacheDex = cachePath + "/" + DnGlobal.dexName;
                DnSpUtils.put(context, DnGlobal.dexCachName, cacheDex);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the asset fileName to this.cachePath/copyName, overwriting any existing file. Reads
     * this.cachePath, so loadDexClass must set it first. Returns true only if the whole stream was
     * written without an IOException.
     */
    private boolean retrieveApkFromAssets(Context context, String fileName, String copyName) {
        boolean haveCopied = false;
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            is = context.getAssets()
                    .open(fileName);
            String copyPath = this.cachePath + "/" + copyName;
            File file = new File(copyPath);
            if (!file.exists()) {
                file.createNewFile();
            }
            fos = new FileOutputStream(file);
            byte[] temp = new byte[1024];
            int i = 0;
            // With a non-empty buffer, read blocks until at least one byte is available or returns
            // -1, so this loop ends only at end of stream.
            while ((i = is.read(temp)) > 0) {
                fos.write(temp, 0, i);
            }
            haveCopied = true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Flush and close have separate try blocks so that a failed flush still closes the
            // file.
            if (fos != null) {
                try {
                    fos.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return haveCopied;
    }


    /**
     * True when any public method, including inherited ones, has this name, or when the name
     * equals the simple class name so the constructor path applies. Parameter types are not
     * checked.
     */
    private boolean hasMethod(Class mClass, String method) {
        Method[] methods = mClass.getMethods();
        for (int i = 0; i < methods.length; i++) {
            if (methods[i].getName()
                    .equals(method)) {
                return true;
            }
        }
        return method.equals(mClass.getSimpleName());
    }


}
