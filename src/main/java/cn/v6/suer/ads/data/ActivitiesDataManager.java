/*
 * Fetches activity popup and chartlet data from the server and keeps the latest result in two
 * places: a process-wide LiveData and local key-value storage under one key. Every fetch goes
 * through getServerData, which cancels any pending request, builds a fresh ActivitiesDataRequest
 * and handles its outcome. A fetch without an event name replaces the whole cached bean and posts
 * it. A fetch for one event name merges only the first returned popup and chartlet into the cached
 * bean. AdsConfig gets carousel and group-count settings from each response that carries pop_cht
 * data.
 */
package cn.v6.suer.ads.data;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import cn.v6.suer.ads.data.api.AdsStatistic;
import cn.v6.suer.ads.event.bean.GetActivitiesBean;
import cn.v6.suer.ads.manager.AdsConfig;
import cn.v6.v6library.interfaces.RetrofitCallBack;
import cn.v6.v6library.net.ObserverCancelableImpl;
import cn.v6.v6library.utils.LocalKVDataStore;
import cn.v6.v6library.utils.LogUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import static cn.v6.suer.ads.data.api.AdsStatistic.ACTION_RECEIVE;
import static cn.v6.suer.ads.data.api.AdsStatistic.ERROR_NUM_OTHER;
import static cn.v6.suer.ads.data.api.AdsStatistic.ERROR_NUM_SUCCESS;
import static cn.v6.suer.ads.data.api.AdsStatistic.MSG_TYPE_GET_EVENT_POP;

/**
 * <p>Description:用户等级活动管理 </p>
 */
public class ActivitiesDataManager {

    private static final String TAG = ActivitiesDataManager.class.getSimpleName();

    /**
     * Volatile so that the double-checked locking in getInstance never hands out a half-built
     * object; release sets it back to null, so the next getInstance builds a new manager whose
     * LiveData starts empty.
     */
    private static volatile ActivitiesDataManager instance;

    /**
     * The request in flight, or null once one has succeeded; it is replaced on each fetch, and the
     * previous request's callback is cancelled first.
     */
    private ActivitiesDataRequest mActivitiesDataRequest;
    /**
     * Holds the whole bean, including the popup and chartlet lists that event-name fetches merge
     * into; it is reset to null when a fetch flagged as a login switch fails.
     */
    private MutableLiveData<GetActivitiesBean> userLevelActivitiesLiveData = new MutableLiveData<>();

    private ActivitiesDataManager() {

    }

    /**
     * Double-checked locking: the unlocked null test skips the monitor once the instance exists,
     * and the second test inside the lock stops two threads from each creating one.
     */
    public static ActivitiesDataManager getInstance() {
        if (instance == null) {
            synchronized (ActivitiesDataManager.class) {
                if (instance == null) {
                    instance = new ActivitiesDataManager();
                }
            }
        }
        return instance;
    }

    public MutableLiveData<GetActivitiesBean> getUserLevelActivitiesLiveData() {
        return userLevelActivitiesLiveData;
    }

    public void getUserLevelData() {
        // Full fetch: the null name makes the response replace the cached data, false leaves
        // cached data alone on failure, and "1" is sent as the init field.
        getServerData(null,false, "1");
    }

    /**
     * 重新请求http server 获取活动数据
     */
    public void resetUserLevelData(String activitiesName, boolean isLogEvent, String init) {
        // A non-empty activitiesName turns the fetch into a merge for that event, and isLogEvent
        // true makes any failure clear both the LiveData and the stored copy.
        LogUtils.wToFile(TAG + " : reset http data");
        //网络请求
        getServerData(activitiesName, isLogEvent, init);

    }

    /**
     *  从服务器请求弹窗数据
     */
    private void getServerData(final String activitiesName,  final boolean isLoginSwitch, final String init) {
        LogUtils.wToFile(TAG + " : to get http server data");
        // Cancelling the old callback first means a slow earlier request cannot later overwrite
        // what this newer one delivers.
        if (mActivitiesDataRequest != null) {
            mActivitiesDataRequest.cancel();
        }
        mActivitiesDataRequest = new ActivitiesDataRequest();
        mActivitiesDataRequest.setGetEventPopCallBack(new ObserverCancelableImpl<>(new RetrofitCallBack<GetActivitiesBean>() {
            @Override
            public void onSucceed(GetActivitiesBean serverBean) {
                // Cleared on success so that a later release or fetch has nothing left to cancel.
                mActivitiesDataRequest = null;
                LogUtils.wToFile(TAG + " : getServerData success ->" + serverBean);
                // With no body or no pop_cht, a -1 "data_is_null" record with an empty name list
                // is sent, and the cached data and AdsConfig stay unchanged.
                if (serverBean == null || serverBean.getPop_cht() == null) {
                    List<GetActivitiesBean.PopupItem> localPopupItemList = new ArrayList<>();
                    AdsStatistic.uploadStatisticLog(localPopupItemList, MSG_TYPE_GET_EVENT_POP, ACTION_RECEIVE, ERROR_NUM_OTHER, "data_is_null", null);// 判空-1
                    return;
                }
                AdsConfig.getInstance().setChartletCarouselConfig(serverBean.getPop_cht().getChartlet_sec());
                AdsConfig.getInstance().setGroupPopNumConfig(serverBean.getPop_cht().getGroup_pop_num());

                List<GetActivitiesBean.PopupItem> serverPopupItemList = serverBean.getPop_cht().getPopup();
                // The success record lists the event name of every returned popup.
                AdsStatistic.uploadStatisticLog(serverPopupItemList, MSG_TYPE_GET_EVENT_POP, ACTION_RECEIVE, ERROR_NUM_SUCCESS, "success", null);
                if(TextUtils.isEmpty(activitiesName)){
                    //非实时点事件
                    setSpData(serverBean);
                    // Stored before posting, so the stored copy already matches what observers
                    // receive.
                    userLevelActivitiesLiveData.postValue(serverBean);
                }else{
                    //实时点事件
                    boolean postData = false;
                    List<GetActivitiesBean.ChartletItem> serverChartletItemList = serverBean.getPop_cht().getChartlet();
                    // The merge target is the bean currently in the LiveData, edited in place. If
                    // there is none yet, the stored copy is used instead and the result is only
                    // stored, not posted.
                    GetActivitiesBean userLevelActivitiesBean = userLevelActivitiesLiveData.getValue();
                    if(userLevelActivitiesBean == null){
                        postData = false;
                        userLevelActivitiesBean = getSpData();
                    }else{
                        postData = true;
                    }
                    // Nothing cached to merge into, so the response is dropped after the statistic
                    // record and config update.
                    if(userLevelActivitiesBean == null || userLevelActivitiesBean.getPop_cht() == null){
                        return;
                    }
                    List<GetActivitiesBean.PopupItem> localPopupItemList = userLevelActivitiesBean.getPop_cht().getPopup();
                    // Only the first server popup is merged, replacing the first local popup with
                    // the same event name. For example, local [A, B, C] and server [B2, D] give
                    // [A, B2, C]. With no match nothing is added.
                    if(localPopupItemList!=null && serverPopupItemList!=null && serverPopupItemList.size()>0){
                        GetActivitiesBean.PopupItem serverPopupItem = serverPopupItemList.get(0);
                        for(int i=0;i<localPopupItemList.size();i++){
                            GetActivitiesBean.PopupItem tempLocalPopupItem = localPopupItemList.get(i);
                            // Names are compared with the null-tolerant TextUtils.equals, as in
                            // the chartlet loop below.
                            if(tempLocalPopupItem!=null && TextUtils.equals(serverPopupItem.getEventname(),tempLocalPopupItem.getEventname())){
                                localPopupItemList.set(i,serverPopupItem);
                                break;
                            }
                        }
                    }
                    List<GetActivitiesBean.ChartletItem> localChartletItemList = userLevelActivitiesBean.getPop_cht().getChartlet();
                    if(localChartletItemList!=null && serverChartletItemList!=null && serverChartletItemList.size()>0) {
                        // Same rule for chartlets: the first server chartlet replaces the first
                        // local one with an equal event name.
                        GetActivitiesBean.ChartletItem serverChartletItem = serverChartletItemList.get(0);
                        for(int i=0;i<localChartletItemList.size();i++){
                            GetActivitiesBean.ChartletItem tempLocalChartletItem = localChartletItemList.get(i);
                            if(tempLocalChartletItem!=null && TextUtils.equals(serverChartletItem.getEventname(),tempLocalChartletItem.getEventname())){
                                localChartletItemList.set(i,serverChartletItem);
                                break;
                            }
                        }
                    }
                    // Written even when nothing is posted, so a later merge that reads storage
                    // starts from the merged state.
                    setSpData(userLevelActivitiesBean);
                    /**
                     * 数据混合更新后，liveData中已有数据时才更新liveData，否则只更新本地数据
                     */
                    if(postData){
                        //已有liveData数据则更新
                        userLevelActivitiesLiveData.postValue(userLevelActivitiesBean);
                    }
                }
            }

            @Override
            public void error(Throwable e) {
                String err = "";
                if (e == null) {
                    err = "get server data unknown error";
                } else {
                    err = e.toString();
                }
                LogUtils.wToFile(TAG + " : " + err);
                /**
                 * 登录切换时需清除本地数据(post)
                 * 上报异常
                 */
                if(isLoginSwitch){
                    userLevelActivitiesLiveData.postValue(null);
                    setSpData(null);
                }
                // Spaces in the message become underscores, so "java.io.IOException: timeout" is
                // sent as "java.io.IOException:_timeout".
                AdsStatistic.uploadStatisticLog(new ArrayList<>(), MSG_TYPE_GET_EVENT_POP, ACTION_RECEIVE, ERROR_NUM_OTHER, err.replace(" ", "_"), null);
            }

            @Override
            public void handleErrorInfo(String errCode, String errMsg) {
                LogUtils.e(TAG, "handleErrorInfo : " + errMsg);
                /**
                 * 登录切换时需清除本地数据(post)
                 */
                if(isLoginSwitch){
                    userLevelActivitiesLiveData.postValue(null);
                    setSpData(null);
                }
                // The server's error code goes straight into the errno field rather than one of
                // the fixed codes.
                AdsStatistic.uploadStatisticLog(new ArrayList<>(), MSG_TYPE_GET_EVENT_POP, ACTION_RECEIVE, errCode, errMsg.replace(" ", "_"), null);
            }

        }));
        mActivitiesDataRequest.getEventPop(activitiesName, init);
    }

    /**
     * 获取此接口最后一次解析的数据， 用于与最新获取的数据混合合并使用
     */
    private GetActivitiesBean getSpData() {
        try {
            // Read or class-cast failures while deserializing are printed and turn into null,
            // which the merge path treats as having no cache.
            return (GetActivitiesBean) LocalKVDataStore.getObject("app_event_ad");
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    private void setSpData(GetActivitiesBean value) {
        try {
            // Removing first means a null argument leaves the key absent instead of keeping the
            // previous bean.
            LocalKVDataStore.remove("app_event_ad");
            if(value != null){
                LocalKVDataStore.putObject("app_event_ad", value);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels any pending callback so that a dropped manager gets no further results; callers must
     * fetch the instance again afterwards.
     */
    public void release() {
        instance = null;
        if (mActivitiesDataRequest != null) {
            mActivitiesDataRequest.cancel();
        }
    }

}
