/*
 * Shows one circular avatar per RadioUser in a RecyclerView, with that user's mic seat label. The
 * selected user gets a 1dp coloured border and a selected label state. Each bind builds a new
 * Fresco drawee hierarchy with a placeholder and circular rounding for the avatar. Only taps on
 * the avatar are reported, by position, through OnClickItemListener, whose owner must handle any
 * selection change.
 */
package cn.v6.giftbox.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.v6.giftbox.R;
import cn.v6.v6library.ContextHolder;
import cn.v6.v6library.bean.RadioUser;
import cn.v6.v6library.utils.DensityUtil;
import cn.v6.v6library.utils.FastDoubleClickUtil;

import com.bytedance.applog.tracker.Tracker;
import com.common.base.image.V6ImageView;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;

import java.util.List;

public class RadioSelectAdapter extends RecyclerView.Adapter<RadioSelectAdapter.ViewHolder> {
    /**
     * Held by reference, not copied, so the caller's edits appear at the next bind.
     */
    private List<RadioUser> mList;

    private OnClickItemListener mOnClickItemListener;

    public RadioSelectAdapter(List<RadioUser> mList) {
        this.mList = mList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = generateViewHolder(parent, R.layout.item_radio_mic);
        ViewHolder baseViewHolderPadding = new ViewHolder(view);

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
    public void onBindViewHolder(ViewHolder holder, final int i) {
        // Binding is skipped for a null or empty list; getItemCount returns zero in that case
        // anyway.
        if(mList!=null && !mList.isEmpty()){
            RadioUser radioUser = mList.get(i);

            // The avatar image is loaded from the user's uoption picuser URL.
            holder.mIvHeadPic.setImageURI(radioUser.getUoption().getPicuser());
            String micSeat = radioUser.getMicSeat();
            // The seat label is only written when micSeat is non-empty; otherwise the view keeps
            // whatever text it already has.
            if(!TextUtils.isEmpty(micSeat)){
                holder.mMicValue.setText(micSeat);
            }

            // A fresh RoundingParams on each bind makes the avatar a circle. Selected users get a
            // 1dp border in #ffeb555c and a selected label. Others get a border of width 0, so
            // none is drawn, and an unselected label.
            RoundingParams params = new RoundingParams();
            params.setRoundAsCircle(true);
            if(radioUser.isSelect()) {
                params.setBorder(Color.parseColor("#ffeb555c"), DensityUtil.dip2px(1));
                holder.mMicValue.setSelected(true);
            }else{
                params.setBorder(Color.parseColor("#ff71d5"), DensityUtil.dip2px(0));
                holder.mMicValue.setSelected(false);
            }
            // The hierarchy is rebuilt on every bind from the app context's resources, given the
            // placeholder and rounding, and set on the avatar, replacing the one from any earlier
            // bind.
            GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(
                    ContextHolder.getContext().getResources()).build();
            hierarchy.setPlaceholderImage(R.drawable.radio_portrait_default);
            hierarchy.setRoundingParams(params);
            holder.mIvHeadPic.setHierarchy(hierarchy);
        }
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size() ;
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
        void onClickHeadPic(int position);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private V6ImageView mIvHeadPic;

        private TextView mMicValue;

        ViewHolder(View view) {
            super(view);
            mIvHeadPic = view.findViewById(R.id.iv_head_icon);
            mMicValue = view.findViewById(R.id.tv_mic_value);

            mIvHeadPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Tracker.onClick(v);
                    // A tap is dropped on a rapid repeat, a null list or a position past the end;
                    // otherwise the listener gets the adapter position.
                    int position = getAdapterPosition();
                    if (FastDoubleClickUtil.isFastDoubleClick() || mList == null || position >= mList.size()) {
                        return;
                    }
                    if (mOnClickItemListener != null) {
                        mOnClickItemListener.onClickHeadPic(position);
                    }
                }
            });
        }
    }
}
