/*
 * Keeps the current user's profile in a process-wide static field set by setUserInfoBean, and
 * reads the uid and coin count from it. Login state comes from the stored encpass instead, so
 * isLogin can be true while the profile is still null and getLoginUID returns "".
 */
package cn.v6.v6library.utils;

import android.text.TextUtils;

import cn.v6.v6library.bean.UserInfoBean;
import cn.v6.v6library.provider.Provider;

public class UserInfoUtils {
    private static UserInfoBean mUserInfoBean;

    /**
     * 判断是否登录
     *
     * @return 已登录为true，未登录为false
     */
    public static boolean isLogin() {
        return !TextUtils.isEmpty(Provider.readEncpass());
    }

    /**
     * 获取当前登录用户的uid
     *
     * @return uid
     */
    public static String getLoginUID() {
        return mUserInfoBean != null ? mUserInfoBean.getId() : "";
    }

    /**
     * 获取当前登录用户金豆
     *
     * @return 金豆数
     */
    public static Long getLoginUserCoin6() {
        // Returns 0 when no profile is set, or when coin is null or not numeric according to
        // CharacterUtils.isNumeric.
        if (mUserInfoBean != null && mUserInfoBean.getCoin() != null && CharacterUtils.isNumeric(mUserInfoBean.getCoin())) {
            return Long.parseLong(mUserInfoBean.getCoin());
        }
        return 0L;
    }

    public static void setUserInfoBean(UserInfoBean bean) {
        mUserInfoBean = bean;
    }

    public static UserInfoBean getUserInfoBean() {
        return mUserInfoBean;
    }

}
