/*
 * Describes one dynamic gift to play: its format in type and typeID, its id, icon, name and
 * allValue, and the resource location for each playback kind (lottie zip, json and images paths,
 * svga file, H5 URL, mp4 path, configModel). It also carries the static Gift, its GiftInfo and a
 * nested randomGift list of further beans. Apart from getters and setters, the only behavior is
 * ordering and copying: compareTo sorts beans by allValue from highest to lowest, and clone
 * returns a shallow copy.
 */
package cn.v6.gift.bean;

import com.ss.ugc.android.alphavideoplayer.model.ConfigModel;

import java.util.List;

public class GiftDynamicBean implements Cloneable, Comparable<GiftDynamicBean> {

    private String type;// 动态礼物格式
    private int typeID;// 动态礼物样式ID
    private String giftId;//类型传递 + id
    private String giftIcon;//默认图片地址
    private String lottieUrl; //动态礼物下载地址 zip 文件
    private String lottieJsonPath;
    private String lottieImagesPath;//图片文件夹  要保留

    private String svgaFilePath;//SVGA显示礼物  SVGA专用

    private String giftH5Url;//H5 礼物地址
    private String giftName;

    private long allValue;//需要转成number 类型以便于排序
    private int num;//连送数量
    private int giftNumType;
    private String mp4LocalPath;//MP4 本地地址  MP4专用

    private ConfigModel configModel;//VAP 点器对象  VAP专用 一个配置

    private Gift gift;//静态礼物  game 点进去使用

    private GiftInfo giftInfo; //判断typeID 返回

    /**
     * Elements are beans of this same class; clone and setRandomGift share the list rather than
     * copying it.
     */
    private List<GiftDynamicBean> randomGift;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getTypeID() {
        return typeID;
    }

    public void setTypeID(int typeID) {
        this.typeID = typeID;
    }

    public String getGiftId() {
        return giftId;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public String getGiftIcon() {
        return giftIcon;
    }

    public void setGiftIcon(String giftIcon) {
        this.giftIcon = giftIcon;
    }

    public String getLottieUrl() {
        return lottieUrl;
    }

    public void setLottieUrl(String lottieUrl) {
        this.lottieUrl = lottieUrl;
    }

    public String getSvgaFilePath() {
        return svgaFilePath;
    }

    public void setSvgaFilePath(String svgaFilePath) {
        this.svgaFilePath = svgaFilePath;
    }

    public String getGiftH5Url() {
        return giftH5Url;
    }

    public void setGiftH5Url(String giftH5Url) {
        this.giftH5Url = giftH5Url;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public long getAllValue() {
        return allValue;
    }

    public void setAllValue(long allValue) {
        this.allValue = allValue;
    }

    public GiftInfo getGiftInfo() {
        return giftInfo;
    }

    public void setGiftInfo(GiftInfo giftInfo) {
        this.giftInfo = giftInfo;
    }

    /**
     * Field-by-field copy from Object.clone. Primitive and String fields are independent, but
     * configModel, gift, giftInfo and randomGift still point at the same objects as in the
     * original. So calling a setter on the clone's getGiftInfo() also changes the original's
     * giftInfo; give the clone a new object through setGiftInfo to separate them. Because the
     * class implements Cloneable, super.clone does not throw here despite the declared exception.
     */
    @Override
    public GiftDynamicBean clone() throws CloneNotSupportedException {
        return (GiftDynamicBean) super.clone();
    }

    public List<GiftDynamicBean> getRandomGift() {
        return randomGift;
    }

    public void setRandomGift(List<GiftDynamicBean> randomGift) {
        this.randomGift = randomGift;
    }

    public String getLottieJsonPath() {
        return lottieJsonPath;
    }

    public void setLottieJsonPath(String lottieJsonPath) {
        this.lottieJsonPath = lottieJsonPath;
    }

    public String getLottieImagesPath() {
        return lottieImagesPath;
    }

    public void setLottieImagesPath(String lottieImagesPath) {
        this.lottieImagesPath = lottieImagesPath;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    /**
     * Negating Long.compare reverses the order so the larger allValue comes first. For 500 against
     * 100, Long.compare gives 1 and this returns -1, so the 500 bean sorts ahead. Equal values
     * give 0 whatever the other fields hold.
     */
    @Override
    public int compareTo(GiftDynamicBean o) {
        // 从高到低排序
        return -Long.compare(this.allValue,  o.getAllValue());
    }

    public int getGiftNumType() {
        return giftNumType;
    }

    public void setGiftNumType(int giftNumType) {
        this.giftNumType = giftNumType;
    }

    public Gift getGift() {
        return gift;
    }

    public void setGift(Gift gift) {
        this.gift = gift;
    }

    public String getMp4LocalPath() {
        return mp4LocalPath;
    }

    public void setMp4LocalPath(String mp4LocalPath) {
        this.mp4LocalPath = mp4LocalPath;
    }

    public ConfigModel getConfigModel() {
        return configModel;
    }

    public void setConfigModel(ConfigModel configModel) {
        this.configModel = configModel;
    }

    @Override
    public String toString() {
        // randomGift elements are printed through their own toString, so nested beans appear in
        // full inside the output.
        return "GiftDynamicBean{" +
                "type='" + type + '\'' +
                ", typeID=" + typeID +
                ", giftId='" + giftId + '\'' +
                ", giftIcon='" + giftIcon + '\'' +
                ", lottieUrl='" + lottieUrl + '\'' +
                ", lottieJsonPath='" + lottieJsonPath + '\'' +
                ", lottieImagesPath='" + lottieImagesPath + '\'' +
                ", svgaFilePath='" + svgaFilePath + '\'' +
                ", giftH5Url='" + giftH5Url + '\'' +
                ", giftName='" + giftName + '\'' +
                ", allValue=" + allValue +
                ", num=" + num +
                ", giftNumType=" + giftNumType +
                ", mp4LocalPath='" + mp4LocalPath + '\'' +
                ", configModel=" + configModel +
                ", gift=" + gift +
                ", giftInfo=" + giftInfo +
                ", randomGift=" + randomGift +
                '}';
    }
}
