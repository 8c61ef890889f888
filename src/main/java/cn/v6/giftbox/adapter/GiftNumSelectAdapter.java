/*
 * Binds gift-count choices to a RecyclerView as tappable chips, styled by whether each SendNum is
 * selected and starred. getItemViewType picks a layout from the parsed count, and
 * onCreateViewHolder inflates that layout and sets its text padding. fillDataView then applies
 * colours, background and star. The holder filters taps and passes the position to
 * OnClickItemListener. The adapter never sets isSelect itself, so the listener's owner must update
 * the list and refresh it. getCheckdNum reads back the selected entry.
 */
package cn.v6.giftbox.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.v6.gift.bean.SendNum;
import cn.v6.giftbox.R;
import cn.v6.v6library.utils.CharacterUtils;
import cn.v6.v6library.utils.DensityUtil;
import cn.v6.v6library.utils.FastDoubleClickUtil;

import com.bytedance.applog.tracker.Tracker;

import java.util.ArrayList;
import java.util.List;

public class GiftNumSelectAdapter extends RecyclerView.Adapter<GiftNumSelectAdapter.BaseViewHolderPadding> {

    private String TAG = "GiftNumSelectAdapter";

    // 内边距
    public static final int TYPE_PADDING15 = 0x0001;
    /**
     * These are the view-type codes returned by getItemViewType: TYPE_PADDING0 is used only for a
     * count that converts to 1, and TYPE_PADDING15 for every other count.
     */
    public static final int TYPE_PADDING0 = 0x0002;

    /**
     * 数据源集合
     */
    private List<SendNum> sendNums;

    /**
     * Receives the position of a tapped chip that is not yet selected; while null, taps are
     * checked but go nowhere.
     */
    private OnClickItemListener mOnClickItemListener;

    // 各种颜色
    private int yelloColor;
    /**
     * Text colours: yellow for a selected starred chip, white for a selected plain chip, and gray
     * (white at alpha 0x80) for any unselected chip.
     */
    private int grayColor;
    private int whiteColor;

    public List<SendNum> getmList() {
        return sendNums;
    }

    public GiftNumSelectAdapter(List<SendNum> sendNums) {
        // The constructor copies the given list into a new ArrayList, so later edits to the
        // caller's list do not reach the adapter.
        this.sendNums = new ArrayList<>();
        this.sendNums.clear();
        this.sendNums.addAll(sendNums);
        yelloColor = Color.parseColor("#FBB803");
        grayColor = Color.parseColor("#80ffffff");
        whiteColor = Color.parseColor("#ffffff");
    }

    /**
     * Unlike the constructor, this keeps the caller's list itself, so changes to it show up at the
     * next bind. It does not notify the RecyclerView.
     */
    public void setmList(List<SendNum> mList) {
        this.sendNums = mList;
    }

    @Override
    public BaseViewHolderPadding onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolderPadding baseViewHolderPadding;
        // Padding is set in code after inflating, which overrides any padding in the layout XML:
        // 15dp left and right here, and none in the other branch.
        if (viewType == TYPE_PADDING15) { // 具有内边距
            View view = generateViewHolder(parent, R.layout.item_gift_num_padding);
            baseViewHolderPadding = new ViewHolderPadding15(view);
            baseViewHolderPadding.gift_num_text.setPadding(DensityUtil.dip2px(15), 0, DensityUtil.dip2px(15), 0);
        } else { // 不具有内边距
            View view = generateViewHolder(parent, R.layout.item_gift_num);
            baseViewHolderPadding = new ViewHolderPadding(view);
            baseViewHolderPadding.gift_num_text.setPadding(0, 0, 0, 0);
        }
        return baseViewHolderPadding;
    }

    /**
     * 生成View
     *
     * @param group
     * @param layoutId
     * @return
     */
    private View generateViewHolder(ViewGroup group, int layoutId) {
        return LayoutInflater.from(group.getContext()).inflate(layoutId, group, false);
    }

    @Override
    public void onBindViewHolder(GiftNumSelectAdapter.BaseViewHolderPadding holder, int position) {
        fillDataView(holder, position);
    }

    private void fillDataView(GiftNumSelectAdapter.BaseViewHolderPadding holder, int position) {
        // Both branches style the chip the same way and differ only in the holder cast, which must
        // match what onCreateViewHolder built for this view type. For example, a selected starred
        // entry gets yellow text on gift_num_select_bg_yel, a selected plain one white on
        // gift_num_select_bg_red, and an unselected one gray on gift_num_bg.
        if (getItemViewType(position) == TYPE_PADDING15) {
            // 有padding
            ViewHolderPadding15 padding15 = (ViewHolderPadding15) holder;
            final SendNum sendNum = sendNums.get(position);
            if (sendNum.isSelect) {
                if ("1".equals(sendNum.isStar)) {
                    padding15.gift_num_text.setTextColor(yelloColor);
                    padding15.gift_num_text.setBackgroundResource(R.drawable.gift_num_select_bg_yel);
                } else {
                    padding15.gift_num_text.setTextColor(whiteColor);
                    padding15.gift_num_text.setBackgroundResource(R.drawable.gift_num_select_bg_red);
                }
            } else {
                padding15.gift_num_text.setTextColor(grayColor);
                padding15.gift_num_text.setBackgroundResource(R.drawable.gift_num_bg);
            }

            // INVISIBLE rather than GONE keeps the star's slot in the layout whether or not the
            // entry is starred.
            if ("1".equals(sendNum.isStar)) {
                padding15.iv_star.setVisibility(View.VISIBLE);
            } else {
                padding15.iv_star.setVisibility(View.INVISIBLE);
            }
            padding15.gift_num_text.setText(sendNum.num);
        } else if (getItemViewType(position) == TYPE_PADDING0) {
            // 没有padding
            ViewHolderPadding padding = (ViewHolderPadding) holder;
            final SendNum sendNum = sendNums.get(position);
            if (sendNum.isSelect) {
                if ("1".equals(sendNum.isStar)) {
                    padding.gift_num_text.setTextColor(yelloColor);
                    padding.gift_num_text.setBackgroundResource(R.drawable.gift_num_select_bg_yel);
                } else {
                    padding.gift_num_text.setTextColor(whiteColor);
                    padding.gift_num_text.setBackgroundResource(R.drawable.gift_num_select_bg_red);
                }
            } else {
                padding.gift_num_text.setTextColor(grayColor);
                padding.gift_num_text.setBackgroundResource(R.drawable.gift_num_bg);
            }

            if ("1".equals(sendNum.isStar)) {
                padding.iv_star.setVisibility(View.VISIBLE);
            } else {
                padding.iv_star.setVisibility(View.INVISIBLE);
            }
            padding.gift_num_text.setText(sendNum.num);
        }
    }

    @Override
    public int getItemCount() {
        return sendNums == null ? 0 : sendNums.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type depends on the count text. "1" converted by CharacterUtils gives
        // TYPE_PADDING0, while "10" or "99" gives TYPE_PADDING15.
        int i = CharacterUtils.convertToInt(sendNums.get(position).num);
        if (i == 1) {
            return TYPE_PADDING0;
        } else {
            return TYPE_PADDING15;
        }
    }

    /**
     * 设置点击监听
     */
    public void setOnClickItemListener(OnClickItemListener onClickItemListener) {
        this.mOnClickItemListener = onClickItemListener;
    }

    /**
     * 点击监听回调接口
     */
    public interface OnClickItemListener {

        /**
         * 选中
         *
         * @param position
         */
        void onCheckedNum(int position);
    }

    class ViewHolderPadding15 extends BaseViewHolderPadding {
        ViewHolderPadding15(View itemView) {
            super(itemView);
        }
    }

    class ViewHolderPadding extends BaseViewHolderPadding {
        ViewHolderPadding(View itemView) {
            super(itemView);
        }
    }

    class BaseViewHolderPadding extends RecyclerView.ViewHolder {

        protected TextView gift_num_text;
        protected ImageView iv_star;

        public BaseViewHolderPadding(View itemView) {
            super(itemView);
            gift_num_text = (TextView) itemView.findViewById(R.id.gift_num_text);
            iv_star = (ImageView) itemView.findViewById(R.id.num_star);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Tracker.onClick(view);
                    // getBindingAdapterPosition can be RecyclerView.NO_POSITION (-1) while the
                    // item is being removed or rebound, hence the range checks below.
                    int position = getBindingAdapterPosition();
                    // A tap is dropped when FastDoubleClickUtil reports a rapid repeat, when there
                    // is no list, or when the position falls outside it.
                    if (FastDoubleClickUtil.isFastDoubleClick() || sendNums == null || position >= sendNums.size() || position < 0) {
                        return;
                    }
                    SendNum sendNum = sendNums.get(position);
                    // Tapping the chip that is already selected does nothing, so the listener only
                    // hears about a change of choice.
                    if (sendNum.isSelect) {
                        return;
                    }
                    if (mOnClickItemListener != null) {
                        mOnClickItemListener.onCheckedNum(position);
                    }
                }
            });
        }
    }

    /**
     * Scans in list order and returns the first entry with isSelect set, or null when none is
     * selected.
     */
    public SendNum getCheckdNum() {
        for(SendNum num:sendNums){
            if(num.isSelect){
                return num;
            }
        }
        return null;
    }
}
