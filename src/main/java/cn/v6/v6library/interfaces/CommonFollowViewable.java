package cn.v6.v6library.interfaces;

/**
 * @Name CommonFollowViewable
 * @Description 通用的关注View接口
 */
public interface CommonFollowViewable {
    /**
     * @param uid          被关注的主播的id
     * @param isInitCalled 是否是初始化关注按钮
     */
    public void initFollow(String uid, boolean isInitCalled);

    /**
     * @param uid          被关注的主播的id
     * @param isAddCalled  是否是添加关注
     */
    public void updateFollow(String uid, boolean isAddCalled);

    /**
     * 修改关注后 网络数据返回后的处理逻辑
     *
     * @param uid         被关注的主播的id
     * @param flag        返回的标识
     * @param content     返回的内容
     */
    public void updateFollowServerError(String uid, String flag, String content);

    /**
     * 修改关注后 系统层面的报错进行处理的逻辑
     *
     * @param uid         被关注的主播的id
     * @param throwable   关注系统层面的报错
     */
    public void updateFollowSystemError(String uid, Throwable throwable);
}
