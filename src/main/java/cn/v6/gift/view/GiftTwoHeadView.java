/*
 * Shows a two-avatar gift banner. setGiftInfo fills the background image, sender and receiver
 * pictures, names and message from a GiftInfo. For type 4020 it also makes the background
 * clickable, and a click posts a new GiftInfo carrying only the link fields to V6RxBus.
 */
package cn.v6.gift.view;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.v6.gift.R;
import cn.v6.gift.bean.GiftInfo;

import com.bytedance.applog.tracker.Tracker;
import com.common.base.image.V6ImageView;
import com.common.bus.V6RxBus;

public class GiftTwoHeadView extends RelativeLayout {

    public V6ImageView v6BackGround;
    public V6ImageView byPic;
    public V6ImageView toPic;
    public TextView byName;
    public TextView toName;
    public TextView tv_msg;


    public GiftTwoHeadView(Context context) {
        this(context, null);
    }

    public GiftTwoHeadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GiftTwoHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    private void init(Context context) {
        // Inflates the layout into this view, so the ids looked up below must exist in
        // include_gift_with_two_head.
        View.inflate(context, R.layout.include_gift_with_two_head, this);
        v6BackGround = findViewById(R.id.iv_background);
        byPic = findViewById(R.id.iv_by_pic);
        toPic = findViewById(R.id.iv_to_pic);
        byName = findViewById(R.id.tv_by_text);
        toName = findViewById(R.id.tv_to_text);
        tv_msg = findViewById(R.id.tv_msg);
    }

    public void setGiftInfo(GiftInfo giftInfo) {
        if (v6BackGround == null) {
            // Nothing is bound if the background view was not found during inflation.
            return;
        }
        // Created once per binding and shared by every click; only the link fields set in the
        // listener are filled in.
        final GiftInfo info = new GiftInfo();
        v6BackGround.setImageURI(giftInfo.getBgPic());
        byPic.setImageURI(giftInfo.getByPic());
        toPic.setImageURI(giftInfo.getToPic());
        byName.setText(giftInfo.getByName());
        toName.setText(giftInfo.getToName());
        // The HTML is parsed and turned back into a plain string, so tags are stripped and their
        // styling is lost.
        tv_msg.setText(Html.fromHtml(giftInfo.getPropMsg()).toString());
        if (4020 == giftInfo.getTypeId())
        {
            v6BackGround.setClickable(true);
            v6BackGround.setOnClickListener(v -> {
                Tracker.onClick(v);
                // linktype "1" needs a non-empty linktuid and "2" needs a non-empty link; any
                // other combination, or a context that is not an Activity, posts nothing.
                if ("1".equals(giftInfo.getLinktype()) && !TextUtils.isEmpty(giftInfo.getLinktuid())) {
                    if (getContext() instanceof Activity) {
                        info.setLinktype("1");
                        info.setLinktuid(giftInfo.getLinktuid());
                        V6RxBus.INSTANCE.postEvent(info);
                    }
                } else if ("2".equals(giftInfo.getLinktype()) && !TextUtils.isEmpty(giftInfo.getLink())) {
                    if (getContext() instanceof Activity) {
                        info.setLinktype("2");
                        info.setLink(giftInfo.getLink());
                        V6RxBus.INSTANCE.postEvent(info);
                    }
                }
            });
        } else {
            // Makes the background non-clickable, so a listener left from an earlier 4020 binding
            // no longer runs.
            v6BackGround.setClickable(false);
        }
    }
}
