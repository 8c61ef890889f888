/*
 * Supplies the pages of a gift box pager: each position maps to one WrapGiftType, whose gift list
 * is shown in an inner BoxRecyclerView grid with indicator dots below it. A full bind creates or
 * refreshes the inner GiftBoxRecycleViewAdapter and rebuilds the dots. A bind with a payload does
 * one of two things: for "redPacket" it refreshes the inner adapter, and otherwise it scrolls to
 * the wanted gift and, 200 ms later, hands that gift's item view to the guide listener. Callers
 * store the target with selectGift and then trigger the scroll with scrollSelectGift. Stock pages,
 * tagged "11", show an upgrade notice instead of the grid once updateStockGiftUpgrade has set
 * isStockUpgrade.
 */
package cn.v6.giftbox.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.v6.gift.bean.Gift
import cn.v6.gift.bean.WrapGiftType
import cn.v6.giftbox.R
import cn.v6.giftbox.adapter.GiftBoxRecycleViewAdapter.Companion.setGiftList
import cn.v6.giftbox.bean.GiftDiscountPropBean
import cn.v6.giftbox.bean.WantGift
import cn.v6.giftbox.utils.GiftBoxAnimatorUtils
import cn.v6.giftbox.utils.MultiGiftSecnCheckUtils
import cn.v6.giftbox.view.BoxRecyclerView
import cn.v6.giftbox.view.pagegrid.PageGridDecoration
import cn.v6.v6library.utils.DensityUtil
import cn.v6.v6library.utils.LogUtils

/**
 * 礼物盒ViewPager2Adapter
 */
open class GiftBoxPageAdapter2(context: Context, displayWrapTypeList: List<WrapGiftType>) : RecyclerView.Adapter<GiftBoxPageAdapter2.GiftViewHolder>() {
    private val LOGTAG: String = "GiftBoxPageAdapter2"
    private var mContext: Context = context
    private var mDisplayWrapTypeList: List<WrapGiftType>? = displayWrapTypeList
    var wantGift: WantGift? = null
    var isStockUpgrade: Boolean = false // 是否库存升级
    var upgradeTitle: String = ""
    var upgradeContent: String = ""
    var animatorUtils: GiftBoxAnimatorUtils? = null
    var giftDiscountPropBeanList: List<GiftDiscountPropBean> = arrayListOf() // 可折扣的礼物道具列表
    /**
     * Shared by every page's inner grid through GiftViewHolder's init, so gift item views recycled
     * on one page can be reused on another.
     */
    var viewPool: RecyclerView.RecycledViewPool = RecyclerView.RecycledViewPool()
    var onGuideGiftViewListener: OnGuideGiftViewListener? = null
    init {
        setHasStableIds(true)
        // Caps the shared pool at 10 cached views for view type 1 and 20 for view type 2.
        viewPool.setMaxRecycledViews(1, 10)
        viewPool.setMaxRecycledViews(2, 20)
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GiftViewHolder {
        val itemLayout: View = LayoutInflater.from(mContext).inflate(R.layout.page_item_giftbox2, parent, false)
        return GiftViewHolder(itemLayout)
    }

    override fun getItemCount(): Int {
        return mDisplayWrapTypeList?.size ?: 0
    }

    /**
     * The id is the position, so a page keeps the same id only while it keeps the same index in
     * the list.
     */
    override fun getItemId(position: Int): Long {// 需要配合setHasStableIds，防止数据发生错误
        return position.toLong()
    }

    override fun onBindViewHolder(holder: GiftViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            // Only the first payload is read. scrollSelectGift passes the WantGift itself, so any
            // payload other than "redPacket" is handled as a scroll request.
            val o = payloads[0]
            holder.mRecycleView?.also { rv ->
                val adapter = rv.adapter
                if ("redPacket" == o) {
                    adapter?.notifyDataSetChanged()
                } else {
                    adapter?.also {
                        // A stock page that shows the upgrade notice has its grid hidden, so the
                        // scroll is skipped there.
                        if (mDisplayWrapTypeList?.get(position)?.tag == "11" && isStockUpgrade) return
                        wantGift?.apply {
                            // giftPos indexes into this page's inner grid; the page itself was
                            // chosen by typePos in scrollSelectGift.
                            val pos = giftPos
                            LogUtils.e(LOGTAG, "滚动到选中giftPos: $pos  当前标题position: $position")
                            rv.scrollToPosition(pos)
                            // The delay gives the scroll time to lay out so the target holder can
                            // exist. The coordinate flag is cleared before the holder lookup, so
                            // the guide is reported at most once per WantGift, even when the
                            // holder is still missing.
                            rv.postDelayed({
                                // 滚动到礼物相应位置，设置引导动画
                                if (!wantGift!!.coordinate) return@postDelayed
                                wantGift!!.coordinate = false
                                val viewHolder: RecyclerView.ViewHolder? = rv.findViewHolderForAdapterPosition(pos)// 滚动到之前不一定存在holder
                                viewHolder?.also {
                                    onGuideGiftViewListener?.updateGuideGiftViewPos(it.itemView)
                                }
                            },200)
                        }
                    }
                }
            }
        }


    }

    override fun onBindViewHolder(holder: GiftViewHolder, position: Int) {
        val rv = holder.mRecycleView
        val typeGiftList = mDisplayWrapTypeList?.get(position)?.typeGiftList as List<Gift>
        val isStock = mDisplayWrapTypeList?.get(position)?.tag == "11"
        setStockUpgrade(isStock, holder)

        rv?.also { rv ->
            var adapter: GiftBoxRecycleViewAdapter? = rv.adapter as GiftBoxRecycleViewAdapter?
            rv.tag = position
            // The first bind of a holder creates the inner adapter and adds the grid decoration
            // once. Later binds reuse that adapter and swap its list through setGiftList, so
            // decorations are not stacked.
            if (adapter == null) {
                adapter = GiftBoxRecycleViewAdapter(mContext, typeGiftList)
                LogUtils.e(LOGTAG, "page2 onBindViewHolder $position $adapter")
                adapter.setHasStableIds(true)
                adapter.isStock = isStock
                adapter.apply { 
                    typePosition = position
                    giftDiscountPropBeanList = this@GiftBoxPageAdapter2.giftDiscountPropBeanList
                }
                rv.addItemDecoration(PageGridDecoration(2, 4, 0, DensityUtil.dip2px(5f)))
                rv.adapter = adapter
            } else {
                adapter.typePosition = position
                adapter.isStock = isStock
                setGiftList(adapter, typeGiftList)
                adapter.giftDiscountPropBeanList = this.giftDiscountPropBeanList
                adapter.notifyDataSetChanged()

            }

            val mPointContainer = holder.mPointContainer
            // 更新切换的point
            rv.also {
                val bvp: BoxRecyclerView = rv as BoxRecyclerView
                // Dots appear only when the gifts do not fit on one page, and their number is a
                // rounded-up division. For example, itemCount 19 with getPageCount() 8 gives 19/8
                // = 2, and the remainder of 3 adds one more, for 3 dots.
                if (adapter.itemCount > bvp.getPageCount()) {
                    var pointNum: Int = adapter.itemCount / bvp.getPageCount()
                    if (adapter.itemCount % bvp.getPageCount() != 0) {
                        pointNum++
                    }
                    LogUtils.i("RecycleViewEmbedViewPage2", "position=" + position + " itemCount=" + adapter.itemCount + " pointNum=" + pointNum)
                    addPoint(pointNum, mPointContainer!!, bvp.getPageIndex())
                } else if (mPointContainer != null) {
                    mPointContainer.removeAllViews()
                }
            }
        }
    }

    /**
     * Both branches set all three views, so a holder reused from a stock page gets its grid and
     * dots back.
     */
    private fun setStockUpgrade(isStock: Boolean, holder: GiftViewHolder) {
        if (isStock && isStockUpgrade) {
            holder.stockUpgraded?.apply { visibility = View.VISIBLE }
            holder.mRecycleView?.apply { visibility = View.GONE }
            holder.mPointContainer?.apply { visibility = View.GONE }
            holder.mUpgradeTitleTv?.text = upgradeTitle
            holder.mUpgradeContentTv?.text = upgradeContent
        } else {
            holder.stockUpgraded?.apply { visibility = View.GONE }
            holder.mRecycleView?.apply { visibility = View.VISIBLE }
            holder.mPointContainer?.apply { visibility = View.VISIBLE }
        }
    }

    /**
     * 添加轮询点
     */
    private fun addPoint(pointNum: Int, mPointContainer: LinearLayout, pageIndex: Int) {
        val beforeCount: Int = mPointContainer.childCount
        // When the dot count is unchanged, the existing dots and their current highlight are kept,
        // so a rebind does not jump the highlight back.
        if (pointNum > 0 && pointNum == beforeCount) {
            LogUtils.e("RecycleViewEmbedViewPage2", "removeAllViews return")
            return
        }
        mPointContainer.removeAllViews()
        LogUtils.e("RecycleViewEmbedViewPage2", "removeAllViews" + Thread.currentThread())

        // For example, pageIndex 3 with 3 dots selects dot 0.
        val index: Int = if (pageIndex < pointNum) { // 页码超出点数时选中第一个点
            pageIndex
        } else {
            0
        }

        for (i in 0 until pointNum) {
            val point: ImageView = ImageView(mContext)
            point.setPadding(DensityUtil.dip2px(2f), 0, DensityUtil.dip2px(4f), 0)
            if (i == index) {
                point.setImageResource(getSelectPointRes())
            } else {
                point.setImageResource(getUnselectPointRes())
            }
            mPointContainer.addView(point, DensityUtil.dip2px(10f), DensityUtil.dip2px(10f))

            LogUtils.i("RecycleViewEmbedViewPage2", "for " + i + " pointNum=" + pointNum + " pageIndex=" + pageIndex + "  add point " + i + " w: " + point.measuredWidth + " h: " + point.measuredHeight)
        }
    }

    /**
     * These are open so subclasses can supply their own dot drawables; selectPoint uses the same
     * pair.
     */
    open fun getUnselectPointRes(): Int {
        return R.drawable.rooms_third_banner_feature_point
    }

    open fun getSelectPointRes(): Int {
        return R.drawable.rooms_third_banner_feature_point_cur
    }

    /**
     * 选中礼物
     */
    fun selectGift(wantGift: WantGift) {
        // Also publishes the target to MultiGiftSecnCheckUtils.giftAtomicReference.
        this.wantGift = wantGift
        MultiGiftSecnCheckUtils.giftAtomicReference = wantGift
    }

    /**
     * 更新滚动选中
     */
    fun scrollSelectGift() {
        // Rebinds only the page at typePos, with the WantGift as payload, which routes into the
        // payload branch of onBindViewHolder. Nothing happens when no gift is set.
        wantGift?.also {
            notifyItemChanged(it.typePos, wantGift)
        }
    }

    /**
     * 更新库存礼物升级
     */
    fun updateStockGiftUpgrade(isUpgrade: Boolean, upgradeTitle: String, upgradeContent: String) {
        // Only stores the values and does not notify, so pages show the new state only when they
        // are next fully bound.
        isStockUpgrade = isUpgrade
        this.upgradeTitle = upgradeTitle
        this.upgradeContent = upgradeContent
    }

    override fun onViewRecycled(holder: GiftViewHolder) {
        super.onViewRecycled(holder)
    }

    /**
     * This is an inner class so it can reach the adapter's viewPool, animatorUtils and dot
     * drawables.
     */
    inner class GiftViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var mRecycleView: BoxRecyclerView? = itemView.findViewById<BoxRecyclerView>(R.id.gv_page_item_recycle)
        var mPointContainer: LinearLayout? = itemView.findViewById<LinearLayout>(R.id.point_container)
        var mUpgradeTitleTv: TextView? = itemView.findViewById<TextView>(R.id.tv_title)
        var mUpgradeContentTv: TextView? = itemView.findViewById<TextView>(R.id.tv_content)
        var stockUpgraded: LinearLayout? = itemView.findViewById<LinearLayout>(R.id.layout_stock_upgraded)
        var pos: Int = 0

        init {
            mRecycleView?.setItemViewCacheSize(10)
            mRecycleView?.setHasFixedSize(true)
            mRecycleView?.setRecycledViewPool(viewPool)
            mRecycleView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // 停止滑动的时候执行动画
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        animatorUtils?.resume()
                        animatorUtils?.startAnimation(recyclerView, recyclerView.tag as Int)
                    }
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_SETTLING) {
                        animatorUtils?.pause()
                    }
                }
            })
            mRecycleView?.setPageListener(object : BoxRecyclerView.PageListener {
                override fun onPageSizeChanged(pageSize: Int) {
                }

                override fun onPageSelect(pageIndex: Int) {
                    // Keeps the highlighted dot in step with the grid's current page.
                    selectPoint(pageIndex)
                }

            })
        }

        /**
         * pos tracks the highlighted point; if the target point is missing nothing changes, so pos
         * stays on the last valid page.
         */
        fun selectPoint(cur: Int) {
            val container: LinearLayout = mPointContainer ?: return
            val view: View? = container.getChildAt(cur)
            if (view == null) {
                return
            }
            // Every dot is reset before one is highlighted; children that are not ImageViews are
            // skipped.
            for (i in 0 until container.childCount) {
                (container.getChildAt(i) as? ImageView)?.setImageResource(getUnselectPointRes())
            }
            (view as ImageView).setImageResource(getSelectPointRes())
            pos = cur
        }


    }

    /**
     * Receives the item view of the wanted gift after the delayed scroll in the payload bind.
     */
    interface OnGuideGiftViewListener {
        fun updateGuideGiftViewPos(guideGiftView: View?)
    }
}
