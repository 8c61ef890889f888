/*
 * Adapts observer events carrying an HttpContentBean to a RetrofitCallBack, forwarding server
 * errors, other throwables and each payload's content while the canceled flag is false. cancel
 * sets that flag, drops the callback reference and disposes the subscription held in mDisposable,
 * so any later event is ignored.
 */
package cn.v6.v6library.net;

import cn.v6.v6library.bean.HttpContentBean;
import cn.v6.v6library.interfaces.RetrofitCallBack;
import cn.v6.v6library.utils.LogUtils;

@Deprecated
public class ObserverCancelableImpl<T> extends BaseObserver<HttpContentBean<T>> implements Cancelable<HttpContentBean<T>> {
    private static final String TAG = "ObserverCancelableImpl";
    private RetrofitCallBack<T> callback;
    /**
     * Set by cancel and never reset; every handler checks it before touching callback, which
     * cancel has nulled.
     */
    private boolean canceled;

    public ObserverCancelableImpl() {
    }

    public ObserverCancelableImpl(RetrofitCallBack<T> callback) {
        this.callback = callback;
        canceled = false;
    }

    /**
     * 可以用此方法取消网路请求回调
     */
    @Override
    public void cancel() {
        canceled = true;
        callback = null;
        // Disposes only when a subscription exists and is still live; a second cancel just sets
        // the flag and clears the field again.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }


    @Override
    public void onServerError(String code, String errorMsg) {
        LogUtils.d(TAG, "handleErrorInfo---" + canceled);
        if (!canceled) {
            callback.handleErrorInfo(code, errorMsg);
        }
    }

    @Override
    public void onSystemError(Throwable e) {
        e.printStackTrace();
        LogUtils.d(TAG, "error---" + canceled);
        if (!canceled) {
            callback.error(e);
        }
    }

    @Override
    public void onNext(HttpContentBean<T> subContentBean) {
        // The content is logged even after cancel; only the callback call is guarded.
        LogUtils.d(TAG, "onSucceed---" + canceled + "====" + subContentBean.getContent());
        if (!canceled) {
            callback.onSucceed(subContentBean.getContent());
        }
    }
}
