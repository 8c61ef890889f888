/*
 * Plain data holder for one user's profile, kept as mutable fields, each read and written through
 * a getter and setter that pass the value through unchanged. Almost every field is a String,
 * including counts, ranks and yes/no flags, so code that needs a number or a boolean has to parse
 * the string itself. Two fields are structured: uoption points to a nested UserInfoUoption object,
 * and lifePhoto holds a list of LifePhoto entries. There is no constructor with arguments and no
 * validation, so a new instance has every field null until it is filled in.
 */
package cn.v6.v6library.bean;

import java.util.List;

public class UserInfoBean {
	/**
	 * None of these fields gets a starting value here, so any of them may be null if it was never
	 * set; readers should check before parsing or comparing.
	 */
	private String id;
	private String alias;
	private String fid;
	private String wealth;
	private String coin;
	private String ltime;
	private String rid;
	private String utype;
	private String acttime;
	private String utypetm;
	private String status;
	private String coinall;
	private String wealthall;
	/**
	 * Nested object with its own fields; getUoption returns null unless setUoption was called with
	 * an instance.
	 */
	private UserInfoUoption uoption;
	private String follownum;
	private String fansnum;
	private String isfollow;
	private String isfriend;
	private String ismfollow;
	/**
	 * Live and anchor states are stored as strings rather than booleans, so a check must match the
	 * exact text that was set.
	 */
	private String isLive;
	private String isVoiceAnchor;
	private String isAnchor;
	private String imIsLive;
	private String poster;
	private String userMood;
	private String livetype;
	private String picuser;
	private String tplType;
    private String max;//用户等级
    private String integral;
    private String sex;
    private String birthday;
    private String age;
    private List<LifePhoto> lifePhoto;//用户生活照列表
    private String constellation;//星座
    // 是否完善资料 1：完善
    private String isPerfect;

    private String nextrank;//下一个等级
    private String coinlate;//髓脑区别
    private String wealthrank;//排名
    private String wealtlate;//差距
    private String coinrank;//髓脑排名
    private String honorrank;//荣耀 1：普通 2：尊贵
    private String isBadUser;//是否被该用户屏蔽
    private String userfrom; //用户来源渠道
    private String remark;  //关注列表备注

	/**
	 * Each setter assigns its argument directly with no checks: null clears the field and an empty
	 * string is kept as is.
	 */
	public void setId(String id) {
		this.id = id;
	}
	public String getId() {
		return id;
	}

	public void setMax(String max) {
		this.max = max;
	}
	public String getMax() {
		return max;
	}

	public void setLtime(String ltime) {
		this.ltime = ltime;
	}
	public String getLtime() {
		return ltime;
	}

	public void setWealth(String wealth) {
		this.wealth = wealth;
	}
	public String getWealth() {
		return wealth;
	}

	public void setCoin(String coin) {
		this.coin = coin;
	}
	public String getCoin() {
		return coin;
	}

	public void setUtype(String utype) {
		this.utype = utype;
	}
	public String getUtype() {
		return utype;
	}

	public void setActtime(String acttime) {
		this.acttime = acttime;
	}
	public String getActtime() {
		return acttime;
	}

	public void setUtypetm(String utypetm) {
		this.utypetm = utypetm;
	}
	public String getUtypetm() {
		return utypetm;
	}

	public void setStatus(String status) {
		this.status = status;
	}
	public String getStatus() {
		return status;
	}

	public void setCoinall(String coinall) {
		this.coinall = coinall;
	}
	public String getCoinall() {
		return coinall;
	}

	public void setWealthall(String wealthall) {
		this.wealthall = wealthall;
	}
	public String getWealthall() {
		return wealthall;
	}

	/**
	 * Stores the reference itself, so later changes made to that UserInfoUoption object are seen
	 * through this bean too.
	 */
	public void setUoption(UserInfoUoption uoption) {
		this.uoption = uoption;
	}
	public UserInfoUoption getUoption() {
		return uoption;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}
	public String getAlias() {
		return alias;
	}

	public void setRid(String rid) {
		this.rid = rid;
	}
	public String getRid() {
		return rid;
	}

	public void setIntegral(String integral) {
		this.integral = integral;
	}
	public String getIntegral() {
		return integral;
	}

	public void setFid(String fid) {
		this.fid = fid;
	}
	public String getFid() {
		return fid;
	}

	public void setUserfrom(String userfrom) {
		this.userfrom = userfrom;
	}
	public String getUserfrom() {
		return userfrom;
	}
    public String getNextrank() {
        return nextrank;
    }

    public void setNextrank(String nextrank) {
        this.nextrank = nextrank;
    }

    public String getCoinlate() {
        return coinlate;
    }

    public void setCoinlate(String coinlate) {
        this.coinlate = coinlate;
    }

    public String getWealthrank() {
        return wealthrank;
    }

    public void setWealthrank(String wealthrank) {
        this.wealthrank = wealthrank;
    }

    public String getWealtlate() {
        return wealtlate;
    }

    public void setWealtlate(String wealtlate) {
        this.wealtlate = wealtlate;
    }

    public String getCoinrank() {
        return coinrank;
    }

    public void setCoinrank(String coinrank) {
        this.coinrank = coinrank;
    }

    public String getHonorrank() {
        return honorrank;
    }

    public void setHonorrank(String honorrank) {
        this.honorrank = honorrank;
    }

	public void setIsfollow(String isfollow) {
		this.isfollow = isfollow;
	}
	public String getIsfollow() {
		return isfollow;
	}

	public void setIsmfollow(String ismfollow) {
		this.ismfollow = ismfollow;
	}
	public String getIsmfollow() {
		return ismfollow;
	}

	public void setFollownum(String follownum) {
		this.follownum = follownum;
	}
	public String getFollownum() {
		return follownum;
	}

	public void setFansnum(String fansnum) {
		this.fansnum = fansnum;
	}
	public String getFansnum() {
		return fansnum;
	}

	public void setIsfriend(String isfriend) {
		this.isfriend = isfriend;
	}
	public String getIsfriend() {
		return isfriend;
	}
    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getIsBadUser() {
        return isBadUser;
    }

    public void setIsBadUser(String isBadUser) {
        this.isBadUser = isBadUser;
    }

	/**
	 * This picuser is separate from the picuser field in UserInfoUoption; setting one does not
	 * touch the other, so the two can hold different values.
	 */
	public void setPicuser(String picuser) {
		this.picuser = picuser;
	}

	public String getPicuser() {
		return picuser;
	}

    public String getIsLive() {
        return isLive;
    }

    public void setIsLive(String isLive) {
        this.isLive = isLive;
    }

    public String getIsVoiceAnchor() {
        return isVoiceAnchor;
    }

    public void setIsVoiceAnchor(String isVoiceAnchor) {
        this.isVoiceAnchor = isVoiceAnchor;
    }

    public String getIsAnchor() {
        return isAnchor;
    }

    public void setIsAnchor(String isAnchor) {
        this.isAnchor = isAnchor;
    }

	public String getPoster() {
		return poster;
	}

	public void setPoster(String poster) {
		this.poster = poster;
	}

    public String getUserMood() {
        return userMood;
    }

    public void setUserMood(String userMood) {
        this.userMood = userMood;
    }

	public String getLivetype() {
		return livetype;
	}

	public void setLivetype(String livetype) {
		this.livetype = livetype;
	}

	public String getTplType() {
		return tplType;
	}

	public void setTplType(String tplType) {
		this.tplType = tplType;
	}

    public String getImIsLive() {
        return imIsLive;
    }

    public void setImIsLive(String imIsLive) {
        this.imIsLive = imIsLive;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing elements through the
     * result changes this bean's list; the result is null if the list was never set.
     */
    public List<LifePhoto> getLifePhoto() {
        return lifePhoto;
    }

    public void setLifePhoto(List<LifePhoto> lifePhoto) {
        this.lifePhoto = lifePhoto;
    }

    public String getConstellation() {
        return constellation;
    }

    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }

    /**
     * The field note marks 1 as complete; because the value is a String, a check has to compare it
     * with the text "1", and null means no value was set.
     */
    public String getIsPerfect() {
        return isPerfect;
    }

    public void setIsPerfect(String isPerfect) {
        this.isPerfect = isPerfect;
    }
    
}
