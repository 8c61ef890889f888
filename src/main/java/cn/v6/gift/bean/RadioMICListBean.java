/*
 * Carries one mic-seat list message: the total seat count, a list of per-seat user entries and a
 * separate compere entry, all filled through plain setters and read back through getters. The
 * nested RadioMICContentBean is one seat's user record. Its equals and hashCode look only at uid,
 * so lists, sets and maps treat two entries for the same user as one entry, whatever their seat,
 * volume or display fields. A few display and volume fields are transient, so default Java
 * serialization leaves them out.
 */
package cn.v6.gift.bean;

import com.common.bus.BaseMsg;

import java.util.List;

/**
 * @ClassName RadioMICListBean
 * @Description 返回用户在麦上的列表信息
 */
public class RadioMICListBean extends BaseMsg {
    /**
     * Fixed so that serialized instances stay readable as long as the field layout stays
     * compatible; changing the value makes previously serialized data fail to deserialize.
     */
    private static final long serialVersionUID = -3067241042237848487L;

    /**
     * 返回总的麦位个数
     */
    private String wheatNum;
    /**
     * 座位脚标值
     */
    public static final int COMPERE_SEAT = 99; //房主
    /**
     * 除了麦上用户之外，里面包含房主信息
     */
    private List<RadioMICContentBean> content;
	/**
	 * 主播信息
	 */
	private RadioMICContentBean compere;

    /**
     * Returned as the raw string. Callers must parse it themselves and handle null, which is the
     * value until setWheatNum is called.
     */
    public String getWheatNum() {
        return wheatNum;
    }

    public void setWheatNum(String wheatNum) {
        this.wheatNum = wheatNum;
    }

    public List<RadioMICContentBean> getContent() {
        return content;
    }

    /**
     * The list is stored by reference, so later changes to the caller's list show through
     * getContent.
     */
    public void setContent(List<RadioMICContentBean> content) {
        this.content = content;
    }

    public RadioMICContentBean getCompere() {
        return compere;
    }

    public void setCompere(RadioMICContentBean compere) {
        this.compere = compere;
    }

	/**
	 * Prints content and compere only; wheatNum is not part of the output.
	 */
	@Override
	public String toString() {
		return "RadioMICListBean{" +
			"content=" + content +
			", compere=" + compere +
			'}';
	}

	/**
	 * Identity is the uid alone, and clone makes a shallow field copy. An entry can therefore be
	 * cloned, its volume or seat changed, and the copy still found in a collection by the original
	 * entry.
	 */
	public static class RadioMICContentBean implements Cloneable {
        private String channel;
        private String uploadip;
        private String light;
        private String alias;
        private String sex;
        private String uid;
        private String picuser;
        private String flag;
        /**
         * Seat index kept as a string, while COMPERE_SEAT is an int, so a comparison with it needs
         * a parse first.
         */
        private String seat;
        private String sound;
        private String network;
        /**
         * hat, canClose, volume and locatVolume are transient. After a default Java serialization
         * round trip they come back as null or false.
         */
        private transient String hat;
        /**
         * utype	String	账号等级	否
         */
        private String utype;
        /**
         * Defaults to false until setCanClose is called.
         */
        private transient boolean canClose;
        private transient String volume;
        //音量值 收到本地网络变化推送时和本地音量值比较如果音量值大于此值则表示通话中。
        private transient String locatVolume;
        /**
         * 财富等级
         */
        private String wealthrank;
        /**
         * 人气等级
         */
        private String coin6rank;
        /**
         * 是否有头像挂件 1为有，其他为无
         */
        private String isHead;
        /**
         * 标识头像框 ，例如:1
         */
        private String choice;

        /**
         * 标识头像框是否过期
         */
        private String borderFail;
        /**
         * 魅力值
         */
        private String charm;
        /**
         * 是否为黑名单上麦用户
         */
        private boolean isPrivateMic;
        /**
         * 星表情等级
         */
        private String flvtitle;
        /**
         * 头像框
         */
        private String avatar_border;

        /**
         * 是否显示皇冠
         */
        private int blindDataCustomFileld;
        /**
         * The int field defaults to 0 when the source never set it.
         */
        public int getBlindDataCustomFileld() {
            return blindDataCustomFileld;
        }
        public void setBlindDataCustomFileld(int blindDataCustomFileld) {
            this.blindDataCustomFileld = blindDataCustomFileld;
        }

        public String getAvatar_border() {
            return avatar_border;
        }

        public void setAvatar_border(String avatar_border) {
            this.avatar_border = avatar_border;
        }

        public String getCoin6rank() {
            return coin6rank;
        }

        public void setCoin6rank(String coin6rank) {
            this.coin6rank = coin6rank;
        }

        public String getWealthrank() {
            return wealthrank;
        }

        public void setWealthrank(String wealthrank) {
            this.wealthrank = wealthrank;
        }

        public String getIsHead() {
            return isHead;
        }

        public void setIsHead(String isHead) {
            this.isHead = isHead;
        }

        public String getChoice() {
            return choice;
        }

        public void setChoice(String choice) {
            this.choice = choice;
        }

        public String getBorderFail() {
            return borderFail;
        }

        public void setBorderFail(String borderFail) {
            this.borderFail = borderFail;
        }

        public String getCharm() {
            return charm;
        }

        public void setCharm(String charm) {
            this.charm = charm;
        }

        /**
         * Accessors are named isPrivateMic and setPrivateMic while the field is isPrivateMic, so
         * bean-style tools see the property as privateMic. The value defaults to false.
         */
        public boolean isPrivateMic() {
            return isPrivateMic;
        }

        /**
         * The parameter name differs from the field name, so plain assignment without this reaches
         * the field.
         */
        public void setPrivateMic(boolean privateMic) {
            isPrivateMic = privateMic;
        }

        public String getLight() {
            return light;
        }

        public void setLight(String light) {
            this.light = light;
        }

        public String getChannel() {
            return channel;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

        public String getUploadip() {
            return uploadip;
        }

        public void setUploadip(String uploadip) {
            this.uploadip = uploadip;
        }


        public String getFlvtitle() {
            return flvtitle;
        }

        public void setFlvtitle(String flvtitle) {
            this.flvtitle = flvtitle;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getAlias() {
            return alias;
        }

        public void setAlias(String alias) {
            this.alias = alias;
        }

        public String getPicuser() {
            return picuser;
        }

        public void setPicuser(String picuser) {
            this.picuser = picuser;
        }

        public String getFlag() {
            return flag;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }

        public String getSeat() {
            return seat;
        }

        public void setSeat(String seat) {
            this.seat = seat;
        }

        public String getSound() {
            return sound;
        }

        public void setSound(String sound) {
            this.sound = sound;
        }

        public String getNetwork() {
            return network;
        }

        public void setNetwork(String network) {
            this.network = network;
        }

        public String getHat() {
            return hat;
        }

        public void setHat(String hat) {
            this.hat = hat;
        }

        public String getUtype() {
            return utype;
        }

        public void setUtype(String utype) {
            this.utype = utype;
        }

        /**
         * A transient flag, so it is false both by default and after deserialization.
         */
        public boolean isCanClose() {
            return canClose;
        }

        public void setCanClose(boolean canClose) {
            this.canClose = canClose;
        }

        /**
         * Volume is held as a string. Any numeric comparison, such as the one against locatVolume,
         * must parse both values first.
         */
        public String getVolume() {
            return volume;
        }

        public void setVolume(String volume) {
            this.volume = volume;
        }

        public String getLocatVolume() {
            return locatVolume;
        }

        public void setLocatVolume(String locatVolume) {
            this.locatVolume = locatVolume;
        }

        /**
         * Two entries are equal exactly when their uids are equal, and two entries that both have
         * a null uid also count as equal. For example, an entry with seat "1" and uid "100" equals
         * an entry with seat "3" and uid "100". Because the check uses instanceof, subclass
         * instances with the same uid compare equal as well.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof RadioMICContentBean)) return false;

            RadioMICContentBean micContentBean = (RadioMICContentBean) o;

            // The null check on this.uid keeps the comparison from throwing, and a null uid here
            // matches only another null uid.
            return uid != null ? uid.equals(micContentBean.uid) : micContentBean.uid == null;

        }

        /**
         * Relies on Object.clone, which copies each field into a new instance. All reference
         * fields are Strings, which are immutable, so a field on the copy can be reassigned
         * without affecting the source. Because the class implements Cloneable, the declared
         * CloneNotSupportedException is not raised here.
         */
        @Override
        public Object clone() throws CloneNotSupportedException {
            return super.clone();
        }

        /**
         * Consistent with equals: equal uids give equal hashes, and a null uid hashes to 0.
         */
        @Override
        public int hashCode() {
            return uid != null ? uid.hashCode() : 0;
        }

        /**
         * This and the fields below are declared after the methods but are ordinary instance
         * fields; the int fields start at 0.
         */
        private int blindDateLoveHeartType; //真心话大冒险后的心型图标环境

        public void setBlindDateLoveHeartType(int loveHeartType) {
            this.blindDateLoveHeartType = loveHeartType;
        }
        public int getBlindDateLoveHeartType() {
            return blindDateLoveHeartType;
        }

        /**
         * The step value is an int defaulting to 0, so an unset step cannot be told apart from
         * step 0.
         */
        private int blindDateStep;//真心话大冒险的麦上用户步骤
        public int getBlindDateStep() {
            return blindDateStep;
        }
        public void setBlindDateStep(int blindDateStep) {
            this.blindDateStep = blindDateStep;
        }

        private String blidDateHatPic; //用户头像挂件图片
        public String getBlidDateHatPic() {
            return blidDateHatPic;
        }

        public void setBlidDateHatPic(String blidDateHatPic) {
            this.blidDateHatPic = blidDateHatPic;
        }

        /**
         * The existing note on size and sources belongs to this field; the URL is stored
         * unchanged.
         */
        private String headPicUrl;  //200*200,除了自己本身的头像，系统头像，还有拍照，相册上传头像
        public String getHeadPicUrl() {
            return headPicUrl;
        }

        public void setHeadPicUrl(String headPicUrl) {
            this.headPicUrl = headPicUrl;
        }

        public String getSex() {
            return sex;
        }
        public void setSex(String sex) {
            this.sex = sex;
        }

        //1,1,1:座位上用户为真心话大冒险的状态
        private String blindLoveSeate;
        public String getBlindLoveSeate() {
            return blindLoveSeate;
        }
        public void setBlindLoveSeate(String blindLoveSeate) {
            this.blindLoveSeate = blindLoveSeate;
        }

        //王的皇冠
        private String hatKingHatUrl;
        public String getHatKingHatUrl() {
            return this.hatKingHatUrl;
        }
        public void setHatKingHatUrl(String hatKingHatUrl) {
            this.hatKingHatUrl = hatKingHatUrl;
        }

        /**
         * Prints the fields in a fixed order. wealthrank, coin6rank and avatar_border are not
         * included, so they must be checked through their getters when debugging.
         */
        @Override
        public String toString() {
            return "RadioMICContentBean{" +
                    "channel='" + channel + '\'' +
                    ", uploadip='" + uploadip + '\'' +
                    ", flvtitle='" + flvtitle + '\'' +
                    ", uid='" + uid + '\'' +
                    ", alias='" + alias + '\'' +
                    ", picuser='" + picuser + '\'' +
                    ", flag='" + flag + '\'' +
                    ", seat='" + seat + '\'' +
                    ", sound='" + sound + '\'' +
                    ", network='" + network + '\'' +
                    ", hat='" + hat + '\'' +
                    ", utype='" + utype + '\'' +
                    ", canClose=" + canClose +
                    ", volume='" + volume + '\'' +
                    ", locatVolume='" + locatVolume + '\'' +
                    ", light='" + light + '\'' +
                    ", sex='" + sex + '\'' +
                    ", blindDataCustomFileld=" + blindDataCustomFileld  +
                    ", blindDateLoveHeartType="+ blindDateLoveHeartType +
                    ", blindDateStep=" + blindDateStep +
                    ", blindLoveSeate='" + blindLoveSeate + '\'' +
                    ", blidDateHatPic='" + blidDateHatPic + '\'' +
                    ", headPicUrl='" + headPicUrl + '\'' +
                    ", charm='" + charm + '\'' +
                    ", hatKingHatUrl='" + hatKingHatUrl + '\'' +
                    ", borderFail='" + borderFail + '\'' +
                    ", choice='" + choice + '\'' +
                    ", isHead='" + isHead + '\'' +
                    ", isPrivateMic=" + isPrivateMic +
                    '}';
        }
    }
}
