/*
 * Two file helpers: one drains a character reader into a string, the other serializes an object
 * into the app's private files directory from ContextHolder's context.
 */
package cn.v6.v6library.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import cn.v6.v6library.ContextHolder;

public final class FileUtil {

    private FileUtil() {
    }

    /**
     * Reads the whole reader into a string and closes it.
     */
    public static String inputStream2String(InputStreamReader reader) throws IOException {
        StringBuilder sb = new StringBuilder();
        try (BufferedReader br = new BufferedReader(reader)) {
            // Reads 4096-char chunks and appends only the n chars each read filled, so a short
            // last chunk adds nothing stale.
            char[] buffer = new char[4096];
            int n;
            while ((n = br.read(buffer)) != -1) {
                sb.append(buffer, 0, n);
            }
        }
        return sb.toString();
    }

    /**
     * Serializes the bean into the app's files directory, in a file named after its class.
     */
    public static void saveBeanToFile(Serializable bean) {
        if (bean == null) {
            return;
        }
        // The file is keyed by simple class name and overwritten on each save, so only the latest
        // object of a class remains.
        File file = new File(ContextHolder.getContext().getFilesDir(), bean.getClass().getSimpleName());
        try (ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(file))) {
            oos.writeObject(bean);
        } catch (IOException e) {
            // Write failures are only logged; the caller gets no signal.
            LogUtils.e("FileUtil", "saveBeanToFile " + e);
        }
    }
}
