/*
 * Requests popup data for ActivitiesDataManager. It builds form parameters, posts them through
 * ActivitiesDataApi, reports every failed attempt to the callback and retries it every 10 seconds,
 * then checks the response flag before handing the result to the callback as subscriber.
 * setGetEventPopCallBack must be called before getEventPop; without a callback getEventPop returns
 * without sending anything.
 */
package cn.v6.suer.ads.data;

import android.text.TextUtils;

import cn.v6.suer.ads.data.api.ActivitiesDataApi;
import cn.v6.suer.ads.event.bean.GetActivitiesBean;
import cn.v6.v6library.bean.HttpContentBean;
import cn.v6.v6library.constants.UrlStrs;
import cn.v6.v6library.net.ObserverCancelableImpl;
import cn.v6.v6library.net.RetrofitUtils;
import cn.v6.v6library.net.RxSchedulersUtil;
import cn.v6.v6library.net.ServerException;
import cn.v6.v6library.provider.Provider;
import cn.v6.v6library.utils.LogUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

class ActivitiesDataRequest {
    private static final String TAG = "ActivitiesDataRequest";
    /**
     * Used both as the subscriber of the chain and as the sink for per-attempt error reports
     * inside retryWhen; cancel acts on it.
     */
    private ObserverCancelableImpl<GetActivitiesBean> mGetEventPopCallBack;

    /**
     * With Integer.MAX_VALUE the stop branch is reached only after that many consecutive failures,
     * so in practice retries go on until cancelled.
     */
    private static final int REPEAT_TIMES = Integer.MAX_VALUE;
    private static final long REPEAT_TIME_INTERVAL = 10;// 重试的间隔，单位是秒
    /**
     * Counts consecutive failed attempts and is reset to 0 as soon as any response gets past the
     * retry stage.
     */
    private int mRetryCount;

    void setGetEventPopCallBack(ObserverCancelableImpl<GetActivitiesBean> callBack) {
        mGetEventPopCallBack = callBack;
    }

    /**
     * 获取usr_level数据
     */
    void getEventPop(String eventName, String init) {
        if (mGetEventPopCallBack == null) {
            return;
        }

        Map<String, String> param = new HashMap<>();
        // encpass is always sent, while eventname and init are added only when non-empty, so the
        // server sees no field at all for an empty value.
        param.put("encpass", Provider.readEncpass());
        if (!TextUtils.isEmpty(eventName)) {
            param.put("eventname", eventName);
        }
        if (!TextUtils.isEmpty(init)) {
            param.put("init", init);
        }
        Observable<HttpContentBean<GetActivitiesBean>> observable = RetrofitUtils.getAsyncRetrofit(UrlStrs.URL_MOBILE).create(ActivitiesDataApi.class).getEventPop(param);
        // Each upstream failure is first reported to the callback as a server error
        // (ServerException, with its code) or a system error, then the timer emission after 10
        // seconds resubscribes and sends the request again.
        observable.retryWhen(observable1 -> observable1.flatMap(throwable -> {
                            if (throwable instanceof ServerException) {
                                mGetEventPopCallBack.onServerError(((ServerException) throwable).getErrorCode(), throwable.getMessage());
                            } else {
                                mGetEventPopCallBack.onSystemError(throwable);
                            }
                            mRetryCount++;
                            LogUtils.wToFile(TAG + " : 获取Http活动数据失败,重试第" + mRetryCount + "次, 错误 -> " + (throwable != null ? throwable.toString() : "未知错误"));
                            if (mRetryCount < REPEAT_TIMES) {
                                // 有重试次数就继续重试
                                return Observable.timer(REPEAT_TIME_INTERVAL, TimeUnit.SECONDS);
                            } else {
                                // 否则就结束
                                return Observable.error(throwable == null ? new Throwable("未知错误") : throwable);
                            }
                        }
                )
                ).flatMap(new Function<HttpContentBean<GetActivitiesBean>, ObservableSource<HttpContentBean<GetActivitiesBean>>>() {

                    @Override
                    public ObservableSource<HttpContentBean<GetActivitiesBean>> apply(HttpContentBean<GetActivitiesBean> getActivitiesBeanHttpContentBean) throws Exception {
                        // Reaching this point means the transport succeeded, so the retry count
                        // restarts from zero.
                        mRetryCount = 0;
                        // Only flag "001" counts as success. Any other flag, or a null body with
                        // code "-1", becomes a ServerException; it is raised after retryWhen, so
                        // it is not retried.
                        if (getActivitiesBeanHttpContentBean != null && TextUtils.equals(getActivitiesBeanHttpContentBean.getFlag(), "001")) {
                            return Observable.just(getActivitiesBeanHttpContentBean);
                        } else {
                            ServerException serverException = new ServerException(getActivitiesBeanHttpContentBean != null ? getActivitiesBeanHttpContentBean.getFlag() : "-1", "get server data error");
                            return Observable.error(serverException);
                        }
                    }
                })
                .compose(RxSchedulersUtil.rxSchedulerToMain())
                .subscribe(mGetEventPopCallBack);

    }

    /**
     * Cancelling only the callback stops delivery; a retry timer or request already scheduled is
     * not touched here.
     */
    void cancel() {
        if (mGetEventPopCallBack != null) {
            mGetEventPopCallBack.cancel();
        }
    }
}
