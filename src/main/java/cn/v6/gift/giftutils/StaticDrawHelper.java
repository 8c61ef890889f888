/*
 * Holds the archive names used for the gift love-number effects and a pool of up to ten reusable
 * GiftStaticLoveNumTask objects, which callers obtain, reinitialise with reSetGitLoveNum and later
 * hand back with recycle.
 */
package cn.v6.gift.giftutils;

import androidx.core.util.Pools;

import cn.v6.gift.tasks.GiftStaticLoveNumTask;
import cn.v6.v6library.utils.LogUtils;

/**
 * 描述　: 传统礼物 数字绘制帮助类
 */
public class StaticDrawHelper {

    public static final String heart_10 = "gift_love_heart_10.zip";
    public static final String heart_100 = "gift_love_100_heart.zip";
    public static final String scale_10 = "gift_love_scale_10.zip";
    public static final String scale_100 = "gift_love_scale_100.zip";
    public static final String long_touche = "gift_love_long_touch.zip";

    private   Pools.SynchronizedPool<GiftStaticLoveNumTask>    synchronizedPool = new Pools.SynchronizedPool<>(10);

    public GiftStaticLoveNumTask obtain(){

       // Returns null when the pool is empty, so a caller has to create a task itself in that
       // case.
       return synchronizedPool.acquire();

    }
    public void recycle(GiftStaticLoveNumTask giftStaticLoveNumTask){

        LogUtils.e("StaticDrawHelper", "放入回收池");
        // A full pool drops the task; releasing one already in the pool makes the androidx pool
        // throw IllegalStateException.
        synchronizedPool.release(giftStaticLoveNumTask);

    }
    public void reSetGitLoveNum(GiftStaticLoveNumTask task, CalculateCoorDinatesLove calculate, int number) {
        LogUtils.e("StaticDrawHelper", "reSetGitLoveNum "+number);

        // Clears the recycled flag and end state so a pooled task starts a fresh run with the new
        // number and calculator.
        task.hasRecycled=false;

        task. setNumber(number);

        task. setEnd(false);

        task. setCalculateCoorDinates(calculate);

    }

}
