/*
 * Wires a gift layer into a host FrameLayout. The setters store the lifecycle owner, layer count,
 * ruid and draw height, and commit reads them to build a GiftLayerView and a fresh
 * GiftLayerViewManager, whose mLiveData updates are pushed into the view. Those setters must
 * therefore run before commit.
 */
package cn.v6.gift.manager

import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import cn.v6.gift.view.GiftLayerView
import cn.v6.v6library.utils.LogUtils

class GiftLayerManager {

    private var giftLayerManager : GiftLayerViewManager? = null
    var lifecycleOwner : LifecycleOwner? = null
    var parent :FrameLayout? =null
    /**
     * Passed to GiftLayerViewManager.init on commit; if it is null, init is skipped.
     */
    var count:Int? = 2
    var ruid :String ="";
    private var giftLayerView : GiftLayerView? = null
     /*图层高度*/
    var drawHeight = 0;
    /*设置生命周期*/
    fun  setLifeCycleOwner(lifecycleOwner :LifecycleOwner){
        this.lifecycleOwner = lifecycleOwner
    }

    fun setLayerCount(roomType : Int){
        this.count = roomType;
    }
    /*初始化图层*/
    fun commit(contet :FrameLayout){
        this.parent = contet
        LogUtils.e("giftLayer","----------------commit");
        initGiftLayerView()
        initGiftLyerModel()
    }

     fun reset(drawHeight:Int){
        LogUtils.e("giftLayer","reset---"+drawHeight);
        // Negative heights are flipped, so -300 and 300 both resize the view to 300.
        giftLayerView?.reSetParams(Math.abs(drawHeight));
    }

     fun destory(){
         parent = null;
         giftLayerManager?.destory()

     }
    fun  clearAnim(ruid :String){
        giftLayerManager?.reset(ruid);
    }
    private fun initGiftLyerModel(){
        // Destroys any manager from an earlier commit before replacing it.
        giftLayerManager?.destory()
        giftLayerManager = GiftLayerViewManager();
        count?.let {
            giftLayerManager?.init(it,ruid);
        }
        // With no lifecycle owner set, no observer is registered and the view never receives data.
        lifecycleOwner?.let {
            lifecycleOwner->
            giftLayerManager!!.mLiveData.observe(lifecycleOwner, Observer<GiftLayerViewManager.GiftBar> {
                bar->
                LogUtils.e("giftLayer","------------setDatas");
                giftLayerView?.setDataValue(bar.data,lifecycleOwner);
            })
        }
    }
     fun  initGiftLayerView(){
         this.parent?.let {
              giftLayerView = GiftLayerView(it,drawHeight)
         }
    }

    fun setHeight(height :Int){
           this.drawHeight = height;
    }
}
