package cn.v6.sixroom.video.special;

/**
 * Header of one mp4 box: its offset in the file, its length (header included) and its 4-letter type.
 */
public class BoxHead {

    private long startIndex;
    /**
     * The length counts the header too: with a plain 8-byte header, a box of length 24 has 16
     * bytes of payload.
     */
    private int length;
    private String type;

    public void setStartIndex(long startIndex) {
        this.startIndex = startIndex;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
