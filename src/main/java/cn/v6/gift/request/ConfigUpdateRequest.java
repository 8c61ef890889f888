/*
 * Fetches the gift configuration update from the mobile endpoint and hands one parsed
 * ConfigUpdateBean to the caller's CallBack on the Android main thread. getConfigUpdate2 builds a
 * map of form fields and posts it through ConfigUpdateApi on the io scheduler. Inside flatMap it
 * turns the raw string reply into a bean, and any failure is retried after a ten-second pause
 * before results reach the callback. The callback given to the constructor is the only state kept
 * across calls, and each call starts its own subscription.
 */
package cn.v6.gift.request;

import android.os.Build;

import cn.v6.gift.bean.ConfigUpdateBean;
import cn.v6.gift.request.api.ConfigUpdateApi;
import cn.v6.v6library.constants.UrlStrs;
import cn.v6.v6library.net.BaseObserver;
import cn.v6.v6library.net.RetrofitUtils;
import cn.v6.v6library.utils.DensityUtil;
import cn.v6.v6library.utils.JsonParseUtils;
import cn.v6.v6library.utils.LogUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class ConfigUpdateRequest {

    private static final String TAG = "ConfigUpdateRequest";
    private static final String PAD_API = "coop-mobile-giftupdate.php";
    /**
     * Sent as the padapi field, together with AV2 as the av field, by getConfigUpdate2.
     */
    private static final String PAD_API2 = "coop-mobile-giftupdateNew.php";
    private static final String AV = "2.5";
    private static final String AV2 = "2.6";
    private final CallBack mCallBack;
    /**
     * Retries allowed after the first failure, so one getConfigUpdate2 call makes at most four
     * attempts.
     */
    private static final int REPEAT_NUM = 3;

    /**
     * The callback may be null; results are then dropped, because onNext checks for null before
     * calling it.
     */
    public ConfigUpdateRequest(CallBack callBack) {
        mCallBack = callBack;
    }

    /**
     * 查询礼物配置更新
     *
     * @param bver 版本
     * @param fver 礼物版本
     * @param nver nver 版本
     * @param uid  用户uid
     */
    public void getConfigUpdate2(String bver, String fver, String nver, String uid) {
        HashMap<String, String> map = new HashMap<>();
        map.put("av", AV2);
        map.put("padapi", PAD_API2);
        map.put("logiuid", uid);// 用户uid
        map.put("ver", bver);// 版本
        map.put("fver", fver);// 礼物版本
        map.put("nver", nver);
        map.put("badge", "1");
        // Screen width, height and density, in that order, joined by asterisks into one field.
        map.put("scrn", String.format("%s*%s*%s", DensityUtil.getScreenWidth(), DensityUtil.getScreenHeight(), DensityUtil.getScreenDensity()));
        map.put("os", Build.VERSION.RELEASE);
        // The STRING converter returns the body unparsed, so JSON handling happens in the flatMap
        // below, and subscribeOn moves the network call off the caller's thread.
        RetrofitUtils.getRetrofit(RetrofitUtils.RetrofitConverter.STRING, UrlStrs.URL_MOBILE).create(ConfigUpdateApi.class).getConfigUpdate(map)
                .subscribeOn(Schedulers.io()).flatMap(new Function<String, ObservableSource<ConfigUpdateBean>>() {
            @Override
            public ObservableSource<ConfigUpdateBean> apply(String s) throws Exception {
                // Parsing inside Observable.create turns JSON and flag failures into onError,
                // which lets retryWhen resend the whole request.
                return Observable.create(new ObservableOnSubscribe<ConfigUpdateBean>() {
                    @Override
                    public void subscribe(ObservableEmitter<ConfigUpdateBean> emitter) throws Exception {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            // getString throws when "flag" or "content" is missing, and the catch
                            // below forwards that as an error, so it is retried like any other
                            // failure.
                            String flag = jsonObject.getString("flag");
                            String content = jsonObject.getString("content");
                            // Only the flag "001" counts as success; any other flag raises a bare
                            // Exception that goes through the retry logic.
                            if ("001".equals(flag)) {
                                ConfigUpdateBean beans = null;
                                // For an array only the first element is used; an empty array
                                // emits nothing yet still completes, so the callback is not
                                // called.
                                if (JsonParseUtils.isJsonArray(content)) {
                                    List<ConfigUpdateBean> beanInfo = new Gson().fromJson(content, new TypeToken<List<ConfigUpdateBean>>() {
                                    }.getType());
                                    if (beanInfo != null && beanInfo.size() > 0) {
                                        beans = beanInfo.get(0);
                                    }
                                    if (beans != null) {
                                        emitter.onNext(beans);
                                    }

                                } else if (JsonParseUtils.isJson(content)) {

                                    beans = JsonParseUtils.json2Obj(content, ConfigUpdateBean.class);
                                    emitter.onNext(beans);
                                }
                                // Content that is neither an array nor an object also ends here,
                                // completing without any emission.
                                emitter.onComplete();

                            } else {
                                emitter.onError(new Exception());
                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                            emitter.onError(e);
                        }

                    }
                });
            }
        })
                .retryWhen(new Function<Observable<Throwable>, ObservableSource<?>>() {
                    // The counter belongs to this Function instance, which is created anew for
                    // each getConfigUpdate2 call, so it counts failures across every
                    // resubscription of that one request.
                    private int mRetryCount = 0;

                    @Override
                    public ObservableSource<?> apply(Observable<Throwable> observable) throws Exception {
                        return observable.flatMap(new Function<Throwable, ObservableSource<?>>() {
                            @Override
                            public ObservableSource<?> apply(Throwable throwable) throws Exception {
                                mRetryCount++;
                                if (mRetryCount <= REPEAT_NUM) {
                                    LogUtils.e(TAG, "获取数据失败重试第 -> " + mRetryCount + "次, 错误 -> " + throwable.toString());
                                }
                                // Each Exception up to the third retry waits ten seconds through
                                // timer, whose emission makes retryWhen resubscribe; for example
                                // the fourth failure returns error and ends the chain, and a
                                // Throwable that is not an Exception fails at once.
                                if (throwable instanceof Exception && mRetryCount <= REPEAT_NUM) {
                                    return Observable.timer(10, TimeUnit.SECONDS);
                                } else {
                                    return Observable.error(throwable);
                                }
                            }
                        });
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ConfigUpdateBean>() {

                    @Override
                    public void onSystemError(Throwable e) {

                    }

                    @Override
                    public void onServerError(String code, String msg) {


                    }

                    @Override
                    public void onNext(ConfigUpdateBean updateBean) {
                        if (mCallBack != null) {
                            mCallBack.result(updateBean);
                        }
                    }
                });


    }


    /**
     * Receives each bean the chain emits; a successful attempt emits at most one.
     */
    public interface CallBack {
        void result(ConfigUpdateBean updateBean);
    }


}
