/*
 * Sizes the views of a gift banner row by grade, using fixed dp dimensions multiplied by a common
 * 1.2 scale and converted to pixels once when the class loads. The row height, text view, gift
 * image, layer animation and count view each get their own setter, applied to the existing layout
 * params of a RelativeLayout child. One exception is the row setter, which installs new
 * RecyclerView params. setNumViewSize also renders the count bitmap into a canvas as wide as the
 * count view. It returns that bitmap for the count animation.
 */
package cn.v6.gift.giftutils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.v6.v6library.utils.DensityUtil;
import cn.v6.v6library.utils.LogUtils;

import com.common.base.image.V6ImageView;
import com.opensource.svgaplayer.SVGAImageView;

public class GiftLayerViewUtils {
    /**
     * Every dimension below is its dp value times this factor before dip2px. For example, 33 dp
     * becomes 39.6 dp. setNumViewSize also uses the factor to enlarge the count bitmap.
     */
    private static float scale = 1.2f;
    private static int gift_grade_1_size = DensityUtil.dip2px(33 * scale);
    private static int gift_grade_2_size = DensityUtil.dip2px(33 * scale);
    private static int gift_grade_3_size = DensityUtil.dip2px(33 * scale);
    private static int gift_grade_4_size = DensityUtil.dip2px(50 * scale);
    private static int gift_layer_1_size_w = DensityUtil.dip2px(180 * scale);
    private static int gift_layer_1_size_h = DensityUtil.dip2px(33 * scale);
    private static int gift_layer_2_size_w = DensityUtil.dip2px(170 * scale);
    private static int gift_layer_2_size_h = DensityUtil.dip2px(36 * scale);
    private static int gift_layer_3_size_w = DensityUtil.dip2px(180 * scale);
    private static int gift_layer_3_size_h = DensityUtil.dip2px(38 * scale);
    private static int gift_layer_4_size_w = DensityUtil.dip2px(195 * scale);
    private static int gift_layer_4_size_h = DensityUtil.dip2px(40 * scale);
    private static int gift_num_1_width = DensityUtil.dip2px(34 * scale);
    private static int gift_num_1_height = DensityUtil.dip2px(34 * scale);
    private static int gift_num_2_width = DensityUtil.dip2px(45 * scale);
    private static int gift_num_2_height = DensityUtil.dip2px(45 * scale);
    private static int gift_num_3_width = DensityUtil.dip2px(120 * scale);
    private static int gift_num_3_height = DensityUtil.dip2px(60 * scale);
    private static int gift_num_base_margin_left = DensityUtil.dip2px(10 * scale);
    private static int gift_gift_base_margin_left = DensityUtil.dip2px(10 * scale);
    private static int gift_text_min_width = DensityUtil.dip2px(75 * scale);
    private static int gift_text_height = DensityUtil.dip2px(33 * scale);
    private static int gift_text_left_margin = DensityUtil.dip2px(14 * scale);
    private static int gift_text_size = DensityUtil.dip2px(10 * scale);
    private static int gift_item_height = DensityUtil.dip2px(50 * scale);


    public static void setGiftItemViewSize(View mGiftItemView) {
        // RecyclerView params are created, so the view is expected to be a RecyclerView item. The
        // width fills the list and the height is the scaled 50 dp.
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, gift_item_height);
        mGiftItemView.setLayoutParams(layoutParams);
    }

    public static void setGiftTextViewSize(TextView mGiftLayerTextView) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, gift_text_height);
        mGiftLayerTextView.setMinWidth(gift_text_min_width);
        // The size is already in pixels from dip2px, so it is applied with COMPLEX_UNIT_PX to
        // avoid a second density conversion.
        mGiftLayerTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, gift_text_size);
        layoutParams.leftMargin = gift_text_left_margin;
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        mGiftLayerTextView.setLayoutParams(layoutParams);

    }

    public static void setGiftViewSize(SVGAImageView mSvgaGift, int StatusGiftGrade) {
        // The parent must be a RelativeLayout or this cast fails. A grade outside 1–4 matches no
        // case and keeps the current width and height.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mSvgaGift.getLayoutParams();
        switch (StatusGiftGrade) {
            case 1:
                layoutParams.width = gift_grade_1_size;
                layoutParams.height = gift_grade_1_size;
                break;
            case 2:
                layoutParams.width = gift_grade_2_size;
                layoutParams.height = gift_grade_2_size;
                break;
            case 3:
                layoutParams.width = gift_grade_3_size;
                layoutParams.height = gift_grade_3_size;
                break;
            case 4:
                layoutParams.width = gift_grade_4_size;
                layoutParams.height = gift_grade_4_size;
                break;
        }
        mSvgaGift.setLayoutParams(layoutParams);
    }

    public static void setGiftLayerViewSize(SVGAImageView mSvgaLayer, int StatusGiftGrade) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mSvgaLayer.getLayoutParams();
        switch (StatusGiftGrade) {
            case 1:
                layoutParams.width = gift_layer_1_size_w;
                layoutParams.height = gift_layer_1_size_h;
                break;
            case 2:
                layoutParams.width = gift_layer_2_size_w;
                layoutParams.height = gift_layer_2_size_h;
                break;
            case 3:
                layoutParams.width = gift_layer_3_size_w;
                layoutParams.height = gift_layer_3_size_h;
                break;
            case 4:
                layoutParams.width = gift_layer_4_size_w;
                layoutParams.height = gift_layer_4_size_h;
                break;
        }
        mSvgaLayer.setLayoutParams(layoutParams);
    }

    /**
     * Same grade sizing as the SVGAImageView overload, plus a fixed left margin for the gift
     * image.
     */
    public static void setGiftViewSize(V6ImageView mSvgaGift, int StatusGiftGrade) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mSvgaGift.getLayoutParams();
        switch (StatusGiftGrade) {
            case 1:
                layoutParams.width = gift_grade_1_size;
                layoutParams.height = gift_grade_1_size;
                break;
            case 2:
                layoutParams.width = gift_grade_2_size;
                layoutParams.height = gift_grade_2_size;
                break;
            case 3:
                layoutParams.width = gift_grade_3_size;
                layoutParams.height = gift_grade_3_size;
                break;
            case 4:
                layoutParams.width = gift_grade_4_size;
                layoutParams.height = gift_grade_4_size;
                break;
        }
        layoutParams.leftMargin = gift_gift_base_margin_left;
        mSvgaGift.setLayoutParams(layoutParams);
    }


    /**
     * Returns null without touching the layout when the source bitmap is missing or recycled.
     * Otherwise it sets the count view size for grades 1–3 and keeps the current size for any
     * other grade. It returns a new bitmap as wide as the view and 22 dp × 1.2 tall, with the
     * source scaled by 1.2 and centred in it.
     */
    public static Bitmap setNumViewSize(SVGAImageView mSvgaSerial, RecyclingBitmapDrawable redrawable, int StatusGiftGrade) {
        if(null==redrawable.getBitmap()||redrawable.getBitmap().isRecycled()){
            return null;
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mSvgaSerial.getLayoutParams();
        switch (StatusGiftGrade) {
            case 1:
                layoutParams.width = gift_num_1_width;
                layoutParams.height = gift_num_1_height;
                break;
            case 2:
                layoutParams.width = gift_num_2_width;
                layoutParams.height = gift_num_2_height;
                break;
            case 3:
                layoutParams.width = gift_num_3_width;
                layoutParams.height = gift_num_3_height;
                break;
        }
        int bitmapHeight = DensityUtil.dip2px(22 * scale);
        // The source bitmap's config is reused when it has one. A null config falls back to
        // ARGB_8888.
        Bitmap bitmap = Bitmap.createBitmap(layoutParams.width, bitmapHeight, null == redrawable.getBitmap().getConfig() ? Bitmap.Config.ARGB_8888 : redrawable.getBitmap().getConfig());

        Bitmap temp = redrawable.getBitmap();
        Canvas canvas = new Canvas(bitmap);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        // Filtered 1.2× scaling of the source, drawn into the result and then recycled once
        // copied.
        Bitmap martixBitmap = Bitmap.createBitmap(temp, 0, 0, temp.getWidth(), temp.getHeight(), matrix, true);
        if (null != martixBitmap && !martixBitmap.isRecycled()) {
            LogUtils.e("giftLayer","bitmap "+bitmap.getWidth()+"-----"+bitmap.getHeight());
            // Horizontal centring offset. For example, a 400 px wide view and a 300 px scaled
            // bitmap give left = 50. If the scaled bitmap is wider than the view, left is negative
            // and both sides are cut off.
            int left = (layoutParams.width - martixBitmap.getWidth()) >> 1;
            LogUtils.e("giftLayer","temp "+temp.getWidth()+"-----"+temp.getHeight()+"--"+left);
            canvas.drawBitmap(martixBitmap, left, (bitmapHeight - martixBitmap.getHeight()) >> 1, null);
            LogUtils.e("giftLayer","martixBitmap "+martixBitmap.getWidth()+"-----"+martixBitmap.getHeight()+"--"+left);

            redrawable.setIsDisplayed(false);
            martixBitmap.recycle();
            // For grade 3, the view is shifted left by the centring offset, so the drawn digits
            // start at the base margin. For example, a base of 30 px and an offset of 50 give a
            // leftMargin of −20. If the scaled bitmap could not be made, the margin is left
            // unchanged and the returned bitmap stays blank.
            if (StatusGiftGrade == 3) {
                layoutParams.leftMargin = gift_num_base_margin_left - left;
            }else {
                layoutParams.leftMargin = gift_num_base_margin_left;
            }
        }

        LogUtils.e("giftLayer","leftMargin="+layoutParams.leftMargin);
        mSvgaSerial.setLayoutParams(layoutParams);
        return bitmap;
    }


}
