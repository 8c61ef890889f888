/*
 * Observes the raw response string and parses it itself: onNext turns the text into an object of
 * the runtime class of the service argument and passes its content to the RetrofitCallBack. Errors
 * go to the same callback, and all three handlers do nothing after cancel, which here only sets
 * the flag and clears the callback without disposing anything.
 */
package cn.v6.v6library.net;

import cn.v6.v6library.bean.HttpContentBean;
import cn.v6.v6library.interfaces.RetrofitCallBack;
import cn.v6.v6library.utils.JsonParseUtils;
import cn.v6.v6library.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class ObserverCancelableImpl2<T> extends BaseObserver<String> implements Cancelable2<HttpContentBean<T>> {
    private static final String TAG = "ObserverCancelableImpl2";
    private RetrofitCallBack<T> callback;
    private boolean canceled;
    /**
     * Only its runtime class is used, as the target type for JSON parsing.
     */
    Object service;

    public ObserverCancelableImpl2(RetrofitCallBack<T> callback, Object service) {
        this.callback = callback;
        canceled = false;
        this.service = service;
    }

    /**
     * 可以用此方法取消网路请求回调
     */
    @Override
    public void cancel() {
        canceled = true;
        callback = null;
        LogUtils.d(TAG, "cancel---" + canceled);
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
    public void onNext(String result) {
        if (!canceled) {
            try {
                // The text is parsed into a JSONObject and back to a string first, so malformed
                // input throws JSONException, which is printed, and the callback is not called.
                HttpContentBean bean = (HttpContentBean) JsonParseUtils.json2Obj(new JSONObject(result).toString(), service.getClass()) ;
                callback.onSucceed((T) bean.getContent());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onSuccess(HttpContentBean<T> subContentBean) {

    }
}
