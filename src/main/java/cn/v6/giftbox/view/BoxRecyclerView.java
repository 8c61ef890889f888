/*
 * RecyclerView for the gift box that pages items horizontally in a grid and snaps to whole pages.
 * The layout manager reports the page count and the current page back to this view. The view
 * stores both values and forwards them to an optional PageListener. dispatchTouchEvent uses the
 * stored values to decide whether a sideways drag belongs to this view or to its parent, so paging
 * works inside a scrolling container.
 */
package cn.v6.giftbox.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import cn.v6.giftbox.view.pagegrid.PagerGridLayoutManager;
import cn.v6.giftbox.view.pagegrid.PagerGridSnapHelper;
import cn.v6.v6library.utils.LogUtils;

public class BoxRecyclerView extends RecyclerView implements PagerGridLayoutManager.PageListener{
    private static final String  TAG = "RecycleViewEmbedViewPage2";
    /**
     * These are updated by layout-manager callbacks. canScrollPage reads them during touch
     * handling.
     */
    private int index;//当前页
    private int total;//总页数
    private PageListener listener;
    /**
     * The touch position at ACTION_DOWN, used to measure each later move.
     */
    private int startX;
    private int startY;
    boolean canScrollPage = false;
    private static final int PAGE_COUNT = 8;


    public BoxRecyclerView(Context context) {
        super(context);
        init();
    }

    public BoxRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BoxRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setPageListener(PageListener listener){
        this.listener = listener;
    }
    private void init(){
        // 2 行 4 列，横向分页
        PagerGridLayoutManager layoutManager = new PagerGridLayoutManager(2,4,1);
        layoutManager.setPageListener(this);//设置总页数当前页回调接口的监听
        setLayoutManager(layoutManager);
        //设置滑动辅助工具
        PagerGridSnapHelper pageSnapHelper = new PagerGridSnapHelper();
        // Snaps flings and drags so each stop lands on a full page.
        pageSnapHelper.attachToRecyclerView(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = (int) ev.getX();
                startY = (int) ev.getY();
                //处理滑动冲突
                if(getParent()!=null)
                    getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                int endX = (int) ev.getX();
                int endY = (int) ev.getY();
                int distanceX = endX - startX;
                int distanceY = endY - startY;
                //根据滑动的距离和方向来处理滑动冲突
                if (getParent() != null) {
                    // A mostly horizontal move keeps the parent from intercepting only when a page
                    // exists in that direction. For example, with 3 pages on page 0, distanceX=-50
                    // and distanceY=10 gives canScrollPage(-50)=true, so this view keeps the drag.
                    // On page 2 the same drag returns false, and the parent may take it.
                    if (Math.abs(distanceX) > Math.abs(distanceY))//X轴移动
                    {
                        getParent().requestDisallowInterceptTouchEvent(canScrollPage(distanceX));
                    }
                    else//此时竖向滑动
                        {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                //处理完成滑动冲突之后恢复现场
                if (getParent() != null)
                    getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        // Every event still reaches the normal RecyclerView dispatch. The switch only adjusts the
        // parent's interception.
        return super.dispatchTouchEvent(ev);
    }
    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);
    }


    /**
     * A negative distance (finger moving left) asks for the next page and needs index < total-1.
     * Zero or a positive distance asks for the previous page and needs index > 0. With one page or
     * none, the result is always false.
     */
    private boolean canScrollPage(int distance) {
        canScrollPage = false;
        if (total <=1)
            return canScrollPage;
        if (distance<0)
        {
            if (index<(total-1))
            {
                canScrollPage = true;
            }
        }
        else
        {
            if (index>0)
            {
                canScrollPage = true;
            }
        }
        return canScrollPage;
    }

    @Override
    public void onPageSizeChanged(int pageSize) {
        LogUtils.d(TAG,"pageSize "+pageSize);
        //pageSize 为总共有多少页
        if(listener!=null)
            listener.onPageSizeChanged(pageSize);
        // The listener is notified before the stored total changes.
        total = pageSize;

    }

    @Override
    public void onPageSelect(int pageIndex) {
        LogUtils.d(TAG,"onPageSelect "+pageIndex);
        //pageIndex  当前划到了多少页
        if(listener!=null)
            listener.onPageSelect(pageIndex);
        // The current page is stored after the listener is notified. getPageIndex returns this
        // value.
        index = pageIndex;
    }

    public int getPageIndex(){
        return index;
    }
    /**
     * Returns the fixed PAGE_COUNT constant, independent of the page total reported by the layout
     * manager.
     */
    public int getPageCount(){
        return PAGE_COUNT;
    }
    public interface PageListener{
        void onPageSizeChanged(int pageSize);
        void onPageSelect(int pageIndex);
    }

}
