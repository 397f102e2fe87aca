/*
 * Shrinks a bitmap into a JPEG file in the app cache directory, lowering the quality until the
 * data fits the size limit.
 */
package com.dalsanor.xiaoshuo.util;

import android.graphics.Bitmap;

import com.dalsanor.xiaoshuo.app.Application;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtil {

    /**
     * 压缩为不超过100KB的JPEG，写入缓存目录，返回该文件。
     */
    public static File compressImage(Bitmap bitmap) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Quality goes 90, 80, … down to 10; at 10 the loop stops even if the data is still above
        // 100 KB, so the file can be larger than the limit.
        while (out.size() > 100 * 1024 && quality > 10) {
            out.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        // The file is named by the current millisecond, so two calls in the same millisecond write
        // to the same file.
        File file = new File(Application.getApplication().getCacheDir(), System.currentTimeMillis() + ".jpg");
        FileOutputStream fos = new FileOutputStream(file);
        try {
            out.writeTo(fos);
        } finally {
            fos.close();
        }
        return file;
    }
}
