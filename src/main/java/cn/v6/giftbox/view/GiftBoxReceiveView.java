package cn.v6.giftbox.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.v6.giftbox.R;
import cn.v6.v6library.bean.UserInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The single receiver: shows who the gift goes to, with an arrow that points up while the list of
 * users to pick from is open.
 */
public class GiftBoxReceiveView extends LinearLayout {
    /**
     * Final and only ever refilled, so a list obtained from getmShowGiftUserList stays current.
     */
    private final List<UserInfoBean> mShowGiftUserList = new ArrayList<>();
    private TextView targetView;
    private View arrowView;

    public GiftBoxReceiveView(Context context) {
        this(context, null);
    }

    public GiftBoxReceiveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundResource(R.drawable.giftbox_receive_bg);
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        setPadding(padding, 0, padding, 0);
        inflate(context, R.layout.giftbox_receive_view, this);
        targetView = findViewById(R.id.giftbox_tv_receive_target);
        arrowView = findViewById(R.id.giftbox_v_receive_arrow);
    }

    /**
     * The given users replace the list; the list object itself stays the same.
     */
    public void setNewData(List<UserInfoBean> users) {
        mShowGiftUserList.clear();
        // Null just empties the list.
        if (users != null) {
            mShowGiftUserList.addAll(users);
        }
    }

    /**
     * This is the live list, not a copy. Changing it changes this view's data.
     */
    public List<UserInfoBean> getmShowGiftUserList() {
        return mShowGiftUserList;
    }

    public void showToUserArrow(boolean open) {
        arrowView.setBackgroundResource(open ? R.drawable.gift_send_count_choose_arrow_up
                : R.drawable.gift_send_count_choose_arrow_down);
    }

    public void setTargetViewText(String alias) {
        // A null alias shows the prefix followed by a space only.
        targetView.setText(getResources().getString(R.string.giftbox_send_to) + " " + (alias == null ? "" : alias));
    }
}
