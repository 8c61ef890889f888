/*
 * Builds the styled two-line caption for a gift banner and drives the three SVGA views of a gift
 * effect: the background layer, the gift picture and the count. Each setter names a bundled asset
 * from a prefix, a grade and the ".svga" extension, decodes it asynchronously, and only starts the
 * view once parsing completes. The layer and count views keep a pending delayed-start Runnable in
 * their view tag so the next call can cancel it. The gift view instead keeps its URL in the tag,
 * so a decode that finishes after the view was rebound is dropped.
 */
package cn.v6.gift.giftutils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;

import androidx.annotation.NonNull;

import cn.v6.gift.R;
import cn.v6.v6library.ContextHolder;
import cn.v6.v6library.utils.LogUtils;
import cn.v6.v6library.utils.UrlUtils;

import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGADynamicEntity;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

public class GiftLayerDataSetUtils {
    private static int nickColor = Color.parseColor("#e6ffffff");
    private static int giftColor = Color.parseColor("#fef96a");

    private static final String prefix_layer = "layer_";
    private static final String prefix_gift = "gift_";
    private static final String prefix_num = "seria_";
    private static final String surfix = ".svga";

    /**
     * Lays out "nick", a newline, then "送" plus the gift name, a space and the count plus "个", and
     * styles each piece by index. Example: nick "Ann", gift "Rose", count "5" gives "Ann\n送Rose
     * 5个" of length 12. The nick spans 0–3, "送" spans 4–5, the gift spans 5–9 and the count spans
     * 10–11. The 0.9 size span runs from 11 to 12 and so covers only "个".
     */
    public static SpannableStringBuilder getGiftLayerSpan(String nick, String gift, String giftNum) {

        String sendCharNum = "送" + gift;
        String giftSuffixNum = giftNum + "个";
        String spanString = nick + "\n" + sendCharNum + " " + giftSuffixNum;

        int startNickIndex = spanString.indexOf(nick);
        int endNickIndex = startNickIndex + nick.length();
        LogUtils.d("giftLayer", "startNickIndex=" + startNickIndex + "---endNickIndex=" + endNickIndex);

        int startSendCharIndex = spanString.indexOf("送");
        int endStartSendCharIndex = startSendCharIndex + 1;
        LogUtils.d("giftLayer", "startSendCharIndex= " + startSendCharIndex + "---endStartSendCharIndex= " + endStartSendCharIndex);

        // lastIndexOf is used so that a nick containing the gift name still leaves the colour on
        // the second-line occurrence; the count below is found the same way.
        int startGiftIndex = spanString.lastIndexOf(gift);
        int endStartStartSendCharIndex = startGiftIndex + gift.length();
        LogUtils.d("giftLayer", "startGiftIndex= " + startGiftIndex + "---endStartGiftCharIndex= " + endStartStartSendCharIndex);

        int startNumIndex = spanString.lastIndexOf(giftNum);
        int endNumIndex = startNumIndex + giftNum.length();
        LogUtils.d("giftLayer", "startNumIndex=" + startNumIndex + "---endNumIndex=" + endNumIndex);

        int endIndex = spanString.length();

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(spanString);
        // setSpan throws on out-of-range indices; the catch keeps whatever spans were already
        // applied and still returns the builder.
        try {
            // 设置字体颜色
            spannableStringBuilder.setSpan(new ForegroundColorSpan(nickColor), startNickIndex, endNickIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.setSpan(new ForegroundColorSpan(giftColor), startGiftIndex, endStartStartSendCharIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // 设置字体大小
            spannableStringBuilder.setSpan(new RelativeSizeSpan(1.00f), startNickIndex, endNickIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // This span runs from "送" through the end of the gift name, so both are enlarged
            // together while only the name gets the gift colour.
            spannableStringBuilder.setSpan(new RelativeSizeSpan(1.1f), startSendCharIndex, endStartStartSendCharIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.setSpan(new RelativeSizeSpan(1.4f), startNumIndex, endNumIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.setSpan(new RelativeSizeSpan(0.9f), endNumIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // 设置字体粗斜体
            spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), startNumIndex, endNumIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception e) {

        }


        return spannableStringBuilder;
    }


    /**
     * 入场总svga
     *
     * @param layerGrade
     * @param layer
     */
    public static void setSvgaTextLayer(int layerGrade, SVGAImageView layer, SpannableStringBuilder spannableStringBuilder) {
        // The asset is "layer_" + grade + ".svga", so grade 2 loads "layer_2.svga" from assets.
        SVGAParser svgaParser = new SVGAParser(layer.getContext());
        String layerSvga = prefix_layer + layerGrade + surfix;
        LogUtils.e("giftLayer", "layer svga=" + layerSvga);
        // A loop count of 0 keeps the background repeating, unlike the count view, which is set to
        // 1 loop.
        layer.setLoops(0);
        // Cancels a delayed start left by a previous call on the same view, so an old start cannot
        // fire over a newly bound layer. The tag is then cleared.
        if (layer.getTag() instanceof Runnable) {
            layer.removeCallbacks((Runnable) layer.getTag());
            layer.setTag(null);
        }
        svgaParser.decodeFromAssets(layerSvga, new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(@NonNull SVGAVideoEntity videoItem) {
                SVGADynamicEntity dynamicItem = new SVGADynamicEntity();
                SVGADrawable drawable = new SVGADrawable(videoItem);
                layer.setImageDrawable(drawable);
                // Grades 3 and up delay the start by 300 ms. The Runnable is stored in the tag so
                // that the next call can remove it.
                if (layerGrade >= 3) {
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            layer.startAnimation();
                        }
                    };
                    layer.setTag(runnable);
                    layer.postDelayed(runnable, 300);
                } else {
                    layer.startAnimation();
                }
            }

            @Override
            public void onError() {
                LogUtils.e("giftLayer", "onError ------");
            }
        });
    }


    /**
     * 动态礼物的svga
     *
     * @param giftGrade
     * @param giftUrl
     * @param gift
     */
    public static void setSvgaGiftLayer(int giftGrade, String giftUrl, SVGAImageView gift) {
        SVGAParser svgaParser = new SVGAParser(gift.getContext());
        String svga = prefix_gift + giftGrade + surfix;
        LogUtils.e("giftLayer", "gift svga = " + svga + "gift-url=" + giftUrl);
        // Tagging the view with the URL before the async decode lets the completion compare it. If
        // the view was rebound to another URL in the meantime, the result is discarded.
        gift.setTag(giftUrl);
        gift.setLoops(0);
        svgaParser.decodeFromAssets(svga, new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(@NonNull SVGAVideoEntity videoItem) {
                if (giftUrl.equals(gift.getTag())) {
                    String fromUrorFromZip = giftUrl;
                    // GIF URLs are swapped for the static "gift_empty_bg.png" path before being
                    // handed to the SVGA dynamic image keyed "pic".
                    if (fromUrorFromZip.endsWith(".gif")) {
                        fromUrorFromZip = UrlUtils.getStaticDrawablePath("gift_empty_bg.png");
                    }
                    Bitmap bitmap = BitmapFactory.decodeResource(ContextHolder.getContext().getResources(),
                            R.drawable.phone_gift_def_bg);
                    SVGADynamicEntity dynamicItem = new SVGADynamicEntity();
                    // When the bundled default resource decodes, it is passed along with the URL.
                    // Otherwise only the URL is given for the "pic" slot.
                    if (null != bitmap && !bitmap.isRecycled()) {
                        dynamicItem.setDynamicImage(fromUrorFromZip, "pic", bitmap);
                    } else {
                        dynamicItem.setDynamicImage(fromUrorFromZip, "pic");
                    }

                    SVGADrawable drawable = new SVGADrawable(videoItem, dynamicItem);
                    gift.setImageDrawable(drawable);
                    gift.startAnimation();
                }

            }

            @Override
            public void onError() {
                LogUtils.e("giftLayer", "onError ------");
            }
        });
    }

    /**
     * Plays the count animation once, with the supplied bitmap placed in the "number" slot of
     * asset "seria_" + grade + ".svga". The bitmap can be the one returned by
     * GiftLayerViewUtils.setNumViewSize. When needDaly is true, the start is deferred 300 ms
     * through a Runnable kept in the view tag.
     */
    public static void setSvgaGifNum(int numGrade, SVGAImageView num, Bitmap redrawable, boolean needDaly) {
        SVGAParser svgaParser = new SVGAParser(num.getContext());
        String svga = prefix_num + numGrade + surfix;
        LogUtils.e("giftLayer", "num svga = " + svga + "numGrade=" + numGrade);
        num.setLoops(1);
        // Clears the previously shown count drawable before the new one is decoded, so the old
        // number does not linger during parsing.
        if (num.getDrawable() instanceof SVGADrawable) {
            ((SVGADrawable) num.getDrawable()).clear();

        }
        // Removes a still-pending delayed start from the last call, so two starts cannot stack on
        // one view.
        if (num.getTag() instanceof Runnable) {
            num.removeCallbacks((Runnable) num.getTag());
        }
        svgaParser.decodeFromAssets(svga, new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(@NonNull SVGAVideoEntity videoItem) {
                SVGADynamicEntity dynamicItem = new SVGADynamicEntity();
                dynamicItem.setDynamicImage(redrawable, "number");
                SVGADrawable drawable = new SVGADrawable(videoItem, dynamicItem);
                num.setImageDrawable(drawable);
                LogUtils.e("giftLayer", "setSvgaGifNum onComplete ------");

                if (needDaly) {
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            num.startAnimation();
                        }
                    };
                    num.setTag(runnable);
                    num.postDelayed(runnable, 300);
                } else {
                    num.startAnimation();
                }
            }

            @Override
            public void onError() {
                LogUtils.e("giftLayer", "onError ------");
            }
        });
    }

    private void getBitmap(int numGrade) {

    }

}
