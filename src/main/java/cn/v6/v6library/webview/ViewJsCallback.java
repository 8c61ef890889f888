package cn.v6.v6library.webview;

/**
 * webView的js回调方法接口，{@link SixRoomJsCallbackImpl}实现
 * 只要实现此接口即可完成接口js回调原生方法
 */
public interface ViewJsCallback {

    /**
     * appShootIDCard
     * <p>
     * 实名认证
     *
     * @param side 身份证正反面
     */
    void appShootIDCard(String side);

    /**
     * 动画播放完毕
     *
     * @param gid
     * @param pDuration       总时长
     * @param pRuningDuration 播放了xx时长
     */
    void animComplete(String gid, long pDuration, long pRuningDuration);

    /**
     * 注册监听socket消息
     *
     * @param socketTypeID
     * @param functionName
     */
    void appRegisterSocketMessage(String socketTypeID, final String functionName);


    /**
     * socket发送消息
     *
     * @param jsonConfig
     */
    void appSendSocketNew(String jsonConfig);

    /**
     * 播放器距离底部高度
     *
     * @return
     */
    String getPlayerBottom();

    /**
     * 播放器类型
     *
     * @return
     */
    String getWebViewType();

    /**
     * 获取webView窗体id
     *
     * @return
     */
    String getWebViewId();

    /**
     * getAdsPosition
     *
     * @return
     */
    String getAdsPosition();

    /**
     * 清理所有订阅
     */
    void onDestroy();

}
