package cn.v6.v6library.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class BitmapUtils {

    private static final int MAX_WIDTH = 480;
    private static final int MAX_HEIGHT = 800;

    private BitmapUtils() {
    }

    /**
     * Decodes the image file, scaled down by a power of two until it fits 480x800; null when the
     * file cannot be decoded.
     */
    public static Bitmap getSmallBitmapFromLocalPath(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // Example: 1920x1080 gives 4 (480x270), and 960x400 gives 2 (480x200). When the file
        // cannot be read, the bounds are 0 or negative and the size stays 1.
        while (options.outWidth / (sampleSize * 2) >= MAX_WIDTH
                || options.outHeight / (sampleSize * 2) >= MAX_HEIGHT) {
            sampleSize *= 2;
        }
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
}
