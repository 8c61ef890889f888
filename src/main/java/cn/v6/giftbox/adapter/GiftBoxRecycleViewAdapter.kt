/*
 * Shows the gifts of a gift box in a RecyclerView grid and reports which gift the user picks. The
 * constructor copies the given list into datas, and every bind reads from datas. onBindViewHolder
 * fills the name, price, stock or expiry, image, discount and labels. It also highlights the gift
 * held in MultiGiftSecnCheckUtils.giftAtomicReference, a selection shared outside the adapter. A
 * click in BaseGiftItemViewHolder toggles that shared selection, then sendChecked posts a
 * GiftBoxSelectEvent to both V6RxBus and EventManager. isStock, typePosition and
 * giftDiscountPropBeanList are read at bind time, so they need to be set before the adapter binds.
 */
package cn.v6.giftbox.adapter

import android.content.Context
import android.net.Uri
import android.text.Html
import android.text.Spanned
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.v6.gift.bean.Gift
import cn.v6.gift.bean.GiftLabel
import cn.v6.giftbox.R
import cn.v6.giftbox.bean.GiftDiscountPropBean
import cn.v6.giftbox.bean.SelectGiftInfo
import cn.v6.giftbox.bean.WantGift
import cn.v6.giftbox.event.GiftBoxSelectEvent
import cn.v6.giftbox.utils.MultiGiftSecnCheckUtils
import cn.v6.v6library.ContextHolder
import cn.v6.v6library.event.EventManager
import cn.v6.v6library.utils.DensityUtil
import cn.v6.v6library.utils.LogUtils
import cn.v6.v6library.utils.TimeUtils
import cn.v6.v6library.utils.UserInfoUtils

import com.bytedance.applog.tracker.Tracker
import com.common.base.image.V6ImageView
import com.common.bus.V6RxBus

class GiftBoxRecycleViewAdapter(
    private val context: Context,
    var giftList: List<Gift>
) : RecyclerView.Adapter<GiftBoxRecycleViewAdapter.BaseGiftItemViewHolder>() {
    /**
     * Tag used for every log call made through LogUtils in this adapter.
     */
    private val LOGTAG = "GiftBoxRecycleViewAdapter"

    /**
     * View type returned for every position while isStock is true.
     */
    val TYPE_STOCK = 1

    /**
     * View type returned for every position while isStock is false.
     */
    val TYPE_COMMON = 2
    /**
     * Working copy that all counting, binding, id lookup and click handling read from. Changing
     * giftList after construction does not change it.
     */
    var datas: MutableList<Gift> = mutableListOf()

    init {
        // Stable ids require getItemId to return the same value for a gift across refreshes. Here
        // that value comes from the gift's id string.
        this.setHasStableIds(true)
        datas.clear()
        datas.addAll(giftList)
    }

    companion object {
        val TAG_ANIM = "anim"

        /**
         * Replaces the contents of datas in place without calling any notify method. The
         * RecyclerView only shows the new list once a refresh is triggered elsewhere.
         */
        fun setGiftList(giftBoxRecycleViewAdapter: GiftBoxRecycleViewAdapter, giftList: List<Gift>) {
            giftBoxRecycleViewAdapter.datas.clear()
            giftBoxRecycleViewAdapter.datas.addAll(giftList)
        }
    }


    /**
     * Discount coupons looked up by gift id during binding. A coupon whose propid equals a gift's
     * id overrides that gift's own discount text.
     */
    var giftDiscountPropBeanList: List<GiftDiscountPropBean> = ArrayList()

    /**
     * Evaluated once, when the adapter is constructed.
     */
    var isLandscape = DensityUtil.getScreenWidth() > DensityUtil.getScreenHeight()
    var stockHeight: Int = DensityUtil.dip2px(108f)
    /**
     * Row height in pixels for common items, converted from 108dp. GiftItemViewHolder applies it
     * when the holder is created.
     */
    var commonHeight: Int = DensityUtil.dip2px(108f)
    /**
     * Written into each item's tag on bind. It is later copied into the WantGift built when that
     * item is clicked.
     */
    var typePosition = 0


    /**
     * Applies to the whole adapter, not to single positions. Flipping it only changes view types
     * for items bound afterwards.
     */
    var isStock = false

    /**
     * Both view types inflate the same layout. They differ only in the layout params and the
     * starting visibility their holder classes set.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseGiftItemViewHolder {
        val view =
            LayoutInflater.from(context).inflate(R.layout.abslist_item_giftbox, parent, false)

        if (viewType == TYPE_COMMON) { // 正常礼物
            return GiftItemViewHolder(view)
        } else {
            return GiftItemStockViewHolder(view) // 库存礼物
        }
    }

    override fun getItemCount(): Int {
        return datas.size
    }

    override fun getItemViewType(position: Int): Int {
        if (isStock)
            return TYPE_STOCK
        else
            return TYPE_COMMON
    }

    /**
     * Full bind: called directly, or from the payload overload when no payload is given.
     */
    override fun onBindViewHolder(viewHolder: BaseGiftItemViewHolder, position: Int) {
        val gift = datas[position]


        // The click listener reads these three tags back from the view, so a click always sees the
        // gift, position and typePosition from the most recent bind.
        viewHolder.itemView.setTag(R.id.tag_gift_position, position)
        viewHolder.itemView.setTag(R.id.tag_gift, gift)
        viewHolder.itemView.setTag(R.id.tag_gift_typeposition, typePosition)
        viewHolder.giftName?.text = gift.title
        // A price of the string "0" hides the price view. Gifts with cid "17" show the price with
        // 贝壳, and all others with M币.
        if ("0" == gift.price) {
            viewHolder.giftPrice?.visibility = View.GONE
        } else {
            viewHolder.giftPrice?.visibility = View.VISIBLE


            if ("17" == gift.cid) {
                viewHolder.giftPrice?.text = gift.price + " 贝壳"
            } else {
                viewHolder.giftPrice?.text = gift.price + "M币"

            }
        }
        // Only stock items touch the count, expiry and timer views. Common items keep the
        // visibility their holder set at creation.
        if (getItemViewType(position) == TYPE_STOCK) {
            // A positive expiry timestamp switches from the plain "N个" count to the total plus an
            // expiry line. When under a minute remains, getExpiryDateInfo returns null and the
            // line shows empty.
            if (gift.stockExtm > 0) {
                viewHolder.giftNum?.visibility = View.GONE
                viewHolder.stockTotal?.text = gift.stockNum.toString()

                val stockExNum = gift.stockExNum.toString()
                viewHolder.stockExTmInfo?.text = getExpiryDateInfo(stockExNum, gift.stockExtm) ?: ""
                setExpiryLayoutVisibility(
                    viewHolder.stockTotalFL,
                    viewHolder.stockTotal,
                    viewHolder.stockExTmInfo,
                    View.VISIBLE
                )
            } else {
                viewHolder.giftNum?.visibility = View.VISIBLE
                viewHolder.giftNum?.text = gift.stockNum.toString() + "个"
                setExpiryLayoutVisibility(
                    viewHolder.stockTotalFL,
                    viewHolder.stockTotal,
                    viewHolder.stockExTmInfo,
                    View.GONE
                )
            }
            // Only the gift with id "-1001" shows a countdown, and only while its second count is
            // positive.
            if ("-1001" == gift.id) {
                if (gift.second > 0) {
                    viewHolder.giftTime?.visibility = View.VISIBLE
                    viewHolder.giftTime?.text = TimeUtils.getMsBySecond(gift.second)
                } else {
                    viewHolder.giftTime?.visibility = View.GONE
                }
            } else {
                viewHolder.giftTime?.visibility = View.GONE
            }
        }


        // An animated box image wins over giftUrl. Its tag is set to TAG_ANIM, so a later static
        // bind on this holder never matches the tag and always reloads.
        val boxImg = gift.box_img
        val imgURL: String = if (boxImg != null) boxImg.img else ""
        //设置图片(设置Gif)
        if (!TextUtils.isEmpty(imgURL) && imgURL.endsWith(".gif")) {
            viewHolder.giftImage?.visibility = View.VISIBLE
            viewHolder.giftImage?.setGifURI(Uri.parse(imgURL))
            viewHolder.giftImage?.tag = TAG_ANIM
        } else {//静态
            if (!TextUtils.isEmpty(gift.giftUrl)) {//礼物地址
                viewHolder.giftImage?.visibility = View.VISIBLE
                // The tag caches the URL last loaded into this view. A recycled holder rebound to
                // the same gift therefore skips reloading the image.
                if (gift.giftUrl != viewHolder.giftImage?.tag) {
                    viewHolder.giftImage?.setImageURI(gift.giftUrl)
                    viewHolder.giftImage?.tag = gift.giftUrl
                }
            } else {
                viewHolder.giftImage?.visibility = View.INVISIBLE
                // Clearing the tag makes sure the next non-empty URL bound here gets loaded.
                viewHolder.giftImage?.tag = ""
            }
        }
        //更新折扣信息
        var discount = gift.discount

        // 礼物的折扣信息
        val discountProp = getGiftDiscountPropById(gift.id)
        LogUtils.d(
            "GiftBoxRVAdapter",
            "礼物 " + gift.title + ", id = " + gift.id + " , 折扣券 : " + discountProp + " "
        )
        // A coupon overrides the gift's own discount. For example, a coupon discount of "8" is
        // shown as "8折". Without a matching coupon, gift.discount is shown as it is, or the view
        // is hidden if it is empty.
        if (discountProp != null && !TextUtils.isEmpty(discountProp.discount)) {
            // 要显示的折扣信息
            discount = discountProp.discount + "折"
            LogUtils.d(
                "GiftBoxRVAdapter",
                "礼物折扣券 : id = " + gift.id + " , " + gift.title + " , 折扣 : discount = " + discountProp.discount
            )
        }

        if (!TextUtils.isEmpty(discount)) {
            viewHolder.disCount?.visibility = View.VISIBLE
            viewHolder.disCount?.text = discount
        } else {
            viewHolder.disCount?.visibility = View.GONE
        }


        val giftLabelList = gift.labelList
        // Up to three labels map onto bgText, bgText1 and bgText2 in order; any labels past the
        // third are ignored. Each label that is shown still passes through showLabel, which can
        // hide it.
        if (giftLabelList != null && giftLabelList.size > 0) {
            viewHolder.bgText?.let { showLabel(it, giftLabelList[0]) }
            when (giftLabelList.size) {
                1 -> {
                    viewHolder.bgText1?.visibility = View.GONE
                    viewHolder.bgText2?.visibility = View.GONE
                }
                2 -> {
                    viewHolder.bgText1?.let { showLabel(it, giftLabelList[1]) }
                    viewHolder.bgText2?.visibility = View.GONE
                }
                else -> {
                    viewHolder.bgText1?.let { showLabel(it, giftLabelList[1]) }
                    viewHolder.bgText2?.let { showLabel(it, giftLabelList[2]) }
                }
            }
        } else {
            viewHolder.bgText?.visibility = View.GONE
            viewHolder.bgText1?.visibility = View.GONE
            viewHolder.bgText2?.visibility = View.GONE
        }
        // Highlights the item whose gift matches the shared selection.
        if (MultiGiftSecnCheckUtils.giftAtomicReference == null) {
            viewHolder.itemView.setBackgroundResource(R.drawable.gift_box_item_bg)
        } else {
            if (MultiGiftSecnCheckUtils.giftAtomicReference != null) {
                if (MultiGiftSecnCheckUtils.isEqualsGiftAndWant(
                    gift,
                    MultiGiftSecnCheckUtils.giftAtomicReference
                )
            ) {
                viewHolder.itemView.setBackgroundDrawable(context.resources.getDrawable(R.drawable.giftbox_gift_select_bg))
                // Keeps the stored position in step with where the selected gift is bound now, in
                // case it has moved within the list.
                if (MultiGiftSecnCheckUtils.giftAtomicReference.giftPos != position) {
                    MultiGiftSecnCheckUtils.giftAtomicReference.giftPos = position
                }
            } else  {
                viewHolder.itemView.setBackgroundResource(R.drawable.gift_box_item_bg)
            }
            }

        }
    }

    /**
     * Keeps the frame, total and expiry text always switching together.
     */
    private fun setExpiryLayoutVisibility(
        stockTotalLL: FrameLayout?,
        stockTotal: TextView?,
        stockExtmInfo: TextView?,
        visibility: Int
    ) {
        stockTotalLL?.visibility = visibility
        stockTotal?.visibility = visibility
        stockExtmInfo?.visibility = visibility
    }

    private fun showLabel(labelView: TextView, labelBean: GiftLabel) {
        // A label is shown only with both a positive background resource and a non-empty name;
        // otherwise its view is hidden.
        if (labelBean.resId > 0 && !TextUtils.isEmpty(labelBean.name)) {
            labelView.visibility = View.VISIBLE
            labelView.setBackgroundResource(labelBean.resId)
            labelView.text = labelBean.name
        } else
            labelView.visibility = View.GONE
    }


    /**
     * Partial rebind. Only the first payload is looked at, and any payload other than "redPacket"
     * changes nothing on screen.
     */
    override fun onBindViewHolder(
        holder: BaseGiftItemViewHolder,
        position: Int,
        payloads: List<Any>
    ) {
        LogUtils.i(LOGTAG, "item onBindViewHolder $position $payloads")
        if (payloads.isEmpty())
            onBindViewHolder(holder, position)
        else {
            val payLoad = payloads[0]
            // Refreshes just the countdown text and the count. Image, price and labels are left as
            // bound before.
            if ("redPacket" == payLoad) {
                val gift = datas[position]
                holder.giftTime?.text = TimeUtils.getMsBySecond(gift.second)
                holder.giftNum?.visibility = View.VISIBLE
                holder.giftNum?.text = gift.stockNum.toString() + "个"


            }
        }
    }

    override fun getItemId(position: Int): Long {
        // Converts the gift id string to a Long. Ids must therefore be numeric strings, or this
        // throws NumberFormatException.
        return datas[position].id.toLong()
    }

    fun getItem(position: Int): Gift {
        return datas[position];
    }

    /**
     * Returns null when the id is empty or the user is not logged in. Logged-out users thus only
     * ever see each gift's own discount. Otherwise it returns the first coupon whose propid equals
     * the id.
     */
    private fun getGiftDiscountPropById(giftId: String?): GiftDiscountPropBean? {
        if (TextUtils.isEmpty(giftId)) {
            return null
        }
        if (!UserInfoUtils.isLogin()) {
            return null
        }
        for (bean in giftDiscountPropBeanList) {
            if (TextUtils.equals(giftId, bean.propid)) {
                return bean
            }
        }
        return null
    }

    /**
     * With checked set, the event carries a SelectGiftInfo holding the gift and the item's
     * geometry. x and y come from the view's position inside its parent, and screenLocation from
     * its position in the window. Without a view, isShowPopDes is set to false. When unchecked,
     * the event is posted with no selectGiftInfo assigned.
     */
    fun sendChecked(gift: Gift, checked: Boolean, view: View?, position: Int) {
        val event = GiftBoxSelectEvent()
        if (checked) {
            val info = SelectGiftInfo()
            info.selectedGiftId = gift.id
            info.gift = gift
            if (view != null) {
                info.itemViewW = view.width
                info.itemViewH = view.height
                info.itemViewX = view.x.toInt()
                info.itemViewY = view.y.toInt()
                val location = IntArray(2)
                view.getLocationInWindow(location)
                info.screenLocation = location
            }
            if (view == null) {
                info.isShowPopDes = false
            }
            event.selectGiftInfo = info
            LogUtils.e(LOGTAG, "发送选中事件 posttion = $position")
        } else {
            LogUtils.e(LOGTAG, "发送取消选中事件 posttion = $position")
        }
        // The same event object goes to both buses, so subscribers on either one get it.
        V6RxBus.postEvent(event)
        EventManager.getDefault().nodifyObservers(event, "gift check")
    }

    // 根据剩余时间生成“天/小时/分钟”的过期提示，不足一分钟时返回 null
    private fun getExpiryDateInfo(exTmNum: String, exTm: Long): Spanned? {
        // exTm is in seconds and is scaled to milliseconds. For example, 2.5 × TimeUtils.DAY
        // remaining gives "2" days, because integer division drops the fraction. The hour and
        // minute branches floor the same way.
        val expiryMillis = exTm * 1000
        LogUtils.e("stock", TimeUtils.getDateDetailForFigure(expiryMillis))
        val remainingMillis = expiryMillis - System.currentTimeMillis()
        if (remainingMillis > TimeUtils.DAY) {
            val days = remainingMillis / TimeUtils.DAY
            return Html.fromHtml(
                ContextHolder.getContext()
                    .getString(R.string.expiry_info, exTmNum, days.toString(), "天")
            )
        }
        // Hours are used from 3600001 ms up to, but not including, one TimeUtils.DAY.
        if (remainingMillis in 3600001L until TimeUtils.DAY) {
            val hours = remainingMillis / TimeUtils.HOUR
            return Html.fromHtml(
                ContextHolder.getContext()
                    .getString(R.string.expiry_info, exTmNum, hours.toString(), "小时")
            )
        }
        // Minutes are used from 60001 ms up to, but not including, one TimeUtils.HOUR. Anything at
        // or below 60000 ms, including an expiry already past, falls through to null.
        if (remainingMillis in 60001L until TimeUtils.HOUR) {
            val minutes = remainingMillis / TimeUtils.MINUTE
            return Html.fromHtml(
                ContextHolder.getContext()
                    .getString(R.string.expiry_info, exTmNum, minutes.toString(), "分钟")
            )
        }
        return null
    }

    /**
     * Looks up every child view once, when the holder is created. Each one is nullable, so binding
     * works through safe calls whether or not the layout contains that view.
     */
    open inner class BaseGiftItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var giftName: TextView? = null
        var giftPrice: TextView? = null
        var giftNum: TextView? = null
        var stockTotalFL: FrameLayout? = null
        var stockTotal: TextView? = null
        var stockExTmInfo: TextView? = null

        var giftImage: V6ImageView? = null

        var bgText: TextView? = null
        var bgText1: TextView? = null
        var bgText2: TextView? = null

        var giftTime: TextView? = null


        var disCount: TextView? = null

        init {
            giftName = itemView.findViewById(R.id.tv_gift_name_boxgift)
            giftPrice = itemView.findViewById(R.id.tv_gift_price_boxgift)
            giftNum = itemView.findViewById(R.id.tv_gift_num)
            stockTotalFL = itemView.findViewById(R.id.stock_total_rl)
            stockTotal = itemView.findViewById(R.id.stock_total)
            stockExTmInfo = itemView.findViewById(R.id.tv_stock_extm_info)
            giftImage = itemView.findViewById(R.id.iv_gift_image_boxgift)

            bgText = itemView.findViewById(R.id.iv_gift_text)
            bgText1 = itemView.findViewById(R.id.iv_gift_text1)
            bgText2 = itemView.findViewById(R.id.iv_gift_text2)
            giftTime = itemView.findViewById(R.id.tv_gift_time)
            disCount = itemView.findViewById(R.id.tv_discount)
            // The handler reads the gift and position from the view's tags, set on the last bind,
            // rather than from the holder's adapter position.
            itemView.setOnClickListener { view1: View? ->
                Tracker.onClick(
                    view1
                )
                // Until the first bind the tags are not set, so a click at that point does
                // nothing.
                if (view1!!.getTag(R.id.tag_gift) != null) {
                    val gift = view1.getTag(R.id.tag_gift) as Gift
                    val positon = view1.getTag(R.id.tag_gift_position) as Int
                    val typepositon = view1.getTag(R.id.tag_gift_typeposition) as Int
                    LogUtils.e(LOGTAG, "click position = " + +positon + " ------" + datas.size)
                    // Toggles the shared selection. Clicking the gift that is already selected
                    // clears it and sends a deselect. Clicking any other gift replaces the
                    // selection with a new WantGift and sends a select.
                    if (MultiGiftSecnCheckUtils.giftAtomicReference != null) {
                        if (MultiGiftSecnCheckUtils.isEqualsGiftAndWant(
                                gift,
                                MultiGiftSecnCheckUtils.giftAtomicReference
                            )
                        ) {
                            LogUtils.e(
                                LOGTAG,
                                "点中的是已经选中的礼物 posttion = " + +positon
                            )
                            MultiGiftSecnCheckUtils.giftAtomicReference = null
                            sendChecked(gift, false, itemView, positon)
                        } else {
                            MultiGiftSecnCheckUtils.giftAtomicReference =
                                WantGift(gift.id, typepositon, positon, gift.cid)
                            sendChecked(gift, true, itemView, positon)
                        }
                    } else {
                        MultiGiftSecnCheckUtils.giftAtomicReference =
                            WantGift(gift.id, typepositon, positon, gift.cid)
                        LogUtils.e(
                            LOGTAG,
                            "没有选中第一次选中 position= $positon"
                        )
                        sendChecked(gift, true, itemView, positon)
                    }
                }
            }
        }
    }

    /**
     * Common items get a fixed height of commonHeight. The common bind path never sets the count
     * or expiry views, so they are hidden here instead.
     */
    inner class GiftItemViewHolder(itemView: View) : BaseGiftItemViewHolder(itemView) {
        init {
            itemView.layoutParams =
                RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, commonHeight)
            giftNum?.visibility = View.GONE
            setExpiryLayoutVisibility(stockTotalFL, stockTotal, stockExTmInfo, View.GONE)
        }
    }

    /**
     * Stock items fill the parent in both directions instead of using a fixed height.
     */
    inner class GiftItemStockViewHolder(itemView: View) : BaseGiftItemViewHolder(itemView) {
        init {
            itemView.layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
    }
}
