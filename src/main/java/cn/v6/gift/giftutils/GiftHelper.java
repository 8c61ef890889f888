/*
 * Classifies gifts by their string fields. filter2Static wraps a gift in a StaticGift only when
 * its gtype is "1". isPose also requires a shape state of "1" and a usable pose from the
 * PoseConfig singleton, keyed by the gift's num. All methods are static and the constructor is
 * private.
 */
package cn.v6.gift.giftutils;

import android.text.TextUtils;

import cn.v6.gift.bean.Gift;
import cn.v6.gift.bean.PoseConfig;
import cn.v6.gift.bean.StaticGift;
import cn.v6.v6library.ContextHolder;
import cn.v6.v6library.utils.LogUtils;

import com.common.bus.BaseEvent;

public class GiftHelper extends BaseEvent {
    private GiftHelper() {

    }

    public static StaticGift filter2Static(Gift gift) {
        StaticGift staticGift = null;

        if (gift != null && hasEffect(gift)) {
            staticGift = new StaticGift();
            staticGift.setGift(gift);
        }
        return staticGift;
    }

    /**
     * 是否有特效
     */

    private static boolean hasEffect(Gift giftItemBean) {
        // Logs every check; a null gtype throws NullPointerException here, since equals is called
        // on it.
        LogUtils.e("giftItemBean.getGtype()", giftItemBean.getGtype());
        return giftItemBean.getGtype().equals("1");
    }

    //过滤掉的id
    private static boolean isFilerId(Gift gift) {
        String id = gift.getId();
        return "557".equals(id) || "1054".equals(id) ||
                "463".equals(id) || "5037".equals(id) || "1419".equals(id);
    }

    /**
     * 是否是飘动的图片
     */
    public static boolean isPose(final Gift gift) {
        // The conditions short-circuit left to right, so PoseConfig is consulted only for gifts
        // whose gtype is "1".
        return gift.getGtype().equals("1")
                && hasPoseConfig(gift)
                && "1".equals(gift.getGiftShapeState());
    }

    private static boolean hasPoseConfig(Gift gift) {
        if (poseUnCheck(gift)) {
            return false;
        }
        boolean hasPose = false;
        if (PoseConfig.getInstance(ContextHolder.getContext()).havaPose(gift.getNum())) {
            PoseConfig.PoseBean bean = PoseConfig.getInstance(ContextHolder.getContext()).getPose(gift.getNum());

            // A pose counts only when it exists, its totalt is positive and its y string is
            // non-empty.
            if (bean != null && bean.getTotalt() > 0 && !TextUtils.isEmpty(bean.getY())) {
                hasPose = true;
            }

        }
        return hasPose;
    }

    private static boolean poseUnCheck(Gift gift) {
        boolean poseUnCheck = false;
        String id = gift.getId();
        if ("1563".equals(id)) {
            poseUnCheck = true;
        }

        return poseUnCheck;
    }
}
