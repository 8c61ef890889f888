/*
 * Custom RelativeLayout that inflates a header card with a background image, an avatar, a name and
 * a message, and fills it from a GiftInfo. The level picks whether the by-side or the to-side
 * avatar and name are shown. For type 4020 the background becomes clickable and posts a jump
 * request on V6RxBus.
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

public class GiftOneHeadView extends RelativeLayout{

    public V6ImageView iv_pic;
    public TextView tv_name;
    public TextView tv_msg;
    public V6ImageView v6BackGround;

    public GiftOneHeadView(Context context) {
        this(context,null);
    }

    public GiftOneHeadView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public GiftOneHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        View.inflate(context, R.layout.include_gift_one_head_view,this);
        v6BackGround=findViewById(R.id.iv_video_background);
        iv_pic=findViewById(R.id.iv_pic);
        tv_name=findViewById(R.id.tv_name);
        tv_msg=findViewById(R.id.tv_msg);
    }
    public void setGiftInfo(GiftInfo giftInfo,int level){
        // Returns early if inflation did not yield the background view; the other child views are
        // then assumed present.
        if (v6BackGround==null) return ;
        // A fresh GiftInfo made per call carries only the link fields to the bus, so listeners do
        // not get the source object; the same instance is reused by every click of this binding.
        final GiftInfo newgiftInfo=new GiftInfo();
        //设置活动背景地址
        v6BackGround.setImageURI(giftInfo.getBgPic());
        // Level 0 shows the by-side avatar and name, any other level the to-side ones; an empty
        // picture URL leaves the previous avatar in place.
        if (level==0){
            if (!TextUtils.isEmpty(giftInfo.getByPic())) iv_pic.setImageURI(giftInfo.getByPic());
            tv_name.setText(giftInfo.getByName());
        }else{
            if (!TextUtils.isEmpty(giftInfo.getToPic())) iv_pic.setImageURI(giftInfo.getToPic());
            tv_name.setText(giftInfo.getToName());
        }
        // Html.fromHtml parses markup in the prop message and toString drops the styling, so only
        // plain text is shown.
        tv_msg.setText(Html.fromHtml(giftInfo.getPropMsg()).toString());

        //只有类型4020的活动背景支持点击
        if (4020==giftInfo.getTypeId()){
            v6BackGround.setClickable(true);
            v6BackGround.setOnClickListener(v -> {
                Tracker.onClick(v);
                // Link type "1" with a uid posts the type and uid, and type "2" with a link posts
                // the type and link; any other value or an empty target makes the click do
                // nothing. Events are posted only when the view's context is an Activity.
                if ("1".equals(giftInfo.getLinktype()) && !TextUtils.isEmpty(giftInfo.getLinktuid())){//跳uid
                    if (getContext() instanceof Activity){
                        newgiftInfo.setLinktype("1");
                        newgiftInfo.setLinktuid(giftInfo.getLinktuid());
                        V6RxBus.INSTANCE.postEvent(newgiftInfo);
                    }
                }else if ("2".equals(giftInfo.getLinktype()) && !TextUtils.isEmpty(giftInfo.getLink())){//跳链接
                    if (getContext() instanceof Activity){
                        newgiftInfo.setLinktype("2");
                        newgiftInfo.setLink(giftInfo.getLink());
                        V6RxBus.INSTANCE.postEvent(newgiftInfo);
                    }
                }
            });
        }else{
            v6BackGround.setClickable(false);
        }

    }
}
