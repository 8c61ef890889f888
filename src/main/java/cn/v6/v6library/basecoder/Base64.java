package cn.v6.v6library.basecoder;

/**
 * Base64 coding of byte arrays.
 */
public final class Base64 {

    private static final byte[] CHUNK_SEPARATOR = {'\r', '\n'};

    private Base64() {
    }

    /**
     * Encodes data; when chunked, the output is broken into lines of 76 characters, each ended
     * by CRLF.
     */
    public static byte[] encodeBase64(byte[] data, boolean chunked) {
        if (!chunked) {
            return java.util.Base64.getEncoder().encode(data);
        }
        byte[] lines = java.util.Base64.getMimeEncoder(76, CHUNK_SEPARATOR).encode(data);
        // Empty input gives empty output, with no CRLF added.
        if (lines.length == 0) {
            return lines;
        }
        // The MIME encoder puts CRLF between lines but not after the last, so one is appended. 57
        // input bytes give 76 characters plus CRLF, 78 bytes.
        byte[] result = new byte[lines.length + CHUNK_SEPARATOR.length];
        System.arraycopy(lines, 0, result, 0, lines.length);
        System.arraycopy(CHUNK_SEPARATOR, 0, result, lines.length, CHUNK_SEPARATOR.length);
        return result;
    }

    /**
     * Decodes data, skipping line breaks and other characters outside the Base64 alphabet.
     */
    public static byte[] decodeBase64(byte[] data) {
        return java.util.Base64.getMimeDecoder().decode(data);
    }
}
