/*
 * A transparent SurfaceView, kept on top of the window, that draws gift effects from three sources
 * on one background loop. Effects in taskBeans are all drawn every frame. Fly effects wait in
 * taskGiftFlyBeans and are moved into concurrentTaskBeans, whose size is capped by maxDraws.
 * Queued effects play one at a time through currentDrawTask. The surface callbacks create the draw
 * worker and a HandlerThread for init work, and the add methods do nothing until that has
 * happened. start() schedules a single DrawRunable, which paces frames, draws under mLock and
 * stops itself once every source has ended; bus events can move drawing to a mirror SurfaceHolder
 * and back.
 */
package cn.v6.gift.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import cn.v6.gift.draw.StaticSurfaceAsynInitDraw;
import cn.v6.gift.draw.StaticSurfaceLazyDraw;
import cn.v6.gift.event.SurfaceEvent;
import cn.v6.giftbox.tasks.StaticSurfaceDraw;
import cn.v6.giftbox.tasks.StaticSurfaceTextDraw;
import cn.v6.v6library.utils.DensityUtil;
import cn.v6.v6library.utils.LogUtils;

import com.common.bus.V6RxBus;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.concurrent.ConcurrentLinkedQueue;

public class GiftStaticView extends SurfaceView implements SurfaceHolder.Callback {
    private final static String TAG = "GiftStaticView";

    /**
     * Guards the task lists, the queue and the holder buffer, which caller threads, the draw
     * worker and the main thread share; the draw loop holds it for a whole frame.
     */
    private final Object mLock = new Object();
    private Paint paint;
    Paint textPaint;
    LinearGradient linearGradient;
    /**
     * Reset at the start of each run and incremented by each posted lazy init; it is read only in
     * log output.
     */
    int testSize = 0;
    /**
     * Effects drawn together each frame until each reports isEnd; they are ended and cleared as a
     * group only when the loop stops or a clear method runs.
     */
    private ArrayList<StaticSurfaceDraw> taskBeans = new ArrayList<>();
    /**
     * Fly effects waiting for a free slot; drawFlyAnim moves them into concurrentTaskBeans.
     */
    private ArrayList<StaticSurfaceDraw> taskGiftFlyBeans = new ArrayList<>();
    private ArrayList<StaticSurfaceDraw> concurrentTaskBeans = new ArrayList<>();
    /**
     * Overwritten in the constructor, so this initial 3 is never used for drawing.
     */
    private int maxDraws = 3;
    /**
     * Effects played one after another; each is polled into currentDrawTask once the previous one
     * has ended.
     */
    private ConcurrentLinkedQueue<StaticSurfaceDraw> queue = new ConcurrentLinkedQueue<>();
    private int frames = 30;
    /**
     * Integer division gives 1000 / 30 = 33 ms as the target frame length.
     */
    private int frameTime = 1000 / frames;
    /**
     * Non-null while a loop is scheduled or running; start() checks it so that only one loop
     * exists at a time.
     */
    private DrawRunable drawRunable;
    private HandlerThread valueThread;
    private Handler valueHandler;
    private Scheduler.Worker drawThread;
    /**
     * Holders that have been drawn to, kept so clear() can wipe each of them to transparent.
     */
    private List<SurfaceHolder> buffer = new LinkedList<>();
    private StaticSurfaceDraw currentDrawTask;
    private SurfaceHolder currentHolder;
    /**
     * Dirty region locked after the first two frames; while it is null, every frame locks the
     * whole surface.
     */
    private Rect rect;
    private Disposable mirrorDisposable;

    public GiftStaticView(Context context) {
        this(context, null);
    }

    public GiftStaticView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GiftStaticView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Together with the TRANSLUCENT format, this puts the surface above the window so that
        // cleared pixels show the content below.
        setZOrderOnTop(true);
        LogUtils.e(TAG, "frameTime ++++" + frameTime);
        getHolder().setFormat(PixelFormat.TRANSLUCENT);
        currentHolder = getHolder();
        currentHolder.addCallback(this);
        paint = new Paint();
        paint.setAntiAlias(true);//抗锯齿
        initTextPaint();
        maxDraws = Runtime.getRuntime().availableProcessors();//获取处理器线程
        // At least 4 concurrent fly effects: 2 cores gives 4, 8 cores gives 8.
        maxDraws = Math.max(maxDraws, 4);
        LogUtils.e(TAG, "availableProcessors size " + maxDraws);
        registerMirrorEvent();
    }

    public void setRect(Rect rect) {
        // The caller's Rect is copied, then grown by 40dp on every side; with 40dp = 120px,
        // (100,100,200,200) becomes (-20,-20,320,320), so animations that overshoot are still
        // redrawn.
        this.rect = new Rect(rect);
        int animMargin = DensityUtil.dip2px(40);
        this.rect.left -= animMargin;
        this.rect.right += animMargin;
        this.rect.bottom += animMargin;
        this.rect.top -= animMargin;
    }

    private void initTextPaint() {
        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);//抗锯齿
        textPaint.setDither(true);
    }

    public void addGiftStaticTask(StaticSurfaceDraw task) {
        LogUtils.e(TAG, "addGiftStaticTask  ");
        // Tasks are dropped when there is no worker yet or it was disposed in surfaceDestroyed.
        // Fly tasks are not initialized here; drawFlyAnim calls asynInit when it promotes them.
        if (null == drawThread) {
            return;
        }
        synchronized (mLock) {
            taskGiftFlyBeans.add(task);
            start();
        }
    }

    public void addGiftLoveStatic(StaticSurfaceDraw staticSurfaceDraw) {
        LogUtils.e(TAG, "addGiftStaticTask  love");
        if (null == drawThread) {
            return;
        }
        synchronized (mLock) {
            taskBeans.add(staticSurfaceDraw);
            // Unlike fly tasks, these start async init on valueHandler as soon as they are added.
            if (staticSurfaceDraw instanceof StaticSurfaceAsynInitDraw) {
                ((StaticSurfaceAsynInitDraw) staticSurfaceDraw).asynInit(valueHandler);
            }
            start();
        }
    }

    /**
     * 添加单个特效，后来添加的覆盖之前的
     *
     * @param task 要播放的特效
     */
    public void addSingleGiftStaticTask(StaticSurfaceDraw task) {
        LogUtils.e(TAG, "addSingleGiftStaticTask  ");
        if (null == drawThread) {
            return;
        }
        synchronized (mLock) {
            // Ending the playing task makes the loop poll the queue on its next frame, and
            // clearing the queue first means the new task is the one it gets.
            if (currentDrawTask != null) {
                currentDrawTask.end();
            }
            if (!queue.isEmpty()) {
                queue.clear();
            }
            queue.offer(task);
            start();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        LogUtils.e(TAG, "surfaceCreated--");
        // The worker and HandlerThread are created once and reused. start() runs even with nothing
        // queued; such a loop stops on its first frame because every source is empty.
        if (null == drawThread) {
            drawThread = Schedulers.newThread().createWorker();

        }
        if (valueThread == null) {
            valueThread = new HandlerThread("valueThread");
            valueThread.start();
            valueHandler = new Handler(valueThread.getLooper());
        }
        start();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        LogUtils.e(TAG, "surfaceChanged");
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        LogUtils.e(TAG, "surfaceDestroyed--");
        if (drawRunable != null) {
            LogUtils.e(TAG, "surfaceDestroyed-- " + 1);
            // The loop checks isRun once per iteration, so a frame already in progress finishes
            // before it exits; the worker and HandlerThread are then torn down and all tasks are
            // ended.
            drawRunable.isRun = false;
            drawRunable = null;
        }
        if (drawThread != null && !drawThread.isDisposed()) {
            drawThread.dispose();
            drawThread = null;
        }

        if (valueHandler != null) {
            valueHandler.removeCallbacksAndMessages(null);
            valueHandler = null;
        }
        if (valueThread != null) {
            valueThread.quit();
            valueThread = null;
        }

        clearTaskBeans();
        clearFlyTaskBeans();
        cleanQueneTasks();
        clearConcurrentTaskBeans();
    }


    /**
     * Ends the taskBeans and queued tasks, but leaves the fly tasks running.
     */
    public void clearDrawTask() {
        clearTaskBeans();
        cleanQueneTasks();
    }

    private void clearTaskBeans() {
        LogUtils.e(TAG, "clearTaskBeans-- " + 1);
        synchronized (mLock) {
            if (taskBeans != null) {
                LogUtils.e(TAG, "clearTaskBeans-- " + 2);
                for (StaticSurfaceDraw taskBean : taskBeans) {
                    taskBean.end();
                }
                taskBeans.clear();
            }
        }
    }

    private void clearConcurrentTaskBeans() {
        LogUtils.e(TAG, "clearConcurrentTaskBeans-- " + 1);
        synchronized (mLock) {
            if (concurrentTaskBeans != null) {
                LogUtils.e(TAG, "clearConcurrentTaskBeans-- " + 2);
                for (StaticSurfaceDraw taskBean : concurrentTaskBeans) {
                    taskBean.end();
                }
                concurrentTaskBeans.clear();
            }
        }
    }

    private void clearFlyTaskBeans() {
        LogUtils.e(TAG, "clearFlyTaskBeans-- " + 1);
        synchronized (mLock) {
            if (taskGiftFlyBeans != null) {
                LogUtils.e(TAG, "clearFlyTaskBeans-- " + 2);
                for (StaticSurfaceDraw taskBean : taskGiftFlyBeans) {
                    taskBean.end();
                }
                taskGiftFlyBeans.clear();
            }
        }
    }

    private void cleanQueneTasks() {
        LogUtils.e(TAG, "cleanQueneTasks-- " + 1);
        synchronized (mLock) {
            if (queue != null) {
                LogUtils.e(TAG, "cleanQueneTasks-- " + 2);
                // currentDrawTask is ended but not set to null; the loop then polls the emptied
                // queue and gets null.
                if (currentDrawTask != null) {
                    currentDrawTask.end();
                }
                for (StaticSurfaceDraw normalTask : queue) {
                    normalTask.end();
                }
                queue.clear();
            }
        }
    }

    private void lazyInitTast(StaticSurfaceDraw staticSurfaceDraw) {
        // Only StaticSurfaceLazyDraw tasks are handled. lazyInit runs on valueThread while the
        // draw loop keeps calling isEnd and draw on the same task, and nothing runs once
        // valueHandler is gone.
        if (valueHandler == null) return;
        if (staticSurfaceDraw instanceof StaticSurfaceLazyDraw) {
            valueHandler.post(new Runnable() {
                @Override
                public void run() {
                    testSize++;
                    LogUtils.e(TAG, testSize + " currentDrawTask next 赋值 currentDrawTask is null " + (currentDrawTask == null));
                    ((StaticSurfaceLazyDraw) staticSurfaceDraw).lazyInit();
                }
            });
        }
    }

    private void start() {
        // drawThread must be non-null here; the add methods check this before calling.
        if (drawRunable == null) {
            drawRunable = new DrawRunable();
            drawThread.schedule(drawRunable);
            LogUtils.e(TAG, "新开Runable任务");
        }
    }

    public void onResume() {
        LogUtils.e(TAG, "onResume");
    }

    public void onPause() {
        LogUtils.e(TAG, "onPause");
    }

    private boolean drawFlyAnim(Canvas canvas, Paint paint) {
        boolean isTaskEnd = false;
        int size = taskGiftFlyBeans.size();
        int concurrentSize = concurrentTaskBeans.size();

        // The number promoted is min(waiting, maxDraws - running), so a full set of slots promotes
        // nothing. The index check stops the loop early because the list shrinks as items are
        // removed.
        if (concurrentSize < maxDraws) {
            int num = Math.min(size, maxDraws - concurrentSize);
            //从taskGiftFlyBean 移除add到concurrentTaskBeans
            for (int i = 0; i < num; i++) {
                if (i >= taskGiftFlyBeans.size()) {
                    break;
                }
                StaticSurfaceDraw taskBean = taskGiftFlyBeans.remove(i);
                if (taskBean instanceof StaticSurfaceAsynInitDraw) {
                    ((StaticSurfaceAsynInitDraw) taskBean).asynInit(valueHandler);
                }
                concurrentTaskBeans.add(taskBean);
            }
        }

        //以下为绘制
        if (concurrentTaskBeans.isEmpty()) {
            // With nothing promoted or running, the fly animation counts as finished, so this
            // source does not keep the loop alive.
            return true;
        }
        ListIterator<StaticSurfaceDraw> iterator = concurrentTaskBeans.listIterator();
        while (iterator.hasNext()) {
            // An ended task gets end() and is removed through the iterator without being drawn
            // this frame; any other task is drawn.
            StaticSurfaceDraw task = iterator.next();
            isTaskEnd = task.isEnd();
            if (isTaskEnd) {
                task.end();
                iterator.remove();
                continue;
            }
            task.draw(canvas, paint);
        }
        // Returns true once every concurrent task has ended and been removed.
        return concurrentTaskBeans.isEmpty();
    }

    public void registerMirrorEvent() {
        // Events arrive on the main thread. A show event with a non-null mirror switches drawing
        // to the mirror, a show event with a null mirror is ignored, and any other event restores
        // the view's own holder.
        mirrorDisposable = V6RxBus.INSTANCE.toObservable(TAG, SurfaceEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(surfaceEvent -> {
            if (surfaceEvent.isShow()) {
                SurfaceHolder mirror = surfaceEvent.getMirror();
                if (mirror != null) {
                    gotoMirrorHolder(mirror);
                }
            } else {
                restoreSurfaceHolder();
            }
        });
    }

    private void gotoMirrorHolder(SurfaceHolder mirrorHolder) {
        synchronized (mLock) {
            // The buffer is trimmed to 3 before adding; with the previous holder and the mirror
            // added, it can reach 5.
            while (buffer.size() > 3) {
                buffer.remove(0);
            }
            if (!buffer.contains(currentHolder)) {
                buffer.add(currentHolder);
            }
            buffer.add(mirrorHolder);
            currentHolder = mirrorHolder;
            LogUtils.d(TAG, "gotoMirrorHolder buffer size=" + buffer.size());
        }
        // Runs outside the lock and wipes every buffered holder, including the new mirror, before
        // the loop draws to it.
        clear();
    }

    private void clear() {
        //清理所有的holder
        List<SurfaceHolder> holders;
        synchronized (mLock) {
            // A snapshot is taken so that canvases are locked outside mLock and the draw loop is
            // not blocked meanwhile; lockCanvas can return null, and a failure on one holder does
            // not stop the others.
            holders = new ArrayList<>(buffer);
        }
        for (SurfaceHolder holder : holders) {
            try {
                Canvas canvas = holder.lockCanvas();
                if (canvas != null) {
                    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                    holder.unlockCanvasAndPost(canvas);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mirrorDisposable == null) {
            registerMirrorEvent();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unsubscribes and forgets buffered holders; onAttachedToWindow subscribes again because
        // the disposable is now null.
        if (mirrorDisposable != null) {
            mirrorDisposable.dispose();
            mirrorDisposable = null;
        }
        synchronized (mLock) {
            buffer.clear();
        }
    }

    private void restoreSurfaceHolder() {
        setZOrderOnTop(true);//使surfaceview放到最顶层
        // A running loop notices the changed holder on its next frame and clears the buffer
        // itself, so clear() is called directly only when no loop exists.
        currentHolder = getHolder();
        if (drawRunable == null) {
            clear();
        }
    }

    class DrawRunable implements Runnable {

        /**
         * Set to false from surfaceDestroyed on another thread to end the loop after its current
         * iteration.
         */
        boolean isRun = true;
        long lastTime;

        @Override
        public void run() {
            testSize = 0;
            boolean isTaskEnd = true;
            SurfaceHolder holder = null;
            int drawCount = 0;
            while (isRun) {
                Canvas canvas = null;
                boolean drawFlyAnimFinished = false;
                try {
                    lastTime = System.currentTimeMillis();
                    synchronized (mLock) {
                        holder = currentHolder;
                        // The first two frames after a start or a holder reset lock the whole
                        // surface, and later ones lock only rect; drawCount goes back to 0
                        // whenever the finally block calls clear().
                        if (rect != null && drawCount >= 2) {//前两帧锁全屏
                            canvas = holder.lockCanvas(rect);
                        } else {
                            canvas = holder.lockCanvas();
                        }

                        if (null == canvas) {
                            // The finally block still runs, but continue skips the frame sleep, so
                            // a null canvas is retried at once.
                            continue;
                        }
                        drawCount++;
                        // Wipes the locked region to transparent so that each frame is drawn from
                        // scratch.
                        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                        isTaskEnd = true;
                        for (int i = 0; i < taskBeans.size(); i++) {
                            // isTaskEnd stays true only if every entry of taskBeans has ended;
                            // with taskBeans empty it is true.
                            boolean beanEnd = taskBeans.get(i).isEnd();
                            isTaskEnd &= beanEnd;
                            if (!beanEnd) {
                                taskBeans.get(i).draw(canvas, paint);
                            }
                        }
                        drawFlyAnimFinished = drawFlyAnim(canvas, paint);
                        // A true result means concurrentTaskBeans is already empty;
                        // clearConcurrentTaskBeans takes mLock again, which Java allows because
                        // the lock is reentrant.
                        if (drawFlyAnimFinished) {
                            //fly动画执行完毕后要消除自己的concurrentTaskBeans
                            clearConcurrentTaskBeans();
                        }
                        //绘制依次播放的特效
                        if (currentDrawTask != null) {
                            if (!currentDrawTask.isEnd()) {
                                // Text effects get textPaint and the gradient field instead of the
                                // shared paint.
                                if (currentDrawTask instanceof StaticSurfaceTextDraw){
                                    LogUtils.d(TAG,"draw---&");
                                    ((StaticSurfaceTextDraw) currentDrawTask).draw(canvas,textPaint,linearGradient);
                                }else {
                                    LogUtils.d(TAG,"draw---%");
                                    currentDrawTask.draw(canvas, paint);
                                }
                            } else {
                                //切换下个特效,赋值后懒加载
                                currentDrawTask = queue.poll();
                                if (currentDrawTask != null)
                                    lazyInitTast(currentDrawTask);
                            }
                        } else {
                            // Starts playing when nothing is current.
                            if (!queue.isEmpty()) {
                                LogUtils.e(TAG, "currentDrawTask first 赋值");
                                currentDrawTask = queue.poll();
                                if (currentDrawTask != null)
                                    lazyInitTast(currentDrawTask);
                            }
                        }

                        //没有后续的任务了，就结束.
                        if (isTaskEnd && currentDrawTask == null && drawFlyAnimFinished && taskGiftFlyBeans.isEmpty()) {
                            // Reached only when every taskBean has ended, nothing is current (so
                            // the queue was empty when polled) and no fly task is running or
                            // waiting. Setting drawRunable to null lets the next start() schedule
                            // a new loop.
                            clearTaskBeans();
                            LogUtils.e(TAG, "任务执行结束");
                            // MULTIPLY with a fully transparent source gives zero, so the last
                            // frame is posted blank.
                            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.MULTIPLY);
                            isRun = false;
                            drawRunable = null;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (canvas != null) {
                        // Posts to the holder the canvas came from, because currentHolder may have
                        // changed during the frame.
                        holder.unlockCanvasAndPost(canvas);
                    }
                    // Parsed as (holder != null && holder != currentHolder) || drawRunable ==
                    // null. It is true after a holder switch, when the loop has just stopped, or
                    // after surfaceDestroyed; all buffered holders are then cleared and
                    // full-surface locking restarts.
                    if (holder != null && holder != currentHolder || drawRunable == null) {
                        clear();
                        drawCount = 0;
                    }
                }
                try {
                    //维持30帧效果
                    long dTime = System.currentTimeMillis() - lastTime;
                    // Sleeps for the rest of the 33 ms: a 10 ms frame sleeps 23 ms, and a 40 ms
                    // frame does not sleep.
                    if (dTime < frameTime) {
                        Thread.sleep(frameTime - dTime);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            LogUtils.e(TAG, "thread run finish");
        }


    }

}
