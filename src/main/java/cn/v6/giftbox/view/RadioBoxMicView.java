/*
 * The adapter is built over radioUserList, so callers that fill getRadioUserList must then call
 * notifyDataSetChanged to redraw the seats. Seat taps and the checkbox change each RadioUser's
 * select flag directly. The chosen-user card is driven by setSelectedUserBean and
 * setSelectedUserFollow, and taps on it post ShowUserDialogEvent or RadioFollowEvent on the bus.
 */
package cn.v6.giftbox.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.v6.giftbox.R;
import cn.v6.giftbox.adapter.RadioSelectAdapter;
import cn.v6.giftbox.event.RadioFollowEvent;
import cn.v6.giftbox.event.ShowUserDialogEvent;
import cn.v6.v6library.bean.RadioUser;
import cn.v6.v6library.bean.UserInfoBean;

import com.bytedance.applog.tracker.Tracker;
import com.common.bus.V6RxBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Receivers on the mic: one head picture per seat (a tap picks or drops that seat), an "all mics"
 * checkbox, and the card of the chosen user with its follow state. The seat list is one list
 * object that the gift box fills in place.
 */
public class RadioBoxMicView extends LinearLayout {
    /**
     * Final and shared with the adapter by reference, so every change has to be made in place.
     */
    private final List<RadioUser> radioUserList = new ArrayList<>();
    private RadioSelectAdapter adapter;
    private CheckBox allMicCheckBox;
    private TextView selectedUserView;
    private TextView followView;
    private UserInfoBean selectedUserBean;
    private boolean selectedUserFollow;

    public RadioBoxMicView(Context context) {
        this(context, null);
    }

    public RadioBoxMicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        inflate(context, R.layout.giftbox_radio_mic_view, this);
        allMicCheckBox = findViewById(R.id.giftbox_cb_all_mic);
        selectedUserView = findViewById(R.id.giftbox_tv_selected_user);
        followView = findViewById(R.id.giftbox_tv_follow);
        RecyclerView micList = findViewById(R.id.giftbox_rv_mic);
        micList.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        adapter = new RadioSelectAdapter(radioUserList);
        adapter.setOnClickItemListener(this::onClickHeadPic);
        micList.setAdapter(adapter);

        // Reads the checkbox state after the click: checking selects every seat and unchecking
        // clears every seat. The chosen-user card is left as it is.
        allMicCheckBox.setOnClickListener(v -> {
            Tracker.onClick(v);
            for (RadioUser user : radioUserList) {
                user.setSelect(allMicCheckBox.isChecked());
            }
            notifyDataSetChanged();
        });
        selectedUserView.setOnClickListener(v -> {
            Tracker.onClick(v);
            // Without a chosen user, a tap does nothing.
            if (selectedUserBean != null) {
                V6RxBus.INSTANCE.postEvent(new ShowUserDialogEvent(selectedUserBean.getId()));
            }
        });
        followView.setOnClickListener(v -> {
            Tracker.onClick(v);
            // Posts at most once per user: the state turns to followed right away, which also
            // disables the button, before any reply arrives.
            if (selectedUserBean != null && !selectedUserFollow) {
                V6RxBus.INSTANCE.postEvent(new RadioFollowEvent(selectedUserBean.getId()));
                setSelectedUserFollow(true);
            }
        });
    }

    /**
     * A tap toggles that seat. The checkbox shows whether every seat is picked, and the last
     * picked seat becomes the chosen user.
     */
    private void onClickHeadPic(int position) {
        // Ignores a position outside the list, such as a stale one after the list shrank.
        if (position < 0 || position >= radioUserList.size()) {
            return;
        }
        RadioUser user = radioUserList.get(position);
        user.setSelect(!user.isSelect());
        // Example: with three seats and two picked, tapping the third makes all true and checks
        // the box; tapping a picked seat instead unchecks it.
        boolean all = true;
        for (RadioUser u : radioUserList) {
            all &= u.isSelect();
        }
        allMicCheckBox.setChecked(all);
        // Dropping a seat leaves the card on whichever user it showed before.
        if (user.isSelect()) {
            setSelectedUserBean(user);
        }
        notifyDataSetChanged();
    }

    public List<RadioUser> getRadioUserList() {
        return radioUserList;
    }

    /**
     * Delegates to setSelectedUserBean with no extra work.
     */
    public void setSelectUserBean(UserInfoBean userBean) {
        setSelectedUserBean(userBean);
    }

    /**
     * The card shows the chosen user; a new user starts as not followed until the follow state is
     * reported.
     */
    public void setSelectedUserBean(UserInfoBean userBean) {
        // The follow state survives only when the same id is set again: reselecting user 42 keeps
        // followed, while switching to another id or to null resets it.
        if (selectedUserBean == null || userBean == null || !TextUtils.equals(userBean.getId(), selectedUserBean.getId())) {
            selectedUserFollow = false;
        }
        selectedUserBean = userBean;
        if (userBean == null) {
            // A null user hides both the name and the follow button.
            selectedUserView.setVisibility(GONE);
            followView.setVisibility(GONE);
        } else {
            selectedUserView.setText(userBean.getAlias());
            selectedUserView.setVisibility(VISIBLE);
            updateFollowView();
        }
    }

    public UserInfoBean getSelectedUserBean() {
        return selectedUserBean;
    }

    public void setSelectedUserFollow(boolean follow) {
        selectedUserFollow = follow;
        updateFollowView();
    }

    private void updateFollowView() {
        followView.setVisibility(selectedUserBean == null ? GONE : VISIBLE);
        // Once followed, the button shows the followed text and is disabled, so it cannot post
        // again.
        followView.setText(selectedUserFollow ? R.string.giftbox_followed : R.string.giftbox_follow);
        followView.setEnabled(!selectedUserFollow);
    }

    public boolean isCheckBoxChecked() {
        return allMicCheckBox.isChecked();
    }

    public void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
    }
}
