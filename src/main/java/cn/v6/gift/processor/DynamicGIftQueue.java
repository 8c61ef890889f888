/*
 * Runs each incoming gift through an ordered chain of interceptors, then stamps the resulting
 * display bean with the sent count and a priority value. The bean is held in a priority queue for
 * polling. The chain is built once in the constructor. proccedGift feeds the chain, addGift skips
 * it and queues a ready-made bean, and poll takes the head without blocking. A separate running
 * flag is set through notifyIsAnimRun and cleared by clean.
 */
package cn.v6.gift.processor;

import cn.v6.gift.bean.Gift;
import cn.v6.gift.bean.GiftDynamicBean;
import cn.v6.v6library.utils.CharacterUtils;
import cn.v6.v6library.utils.LogUtils;
import cn.v6.v6library.utils.UserInfoUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.PriorityBlockingQueue;

public class DynamicGIftQueue {
    private static final String TAG = "DynamicGIftQuene";
    private volatile boolean isAnimRuning;
    /**
     * No comparator is passed, so the queue order comes from GiftDynamicBean's own compareTo.
     */
    private PriorityBlockingQueue<GiftDynamicBean> priorityBlockingQueue = new PriorityBlockingQueue<>();

    private List<GiftDynamicIntercept> interceptList;
    private GiftDynamicRelaChain realChain;

    public DynamicGIftQueue() {
        initChain();
    }

    private void add(GiftDynamicBean bean) {
        LogUtils.e("DynamicGift", "add quene " + bean.toString());
        priorityBlockingQueue.offer(bean);
    }

    /**
     * Non-blocking: returns null at once when the queue is empty.
     */
    public GiftDynamicBean poll() {
        GiftDynamicBean item = priorityBlockingQueue.poll();
        if (item != null) {
            LogUtils.e("DynamicGift", "poll quene " + item.toString());
        } else {
            LogUtils.e("DynamicGift", "poll quene null");
        }
        return item;
    }

    /**
     * Safe to call again, because both fields are only built while still null. The list is handed
     * to the chain in this order, so DynamicFilterIntercept and DynamicSusIntercept come before
     * DynamicNumIntercept and the format interceptors. Reordering changes which interceptor claims
     * a gift.
     */
    public void initChain() {
        if (interceptList == null) {
            interceptList = new ArrayList<>();
            interceptList.add(new DynamicFilterIntercept());
            interceptList.add(new DynamicSusIntercept());
            interceptList.add(new DynamicNumIntercept());
            interceptList.add(new DynamicLottieIntercept());
            interceptList.add(new DynamicSvgaIntercept());
            interceptList.add(new DynamicAlphaMp4Intercept());
            interceptList.add(new DynamicVapIntercept());
            interceptList.add(new DynamicVapXIntercept());
        }
        if (realChain == null) {
            realChain = new GiftDynamicRelaChain(interceptList, null, 0);
        }
    }

    /**
     * 处理礼物
     *
     * @param gift
     */
    public void proccedGift(Gift gift) {
        GiftDynamicBean bean = null;
        // Any exception from an interceptor, such as a non-numeric rank bound, is printed and
        // leaves bean null, so the gift is dropped.
        try {
            bean = realChain.proceed(gift);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bean != null) {
            // A bean that carries a random list is not queued itself; each child is, with the sent
            // count copied in. An empty list queues nothing.
            if (bean.getRandomGift() != null) {
                for (GiftDynamicBean randomBean : bean.getRandomGift()) {
                    randomBean.setNum(gift.getNum());//刷新礼物数量
                    setAllValuePriority(gift, randomBean);
                    add(randomBean);
                }
            } else {
                bean.setNum(gift.getNum());
                setAllValuePriority(gift, bean);
                add(bean);
            }
        }
    }

    //自定义优先级 > 默认优先级
    private void setAllValuePriority(Gift gift, GiftDynamicBean bean) {
        if (gift.getDynamicPriority() > 0) {
            LogUtils.e("DynamicGift", "getDynamicPriority >0 ");
            bean.setAllValue((long) gift.getDynamicPriority() + gift.getDisplayType());
        } else if (gift.getFid() > 0 && gift.getFid() == CharacterUtils.convertToInt(UserInfoUtils.getLoginUID())) {
            bean.setAllValue(2147483645L);
        }
    }

    /**
     * @param gift include lottie zip
     */
    public void addGift(Gift gift) {
        // Skips the interceptor chain and setAllValuePriority: the bean is filled straight from
        // the gift, and its value is dynamicPriority as is, even when that is zero.
        GiftDynamicBean bean = new GiftDynamicBean();
        bean.setGiftNumType(gift.getNumGiftType());
        bean.setGift(gift);
        bean.setGiftId(gift.getId());
        bean.setNum(gift.getNum());
        bean.setLottieJsonPath(gift.getLottieJsonPath());
        bean.setSvgaFilePath(gift.getSvgaPath());
        bean.setLottieImagesPath(gift.getLottieImagesPath());
        bean.setAllValue(gift.getDynamicPriority());
        bean.setType(gift.getGtype());
        add(bean);
    }


    public synchronized boolean isAnimRuning() {
        return isAnimRuning;
    }

    public synchronized void notifyIsAnimRun(boolean isAnimRuning) {
        this.isAnimRuning = isAnimRuning;
    }

    /**
     * Clears the pending beans and resets the running flag under the same lock that the flag
     * accessors use.
     */
    public void clean() {
        synchronized (this) {
            priorityBlockingQueue.clear();
            synchronized (this) {
                isAnimRuning = false;
            }
        }
    }
}
