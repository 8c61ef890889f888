/*
 * Carries one download through fetching and checking. The caller fills in the target path and
 * name, the source url, the md5 and the check flag, and the correct flag later records the
 * outcome. Every field is plain mutable state with no validation, so any value, including null
 * strings, is stored and reported as given.
 */
package cn.v6.gift.download;

/**
 * One file to fetch and check: where it goes, where it comes from, its md5 and whether to check it,
 * and, after FileLoader has run, whether the file on disk is correct.
 */
public class DownInfo {
    private String filePath;
    private String fileName;
    private String downUrl;
    private String md5;
    private boolean check;
    private boolean correct;
    private int count;
    private int extraInfo;
    private String giftId;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getDownUrl() {
        return downUrl;
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public boolean isCorrect() {
        return correct;
    }

    /**
     * Defaults to false, so a DownInfo whose outcome was never set reads as not correct.
     */
    public void setCorrect(boolean correct) {
        this.correct = correct;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(int extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    @Override
    public String toString() {
        // Prints every field, with the string fields quoted, so a null path shows as
        // filePath='null'. It is the only place in this class that reads giftId.
        return "DownInfo{" +
                "filePath='" + filePath + '\'' +
                ", fileName='" + fileName + '\'' +
                ", downUrl='" + downUrl + '\'' +
                ", md5='" + md5 + '\'' +
                ", check=" + check +
                ", correct=" + correct +
                ", count=" + count +
                ", extraInfo=" + extraInfo +
                ", giftId='" + giftId + '\'' +
                '}';
    }
}
