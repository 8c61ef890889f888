/*
 * Holds a list of string ids, stored and returned as the same reference with no copying and no
 * null check.
 */
package cn.v6.giftbox.bean;

import java.util.List;

public class GiftBallonIdBean {
    //礼物气球
    List<String> loveBalloonPids;//气球Id

    public List<String> getLoveBalloonPids() {
        return loveBalloonPids;
    }

    public void setLoveBalloonPids(List<String> loveBalloonPids) {
        this.loveBalloonPids = loveBalloonPids;
    }
}
