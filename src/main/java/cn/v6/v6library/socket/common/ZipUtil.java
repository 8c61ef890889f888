/*
 * Byte compression and zip extraction helpers. compress and inflate use raw deflate without the
 * zlib header, so their data pairs only with raw-deflate peers; TcpRequestConverter.encryptContent
 * uses compress for outgoing payloads. The two unzip methods stream entries to files in 1 KB
 * chunks and print and log failures instead of throwing. main round-trips a sample string through
 * compress, Base64, the character substitution and inflate.
 */
package cn.v6.v6library.socket.common;

import cn.v6.v6library.basecoder.Base64;
import cn.v6.v6library.utils.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipUtil {
    // raw deflate data (no zlib header)
    public static byte[] inflate(byte[] data) throws DataFormatException,
            IOException {
        // nowrap=true expects raw deflate data, matching what compress produces.
        Inflater inflater = new Inflater(true);

        ByteArrayOutputStream outputStream = null;
        try {

            inflater.setInput(data);

            // The input length is only an initial capacity; the stream grows as needed.
            outputStream = new ByteArrayOutputStream(data.length);

            byte[] buff = new byte[1024];

            while (!inflater.finished()) {

                int count = inflater.inflate(buff);

                outputStream.write(buff, 0, count);

                // A zero count means the inflater needs more input or a dictionary. Breaking
                // prevents an endless loop, so truncated data yields only what was decoded so far.
                if (count == 0) {
                    break;
                }

            }
        } finally {
            inflater.end();
            if (outputStream != null) {
                outputStream.close();
            }
        }
        // Closing a ByteArrayOutputStream has no effect, so its bytes are still available after
        // the finally block.
        return outputStream.toByteArray();

    }

    public static byte[] compress(byte[] data) {
        // Maximum compression level; true omits the zlib header and checksum.
        Deflater deflater = new Deflater(Deflater.BEST_COMPRESSION,
                true);
        deflater.reset();
        deflater.setInput(data);
        // finish marks the whole input as supplied, so the loop below drains all compressed output
        // until finished.
        deflater.finish();

        ByteArrayOutputStream bos = new ByteArrayOutputStream(data.length);
        byte[] buf = new byte[1024];
        try {
            while (!deflater.finished()) {
                int i = deflater.deflate(buf);
                bos.write(buf, 0, i);
            }
            // data is replaced only after the loop completes; if anything in the loop throws, the
            // original uncompressed bytes are returned.
            data = bos.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                bos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        deflater.end();
        return data;
    }

    /**
     * Extracts entries under outputFolder. Names ending in "/" become directories, and parent
     * folders are created for files. An existing file at the target path is overwritten.
     */
    public static void unZipFile(String zipPath, String outputFolder) {
        try {
            ZipFile zip = new ZipFile(zipPath);
            for (Enumeration<? extends ZipEntry> entries = zip.entries(); entries
                    .hasMoreElements(); ) {
                ZipEntry entry = (ZipEntry) entries.nextElement();
                String zipEntryName = entry.getName();
                // Entries whose names contain "../" are skipped and not written.
                if (zipEntryName.contains("../")) {
                    continue;
                }
                File file = new File(outputFolder + File.separator
                        + zipEntryName);
                if (zipEntryName.endsWith("/")) {
                    file.mkdirs();
                } else {
                    File parent = file.getParentFile();
                    if (parent != null) {
                        parent.mkdirs();
                    }
                    InputStream in = zip.getInputStream(entry);
                    FileOutputStream fos = new FileOutputStream(file);
                    byte[] bs = new byte[1024];
                    int length = -1;
                    // read returns -1 at the end of the entry, which ends the copy.
                    while ((length = in.read(bs)) >= 0) {
                        fos.write(bs, 0, length);
                    }
                    in.close();
                    fos.close();
                }
            }
            zip.close();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e("ZIP", "zipPath=" + zipPath + " outputFolder=" + outputFolder);
        }
    }

    /**
     * Writes each entry that ends in ".svga" and sits inside a folder to outputFolder/userId.svga.
     * All such entries share that one path, so the last one written wins. Other entries are
     * ignored.
     */
    public static void unZipSvgaFile(String zipPath, String outputFolder, String userId) {
        try {
            ZipFile zip = new ZipFile(zipPath);
            // The part of userId before the first dot is used only for the log line below.
            String user = userId.split("\\.")[0];
            LogUtils.e("zip", user);
            for (Enumeration<? extends ZipEntry> entries = zip.entries(); entries
                    .hasMoreElements(); ) {
                ZipEntry entry = (ZipEntry) entries.nextElement();
                String zipEntryName = entry.getName();
                LogUtils.e("zip", zipEntryName);
                if (zipEntryName.endsWith(".svga") && zipEntryName.contains("/")) {
                    File file = new File(outputFolder + File.separator
                            + userId + ".svga");
                    File parent = file.getParentFile();
                    if (parent != null) {
                        parent.mkdirs();
                    }
                    InputStream in = zip.getInputStream(entry);
                    FileOutputStream fos = new FileOutputStream(file);
                    byte[] bs = new byte[1024];
                    int length = -1;
                    while ((length = in.read(bs)) >= 0) {
                        fos.write(bs, 0, length);
                    }
                    in.close();
                    fos.close();
                }
            }
            zip.close();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e("ZIP", "zipPath=" + zipPath + " outputFolder=" + outputFolder);
            // On failure, the target file is only marked for deletion when the process exits; it
            // is not removed now.
            File file = new File(outputFolder + File.separator
                    + userId + ".svga");
            if (file.exists()) {
                file.deleteOnExit();
            }
        }
    }

    public static void main(String[] args) throws Exception {
        String compressStr = "{\"flag\":\"001\",\"content\":{\"typeID\":\"1413\",\"content\":[{\"typeID\":1304,\"tm\":1371780782,\"fid\":\"37196161\",\"frid\":\"47582933\",\"from\":\"979099497\",\"content\":{\"num\":1}}]}}";
        // getBytes() here uses the platform charset, while encryptContent uses UTF-8.
        byte[] zipcontent = ZipUtil.compress(compressStr.getBytes());
        String ss = new String(Base64.encodeBase64(zipcontent, false));
        ss = ss.replaceAll("\\+", "(")
                .replaceAll("/", ")").replaceAll("=", "@");

        // Reverses the substitution from encryptContent before Base64 decoding.
        ss = ss.replaceAll("\\(", "+")
                .replaceAll("\\)", "/").replaceAll("@", "=");

        byte[] decondContent = Base64.decodeBase64(ss.getBytes());
        byte[] bs = ZipUtil.inflate(decondContent);

        new String(bs);
    }
}
