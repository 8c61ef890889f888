/*
 * Shows gift notifications as RecyclerView rows, each with a text span, a gift picture or SVGA
 * animation, and an optional combo count. New lists go through updateDiffUtilResult, which
 * computes a diff against the current rows on an IO thread and waits until at least 300 ms have
 * passed since the last applied update. Back on the main thread, setLayerGiftDatas swaps in the
 * list and sends the diff to the adapter. A bind that carries payloads refreshes only the count
 * and the gift view. Recycling removes any Runnable stored as a view tag so it cannot act on a
 * reused holder.
 */
package cn.v6.gift.adapter;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import cn.v6.gift.R;
import cn.v6.gift.bean.GiftLayerData;
import cn.v6.gift.bean.GiftLayerUtillCallBack;
import cn.v6.gift.giftutils.GiftImageUtils;
import cn.v6.gift.giftutils.GiftLayerDataSetUtils;
import cn.v6.gift.giftutils.GiftLayerViewUtils;
import cn.v6.gift.giftutils.RecyclingBitmapDrawable;
import cn.v6.v6library.utils.LogUtils;

import com.common.base.image.V6ImageView;
import com.opensource.svgaplayer.SVGAImageView;
import com.v6.widget.V6SVGAView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class GiftLayerItemAdapter extends RecyclerView.Adapter<GiftLayerItemAdapter.LayerViewHolder> {

    /**
     * The rows currently shown, replaced whole on each update. The diff for the next update is
     * computed against this list, so it must keep matching what the adapter last dispatched.
     */
    List<GiftLayerData> layerDatas = new ArrayList<>(2);
    int index = 0;

    /**
     * The list is cleared and refilled before dispatchUpdatesTo, so the change callbacks fire
     * while the adapter already reports the new size and items. The diff must have been computed
     * against the previous contents, otherwise the positions will not match.
     */
    public void setLayerGiftDatas(List<GiftLayerData> giftDataList, MyDiffUtil.DiffResult diffResult) {
        this.layerDatas.clear();
        this.layerDatas.addAll(giftDataList);
        diffResult.dispatchUpdatesTo(this);
    }

    /**
     * The pending diff subscription, and the time (in ms) when the last diff was applied. lastTime
     * is written on the main thread and read on the IO thread.
     */
    Disposable disposable;
    long lastTime;

    public void updateDiffUtilResult(List<GiftLayerData> newData, LifecycleOwner owner) {
        // Cancels an update still in flight, so an older diff that is sleeping or computing is
        // never applied after this newer one.
        if(disposable!=null&&!disposable.isDisposed()){
            disposable.dispose();
            disposable = null;
        }
        if(disposable!=null&&!disposable.isDisposed()){
            disposable.dispose();
            disposable = null;
        }
        Observable.create(new ObservableOnSubscribe<MyDiffUtil.DiffResult>() {
            @Override
            public void subscribe(ObservableEmitter<MyDiffUtil.DiffResult> emitter) throws Exception {
                // Compares the live adapter list with newData off the main thread. This relies on
                // layerDatas not changing until this diff is applied.
                MyDiffUtil.DiffResult tdiff = MyDiffUtil.calculateDiff(new GiftLayerUtillCallBack(layerDatas, newData));
                // Example: if the last update was applied 120 ms ago, delay is 120, so the thread
                // sleeps 180 ms before emitting. At 300 ms or more it emits at once.
                long delay = System.currentTimeMillis() - lastTime;
                // keep at least 300 ms between two data updates
                if(delay < 300L){
                    delay = 300L - delay;
                    LogUtils.d("giftLayer","delay set Data"+delay);
                    Thread.sleep(delay);
                }
                emitter.onNext(tdiff);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<MyDiffUtil.DiffResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Keeping the handle lets the next call dispose this one.
                        disposable = d;
                    }

                    @Override
                    public void onNext(MyDiffUtil.DiffResult diffResult) {
                        // The timestamp is taken when the data is actually applied, so the 300 ms
                        // gap is measured between visible updates.
                        lastTime = System.currentTimeMillis();
                        setLayerGiftDatas(newData,diffResult);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @NonNull
    @Override
    public LayerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses the same layout. viewType is ignored.
        return new LayerViewHolder(generateViewHolder(parent, R.layout.item_layer_view));
    }

    @Override
    public void onBindViewHolder(@NonNull LayerViewHolder holder, int position) {
        LogUtils.i("giftLayer", "onBindViewHolder-----" + position);
        // Full bind: text, gift and count are all redrawn, and the count is marked as new.
        GiftLayerData data = this.layerDatas.get(position);
        setSvaTextLayer(holder,data);
        setSvgaGiftLayer(holder, data);
        setSvgaGiftNum(holder, data, true);
    }

    private void setSvaTextLayer(LayerViewHolder holder, GiftLayerData data) {
        SpannableStringBuilder giftLayerSpan = GiftLayerDataSetUtils.getGiftLayerSpan(data.fromName, data.giftName, data.giftNum);
        GiftLayerViewUtils.setGiftTextViewSize(holder.item_tv_content);
        holder.item_tv_content.setVisibility(View.VISIBLE);
        holder.item_tv_content.setText(giftLayerSpan);
        GiftLayerViewUtils.setGiftLayerViewSize(holder.item_content, data.grade);
        GiftLayerDataSetUtils.setSvgaTextLayer(data.grade, holder.item_content, giftLayerSpan);
    }


    private void setSvgaGiftLayer(LayerViewHolder holder, GiftLayerData data) {
        // Grade 1 always uses the image view: a ".gif" URL loads as an animated GIF and any other
        // URL as a still image. The SVGA gift view stays invisible but is still sized.
        if (data.grade == 1) {
            holder.item_gift.setVisibility(View.INVISIBLE);
            holder.v6ImageView.setVisibility(View.VISIBLE);
            if(data.giftUrl.endsWith(".gif")){
                holder.v6ImageView.setGifURI(Uri.parse(data.giftUrl));
            }else {
                holder.v6ImageView.setImageURI(data.giftUrl);
            }
            GiftLayerViewUtils.setGiftViewSize(holder.v6ImageView, data.grade);
            GiftLayerViewUtils.setGiftViewSize(holder.item_gift, data.grade);
        } else {
            holder.item_gift.setVisibility(View.INVISIBLE);
            holder.v6ImageView.setVisibility(View.GONE);
            GiftLayerViewUtils.setGiftViewSize(holder.v6ImageView, data.grade);
            GiftLayerViewUtils.setGiftViewSize(holder.item_gift, data.grade);
            if(data.giftUrl.endsWith(".gif")){
                holder.v6ImageView.setVisibility(View.VISIBLE);
                holder.v6ImageView.setGifURI(Uri.parse(data.giftUrl));
            }else if(data.giftUrl.endsWith(".png")){
                holder.v6ImageView.setVisibility(View.VISIBLE);
                holder.v6ImageView.setImageURI(data.giftUrl);
            }else {
                holder.item_gift.setVisibility(View.VISIBLE);
                GiftLayerDataSetUtils.setSvgaGiftLayer(data.grade, data.giftUrl, holder.item_gift);
            }
        }
    }


    private void setSvgaGiftNum(LayerViewHolder holder, GiftLayerData data, boolean isNew) {
        LogUtils.i("giftLayer", "dataSerialNum="+data.serialNum);
        // The count appears only for a combo above 1. Its bitmap is drawn from the text "x" plus
        // the number, styled by numGrade.
        if (data.serialNum > 1) {
            RecyclingBitmapDrawable bitmap = GiftImageUtils.getGiftLayNumber("x" + data.serialNum, data.numGrade);
            // A missing or recycled bitmap hides the count instead of drawing it.
            if (bitmap != null && bitmap.getBitmap() != null && !bitmap.getBitmap().isRecycled()) {
                int isX = 1;
                // isX picks the size tier from the combo count: 2–9 gives 1, 25 gives 2, and 50 or
                // more gives 3.
                if (data.serialNum >= 1 && data.serialNum < 10) {
                    isX = 1;
                } else if (data.serialNum >= 10 && data.serialNum < 50) {
                    isX = 2;
                } else {
                    isX = 3;
                }
                Bitmap zoomBitmap = GiftLayerViewUtils.setNumViewSize(holder.item_num, bitmap, isX);
                if (zoomBitmap!=null&&!zoomBitmap.isRecycled()) {
                    holder.item_num.setVisibility(View.VISIBLE);
                    holder.test.setImageBitmap(zoomBitmap);
                    // isNew is true on a full bind and false on a payload bind, so the helper can
                    // treat a combo increase differently from a fresh row.
                    GiftLayerDataSetUtils.setSvgaGifNum(isX, holder.item_num, zoomBitmap, isNew);
                } else {
                    holder.item_num.setVisibility(View.GONE);
                }
            } else {
                holder.item_num.setVisibility(View.GONE);
            }
        } else {
            holder.item_num.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull LayerViewHolder holder, int position, @NonNull List<Object> payloads) {
        LogUtils.i("giftLayer", "onBindViewHolder-----payloads position=" + position);
        // An empty payload list means a full rebind. Any payload is treated as a combo update that
        // refreshes the count before the gift view and leaves the text span unchanged.
        if (payloads.isEmpty()) {
            LogUtils.i("giftLayer", "onBindViewHolder-----payloads is empty");
            onBindViewHolder(holder, position);
        } else {
            LogUtils.i("giftLayer", "onBindViewHolder-----payloads not empty 连送");
            GiftLayerData data = this.layerDatas.get(position);
            setSvgaGiftNum(holder, data, false);
            setSvgaGiftLayer(holder, data);
        }
    }

    private View generateViewHolder(@NonNull ViewGroup parent, @LayoutRes int layout) {
        return LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
    }

    @Override
    public int getItemCount() {
        return layerDatas.size();
    }

    @Override
    public void onViewRecycled(@NonNull LayerViewHolder holder) {
        super.onViewRecycled(holder);
        LogUtils.e("giftlayer", "onViewRecycled");
        // Removes a Runnable still posted on the count or content view, so a delayed action cannot
        // touch the holder after it is reused for another row.
        if (holder.item_num.getTag() instanceof Runnable) {
            Runnable runnable = (Runnable) holder.item_num.getTag();
            holder.item_num.removeCallbacks(runnable);
        }
        if (holder.item_content.getTag() instanceof Runnable) {
            Runnable runnable = (Runnable) holder.item_content.getTag();
            holder.item_content.removeCallbacks(runnable);
        }
        // Clears the gift view's tag so state tied to the old row does not carry over.
        holder.item_gift.setTag(null);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull LayerViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        LogUtils.e("giftlayer", "onViewDetachedFromWindow");
    }


    public static class LayerViewHolder extends RecyclerView.ViewHolder {

        public V6SVGAView item_content;
        public SVGAImageView item_num;
        public TextView item_tv_content;
        public V6SVGAView item_gift;
        public V6ImageView v6ImageView;
        public ImageView test;

        /**
         * The item view is sized before its child views are looked up.
         */
        public LayerViewHolder(@NonNull View itemView) {
            super(itemView);
            GiftLayerViewUtils.setGiftItemViewSize(itemView);
            item_content = itemView.findViewById(R.id.item_layer_content);
            item_num = itemView.findViewById(R.id.item_layer_num);
            item_tv_content = itemView.findViewById(R.id.item_tv_content);
            item_gift = itemView.findViewById(R.id.item_layer_gift);
            v6ImageView = itemView.findViewById(R.id.item_layer_gift1);
            test = itemView.findViewById(R.id.test);
        }
    }
}
