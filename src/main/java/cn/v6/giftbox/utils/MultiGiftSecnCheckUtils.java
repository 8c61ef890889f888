/*
 * Static helpers for gift sending: a time-based guard against repeated send requests, and a check
 * that a gift matches a wanted gift.
 */
package cn.v6.giftbox.utils;

import android.text.TextUtils;

import cn.v6.gift.bean.Gift;
import cn.v6.giftbox.bean.WantGift;
import cn.v6.v6library.utils.LogUtils;

public class MultiGiftSecnCheckUtils {


    public static WantGift giftAtomicReference;

    private static long lastSendTime;
    //false:可赠送  true：正在赠送
    public static volatile boolean isRequesting = false;

    /**
     * Returns true (treat as a repeat) only while a request is marked in progress and less than
     * 2000 ms has passed since the last accepted send. Otherwise it stamps the time, marks the
     * request in progress and returns false. For example, after a send accepted at t=1000, a call
     * at t=2500 returns true, while a call at t=3100 is accepted.
     */
    public static boolean checkIsMultiSend() {
        long now = System.currentTimeMillis();
        if (isRequesting && (now - lastSendTime < 2000)) {
            return true;
        }
        lastSendTime = now;
        isRequesting = true;
        LogUtils.d("GIFT", "SEND GIFT");
        return false;
    }

    /**
     * Both sides must be non-null, and the wanted cid and giftId must be non-empty and equal to
     * the gift's cid and id.
     */
    public static boolean isEqualsGiftAndWant(Gift gift, WantGift wantGift){

        return gift != null && wantGift != null &&
                !TextUtils.isEmpty(wantGift.cid) && !TextUtils.isEmpty(wantGift.giftId) &&
                wantGift.cid.equals(gift.getCid()) && wantGift.giftId.equals(gift.getId());

    }

}
