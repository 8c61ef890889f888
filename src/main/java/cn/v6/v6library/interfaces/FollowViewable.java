package cn.v6.v6library.interfaces;

/**
 * @Name FollowViewable
 * @Description 关注的View的接口
 */
public interface FollowViewable {
    /**
     * @param isInitCalled 是否是初始化关注按钮
     */
    public void initFollow(boolean isInitCalled);

    /**
     * @param isAddCalled 是否是添加关注
     */
    public void updateFollow(boolean isAddCalled);

    /**
     * 修改关注后 网络数据返回后的处理逻辑
     *
     * @param isAddCalled 是否是添加关注
     * @param flag        返回的标识
     * @param content     返回的内容
     */
    public void updateFollowServerError(boolean isAddCalled, String flag, String content);

    /**
     * 修改关注后 网络层面的报错进行处理的逻辑
     *
     * @param isAddCalled 是否是添加关注
     * @param errorCode   错误码
     */
    public void updateFollowNetError(boolean isAddCalled, int errorCode);
}
