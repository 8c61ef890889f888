/*
 * Hosts native gift animations inside a Flutter platform view. The constructor builds one
 * RelativeLayout that holds a dynamic-animation layer, a full-size FrameLayout handed to the layer
 * manager, and a static gift view. It also subscribes to the bus for clean-button and static-gift
 * events. Flutter gets that layout through getView, and dispose tears down the managers and drops
 * the bus subscriptions.
 */
package com.pelsatix.emo.palyer

import android.content.Context
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout
import android.widget.RelativeLayout
import cn.v6.gift.bean.Gift
import cn.v6.gift.bean.StaticGift
import cn.v6.gift.event.GiftCleanAnimationBtnState
import cn.v6.gift.giftutils.GiftEffectsSwitch
import cn.v6.gift.manager.GiftDynamicView
import cn.v6.gift.manager.GiftLayerManager
import cn.v6.gift.manager.GiftStaticManager
import cn.v6.gift.view.GiftStaticView
import cn.v6.v6library.ContextHolder
import cn.v6.v6library.net.CommonObserver
import cn.v6.v6library.utils.DensityUtil
import cn.v6.v6library.utils.LogUtils
import cn.v6.v6library.utils.UserInfoUtils
import com.common.bus.V6RxBus
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.platform.PlatformView
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * messenger and params are accepted but never read here; id is used only to make TAG distinct for
 * each instance.
 */
class GiftPalyerView constructor(context: Context, messenger: BinaryMessenger?, id: Int, params: Any?): PlatformView {
    var context :Context = context;
    private var TAG = "GiftPalyerView_$id";
    private lateinit var giftDynamicView: GiftDynamicView
    private var giftPlayView: RelativeLayout = RelativeLayout(this.context)
    private var giftStaticView: GiftStaticView? = null
    private var giftStaticManager: GiftStaticManager? = null
    private val giftLayerManager = GiftLayerManager()
    init {
        LogUtils.d("DynamicGift","receice gift event")
        initEvent()
        giftPlayView = RelativeLayout(this.context)
        giftDynamicView=GiftDynamicView()
        giftDynamicView.setLifeCycleOwner(  ContextHolder.getLifecycleOwner())
        // giftPlayView becomes the root the dynamic view renders into, and both setters run before
        // commit.
        giftDynamicView.setRootDynamicView(giftPlayView)
        giftDynamicView.commit(this.context)
        // The FrameLayout is added before initGiftStaticManager, so the static view added
        // afterwards is drawn above it in the RelativeLayout.
        var flavaibale = FrameLayout(giftPlayView!!.context)
        giftPlayView.addView(flavaibale);
        // addView has already given the frame RelativeLayout layout params, so this block only
        // resizes them to fill the parent.
        flavaibale.layoutParams?.run {
            this.width = MATCH_PARENT
            this.height = MATCH_PARENT
        }
        giftLayerManager.setLifeCycleOwner(ContextHolder.getLifecycleOwner())
        giftLayerManager.commit(flavaibale)
        LogUtils.d("DynamicGift","receice gift event90")


        // giftPlayView is passed as the content view, so the static manager and the static view
        // share one root.
        initGiftStaticManager(giftPlayView)
    }
    private fun initEvent(){
        // Both subscriptions are keyed by TAG, which dispose uses to clear them; each instance
        // has its own key.
        V6RxBus.toObservable(TAG, GiftCleanAnimationBtnState::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // Only type "2" clears the dynamic animations; any other type is ignored.
                if (it.type == "2"){
                    giftDynamicView.giftCleanBtnClick()
                }
            }
        LogUtils.d("DynamicGift","receice gift event初始化了")
        V6RxBus.toObservable(
            TAG,
            StaticGift::class.java
        ).subscribe(object: CommonObserver<StaticGift>() {
            override fun onNext(staticGift: StaticGift) {
                LogUtils.e("gift", "receiveGift" )
                val gift: Gift? = staticGift.gift

                // A null gift, or one whose effect is 0 or less, never reaches the static queue.
                if (gift != null && gift.effect > 0 )
                {
                    // Effects play when no user is logged in or the effects switch is on
                    if (UserInfoUtils.getUserInfoBean() == null || GiftEffectsSwitch.isGiftEffectsSwitchOpen()) {
                        // The safe call drops a gift if the manager is still null, since initEvent
                        // runs before initGiftStaticManager in the constructor.
                        giftStaticManager?.add(gift)
                    }
                }
            }
        })
    }
    private fun initGiftStaticManager(contentView: RelativeLayout?) {
        giftStaticView = GiftStaticView(context)
        giftPlayView?.addView(giftStaticView)
        giftStaticView?.layoutParams?.run {
            this.width = MATCH_PARENT
            this.height = MATCH_PARENT
        }
        giftStaticManager = GiftStaticManager()
        // The third argument is 450 dp converted to pixels for the current screen density.
        giftStaticManager?.initView(contentView, giftStaticView, DensityUtil.dip2px(450f))

    }
    override fun getView(): View {
        // Returns the same layout built in the constructor on every call.
        return giftPlayView
    }



    /**
     * Running animations are stopped before the dynamic view and the layer manager are destroyed.
     * Then all children are detached and both TAG-keyed subscriptions are cleared.
     */
    override fun dispose() {
        giftDynamicView.cleanAllDynamicAnim();
        giftDynamicView.onDestory();
        giftLayerManager.destory()
        giftPlayView.removeAllViews()
        V6RxBus.clearObservableByHolderId(TAG)
    }
}
