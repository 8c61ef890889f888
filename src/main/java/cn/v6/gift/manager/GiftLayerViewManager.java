/*
 * Runs a fixed set of gift display layers, two unless init says otherwise, fed from the queues of
 * a ProcessChainImp. A 500 ms timer counts how long each layer's current item has shown and, when
 * its show time is up or a cheap item has shown 1 s while more wait, replaces it from the queues
 * and posts the shared GiftBar through LiveData. Gifts from the event bus either update a matching
 * combo already on screen or go to the process chain for queuing. init must run first, and destory
 * stops both subscriptions.
 */
package cn.v6.gift.manager;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import cn.v6.gift.bean.Gift;
import cn.v6.gift.bean.GiftLayerData;
import cn.v6.gift.giftutils.GiftImageUtils;
import cn.v6.gift.giftutils.NumUtils;
import cn.v6.gift.processor.ProcessChainImp;
import cn.v6.v6library.utils.LogUtils;

import com.common.bus.V6RxBus;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

public class GiftLayerViewManager {

    private final static String TAG = "GiftLayerViewModel";
    /**
     * Timer tick length in ms; a layer's elapsed display time is PERIOD times its counter.
     */
    private static int PERIOD = 500;//刷新周期0.5s
    /**
     * Static, so a value set by init also sizes every GiftBar created afterwards; init sets it
     * before building its own GiftBar so the bar and mCountArr have the same length.
     */
    private static int LAYER_COUNT = 2;//2层
    private ProcessChainImp mProcess;
    /**
     * Ticks since each layer's current item was placed or last extended by a combo; indexes match
     * GiftBar.data.
     */
    private volatile long[] mCountArr;//timer 0.5s 累加次数

    public MutableLiveData<GiftBar> mLiveData;
    private GiftBar mGiftBar;
    private boolean initialized = false;
    /**
     * Number of layers changed in the current tick; a post happens only when it is above zero.
     */
    private int notify;
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Switches the pass uid, drops every queued gift and blanks all layers; tick counters are
     * kept, and empty layers refill on a later tick once new gifts arrive.
     */
    public void reset(String uid) {
        if (mProcess != null) {
            mProcess.setPassUid(uid);
            mProcess.getSelfQueue().clear();
            mProcess.getQueue().clear();
        }
        if (mLiveData != null) {
            if (mGiftBar != null) {
                Arrays.fill(mGiftBar.data, null);
                mLiveData.postValue(mGiftBar);
            }
        }
    }


    public void init(int val, String passUid) {
        // Later calls are ignored, so the layer count and pass uid are fixed by the first call; a
        // val of zero or less keeps the current LAYER_COUNT.
        if (initialized) return;
        initialized = true;
        if (val > 0) {
            LAYER_COUNT = val;
        }
        mCountArr = new long[LAYER_COUNT];

        mGiftBar = new GiftBar();
        mLiveData = new MutableLiveData<>(mGiftBar);

        mProcess = new ProcessChainImp();
        mProcess.setPassUid(passUid);

        // The first tick fires after 500 ms; the work runs on the computation scheduler, hence
        // postValue rather than setValue.
        disposables.add(Observable.interval(PERIOD, PERIOD, TimeUnit.MILLISECONDS)
                .observeOn(Schedulers.computation())
                .doOnNext(aLong -> {
                    int i = 0;
                    //(1)遍历记录当前层纯粹累加显示时间
                    for (int i1 = 0; i1 < mCountArr.length; i1++) {
                        mCountArr[i1] += 1L;
                    }
                    //(2)遍历层，判断是否需要切换新的数据
                    notify = 0;//notify层数清空
                    GiftBar bar = mGiftBar;
                    GiftLayerData[] items = bar.data;
                    for (i = 0; i < items.length; i++) {
                        GiftLayerData gift = items[i];
                        if (gift == null) {
                            if (hasData()) {
                                notify++;
                                assign(items, i);
                            }
                            continue;
                        }
                        // Example: a grade-1 item shows 1500 ms, so on the third tick 500 * 3 >=
                        // 1500 and the layer is refilled, or emptied if both queues are empty.
                        if ((PERIOD * mCountArr[i]) >= gift.showTime) {
                            LogUtils.i(TAG, gift.showTime + " ms ｜ 第 " + i + " 条 显示完毕 处理后续数据");
                            notify++;
                            assign(items, i);
                        } else {
                            //是否需要1s 显示结束自动处理
                            if (gift.cancelable) {
                                // Cancelable items (cost 100 or less) give way after two ticks
                                // only if something is waiting; otherwise they run their full show
                                // time.
                                if ((PERIOD * mCountArr[i]) >= 1000L) {//显示1s处理后续数据
                                    if (hasData()) {
                                        LogUtils.w(TAG, gift.showTime + " ms ｜ 第 " + i + " 条 1s显示处理 显示完毕 处理后续数据");
                                        notify++;
                                        assign(items, i);
                                    }
                                }
                            }
                        }
                    }
                    //(3)没有有效数据不更新
                    if (notify > 0) {
                        // The same GiftBar instance is posted each time, changed in place.
                        mLiveData.postValue(bar);
                        LogUtils.e(TAG, "post: " + bar.toString());
                    }
                }).subscribe());

        // Only user-signal gifts are handled; the bus key is this class's simple name.
        disposables.add(V6RxBus.INSTANCE
                .toObservable(GiftLayerViewManager.class.getSimpleName(), Gift.class)
                .observeOn(Schedulers.computation())
                .subscribe(gift -> {
                    if (gift.isUserSignal()) {//用户用户信令事件
                        LogUtils.d(TAG, "accept groupNum: " + gift.getGroupnum());
                        if (!handleShowingGroup(gift)) {//正在显示的一条数据
                            LogUtils.d(TAG, "非连送加如队列 ");
                            mProcess.handle(gift);//队列差送消息判断
                        }
                    }
                }));
    }

    /**
     * Stops the timer and the gift subscription when the layer goes away.
     */
    public void destory() {
        // initialized stays true, so a later init call returns early and does not subscribe again.
        disposables.clear();
    }


    private boolean hasData() {
        return (mProcess.getSelfQueue().size() > 0
                || mProcess.getQueue().size() > 0);
    }

    /**
     * * 重新分配 优先取自己礼物信令数据
     *
     * @param items
     * @param i
     */
    private void assign(GiftLayerData[] items, int i) {
        // Layer 0 takes from the self queue first, then the shared queue; other layers only ever
        // take from the shared queue, so self-queue gifts wait for layer 0.
        if (i == 0) {//第一层区分自己信令消息
            Gift poll = mProcess.getSelfQueue().poll();
            if (poll == null) {
                poll = mProcess.getQueue().poll();
            }
            if (poll != null) {
                items[0] = gift2Layer(poll);
                // The counter restarts only when a new item is placed; an emptied layer keeps
                // counting until it is filled.
                mCountArr[0] = 0L;
            } else {
                items[0] = null;
            }
        } else {
            Gift poll = mProcess.getQueue().poll();
            if (poll != null) {
                items[i] = gift2Layer(poll);
                mCountArr[i] = 0L;
            } else {
                items[i] = null;
            }
        }
    }

    /**
     * 连续送礼物在同一条上处理
     *
     * @param gift
     * @return true 当前有连送的一条
     */
    private boolean handleShowingGroup(Gift gift) {
        // Only combo gifts (group number above 1) are matched; the showing item must agree on
        // continue id, sender, receiver, gift id and per-send count, with its stored strings
        // parsed back to ints.
        if (gift != null && gift.getGroupnum() > 1) {
            GiftBar bar = mGiftBar;
            if (bar != null) {
                GiftLayerData[] items = bar.data;
                for (int i = 0; i < items.length; i++) {
                    GiftLayerData item = items[i];
                    if (item == null) continue;
                    if (gift.getCountinueId() == item.serialId
                            && gift.getFid() == NumUtils.parseInt(item.fromUid)
                            && gift.getTid() == NumUtils.parseInt(item.toUid)
                            && gift.getItem() == NumUtils.parseInt(item.giftId)
                            && gift.getNum() == NumUtils.parseInt(item.giftNum)) {
                        // Resetting the counter restarts the show time, so each combo step keeps
                        // the layer on screen longer.
                        mCountArr[i] = 0L;
                        item.serialNum = gift.getGroupnum();//连送数字
                        item.giftUrl = gift.getGiftUrl();//更新礼物图
                        // Example: num 2, price "500" and group 10 give 10000, so numGrade becomes
                        // 2.
                        int moneySum = gift.getNum() * NumUtils.parseInt(gift.getPrice()) * gift.getGroupnum();//累加消费金额
                        item.numGrade = getNumGrade(moneySum);
                        mLiveData.postValue(bar);
                        LogUtils.e(TAG, "连送 post: " + bar.toString());
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private GiftLayerData gift2Layer(Gift gift) {
        GiftLayerData item = new GiftLayerData();
        // Grade uses the cost of one send; e.g. num 10 at price "100" is 1000, grade 2, a 4000 ms
        // show time, and not cancelable since 1000 > 100.
        item.grade = getGrade(gift.getNum() * NumUtils.parseInt(gift.getPrice()));
        item.isSerial = gift.getGroupnum() > 1;//是否连续送礼
        item.fromUid = String.valueOf(gift.getFid());
        item.toUid = String.valueOf(gift.getTid());
        item.giftId = gift.getId();
        item.giftNum = String.valueOf(gift.getNum());
        if (TextUtils.isEmpty(gift.getFrom())) {
            // An empty sender name becomes a single space.
            item.fromName = " ";
        } else {
            item.fromName = gift.getFrom();
        }
        // Unlike grade, numGrade multiplies in the group number, so it reflects the whole combo.
        item.numGrade = getNumGrade(gift.getNum() * NumUtils.parseInt(gift.getPrice()) * gift.getGroupnum());
        item.giftUrl = GiftImageUtils.getDensityUrl(gift);
        item.toName = gift.getTo();
        item.serialNum = gift.getGroupnum();//连送数字
        item.giftName = gift.getTitle();
        item.cancelable = gift.getNum() * NumUtils.parseInt(gift.getPrice()) <= 100;
        item.tm = System.currentTimeMillis();
        item.showTime = getShowtime(item.grade);
        item.serialId = gift.getCountinueId();
        return item;
    }


    private int getGrade(int i) {
        // Zero or negative cost also gives grade 1.
        if (i < 1000) return 1;
        if (i < 10000) return 2;
        if (i < 100000) return 3;
        return 4;
    }

    private int getNumGrade(int i1) {
        if (i1 < 10000) return 1;
        if (i1 < 100000) return 2;
        return 3;
    }

    /**
     * getGrade yields only 1 to 4, so the 1500 ms fallback applies only to other inputs.
     */
    private long getShowtime(int i) {//动效时长
        switch (i) {
            case 1:
                return 1500L;
            case 2:
                return 4000L;
            case 3:
                return 6000L;
            case 4:
                return 8000L;
        }
        return 1500L;
    }

    public static class GiftBar {
        /**
         * Sized from LAYER_COUNT at the moment the bar is created.
         */
        public GiftLayerData[] data = new GiftLayerData[LAYER_COUNT];

        @Override
        public String toString() {
            return "GiftBar{" +
                    "data=" + Arrays.toString(data) +
                    '}';
        }
    }
}
