package cn.v6.v6library.interfaces;

/**
 * @Name FollowCallback
 * @Description 关注的回调函数
 */
public interface FollowCallback {
    /**
     * 完成取消关注请求后的回调
     *
     * @param isAdd 是否加关注成功
     */
    void onChangeFollow(boolean isAdd);
}
