package cn.v6.v6library.webview;

import java.io.Serializable;

/**
 * 对话框状态监听器
 */
public interface V6DialogStatusListener extends Serializable {
    /**
     * 显示回调
     */
    void onShow();

    /**
     * 消失回调
     */
    void onDismiss();

    /**
     * 网页加载完成
     */
    void onLoadUrlFinished();

    /**
     * 网页加载失败
     */
    void onLoadUrlError();
}
