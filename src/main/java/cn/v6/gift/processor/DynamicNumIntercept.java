/*
 * Picks an animation for a gift from the count, rank and random tables it carries. It records the
 * chosen kind in numGiftType and the url on the gift, then passes the updated gift on so a later
 * interceptor builds the bean. Tables are tried in a fixed order: donghua, numanimationnew,
 * numanimation, randanimation, then lottieList. A gift with a positive showItem first takes over
 * another gift's tables. A lottieList gift ends the chain here, with a bean holding up to ten
 * randomly picked Lottie clips.
 */
package cn.v6.gift.processor;

import android.text.TextUtils;

import cn.v6.gift.bean.Gift;
import cn.v6.gift.bean.GiftDynamicBean;
import cn.v6.v6library.utils.CollectionUtils;
import cn.v6.gift.giftutils.GiftImageUtils;
import cn.v6.gift.giftutils.GiftJsonParser;
import cn.v6.gift.giftutils.GiftResHelp;
import cn.v6.v6library.utils.CharacterUtils;
import cn.v6.v6library.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class DynamicNumIntercept implements GiftDynamicIntercept {

    GiftResHelp mGiftResHelp = new GiftResHelp();

    @Override
    public GiftDynamicBean intercept(Chain chain) {
        Gift gift = chain.request();
        LogUtils.d("DynamicGift", "DynamicNumIntercept ");

        String gtype = gift.getGtype();
        // Gifts for which shouldShowSustainhitRes is true skip every table here and go straight
        // on.
        if (gift.shouldShowSustainhitRes()) {
            return chain.proceed(gift);

        }
        // A positive showItem names another gift whose animations are played instead. The gift is
        // cloned first, and from here on this method and later interceptors get the clone carrying
        // the showItem id. A failed clone, or an id that GiftJsonParser cannot find, returns null,
        // so nothing is queued.
        if (CharacterUtils.convertToInt(gift.getShowItem()) > 0) {
            try {
                gift = gift.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
                return null;
            }
            LogUtils.e("DynamicGift", "showItem id gift showItemId=" + gift.getShowItem());
            gift.setId(gift.getShowItem());
            Gift showItemBean = GiftJsonParser.getInstance().getGiftBeanById(gift.getShowItem());
            if (showItemBean == null) {
                LogUtils.e("DynamicGift", "not found showItem id gift showItemId=" + gift.getId());
                return null;
            }
            gift.setAnigift(showItemBean.getAnigift());
            gift.setAnigiftmd5(showItemBean.getAnigiftmd5());
            gift.setNumanimationnew(showItemBean.getNumanimationnew());
            gift.setNumanimation(showItemBean.getNumanimation());
            gift.setLottieList(showItemBean.getLottieList());
            gift.setMobilenewpath(showItemBean.getMobilenewpath());
            gift.setMobilenewpathmd5(showItemBean.getMobilenewpathmd5());
            gift.setGtype(showItemBean.getGtype());
            gift.setDonghua(showItemBean.getDonghua());
        }

        // donghua ranges include both ends: with min "10" and max "99", counts 10 and 99 both
        // match. When an entry also has a rank list, the gift's coin6Rank must fall inside one
        // rank's srank to erank range too.
        List<Gift.NumAnimationNew> donghua = gift.getDonghua();
        if (donghua != null && donghua.size() > 0) {
            for (Gift.NumAnimationNew numAnimationNew : donghua) {
                if (gift.getNum() >= CharacterUtils.convertToInt(numAnimationNew.getMin()) &&
                        gift.getNum() <= CharacterUtils.convertToInt(numAnimationNew.getMax())) {
                    //排名
                    if (!CollectionUtils.isEmpty(numAnimationNew.getRankList())) {
                        // Rank bounds go through Integer.parseInt, so a non-numeric srank or erank
                        // throws, and the queue then drops the gift.
                        int gear6Rank = CharacterUtils.convertToInt(gift.getCoin6Rank());
                        for (Gift.NumAnimationNew.RankBean rankBean : numAnimationNew.getRankList()) {
                            if (gear6Rank >= Integer.parseInt(rankBean.getSrank()) && gear6Rank <= Integer.parseInt(rankBean.getErank())) {
                                // The matched rank's type, url, md5 and bounds are written into
                                // the range entry itself, so the checks that follow read them from
                                // numAnimationNew.
                                numAnimationNew.setType(rankBean.getType());
                                numAnimationNew.setUrl(rankBean.getUrl());
                                numAnimationNew.setMd5(rankBean.getMd5());
                                numAnimationNew.setSrank(rankBean.getSrank());
                                numAnimationNew.setErank(rankBean.getErank());
                                // checkRes runs before the type and url test, so numGiftType can
                                // change even when this entry is then skipped.
                                checkRes(gift, rankBean.getType(), numAnimationNew.getUrl(), numAnimationNew.getMd5());
                                LogUtils.i("giftDynamic", String.format("donghua rankList item type: %s", numAnimationNew.getType()));
                                if (!"0".equals(numAnimationNew.getType()) && !TextUtils.isEmpty(numAnimationNew.getUrl())) {
                                    gift.setLottieUrl(numAnimationNew.getUrl());
                                    mGiftResHelp.checkRangeDongHuaRes(gift);
                                    LogUtils.iToFile("giftDynamic", String.format("donghua rankList item type: %s url: %s gift: %s", numAnimationNew.getType(), numAnimationNew.getUrl(), gift.log()));
                                    return chain.proceed(gift);
                                }
                                // This only leaves the rank loop, so the donghua loop goes on to
                                // test further ranges; the branch without ranks stops the whole
                                // loop instead.
                                break;
                            }
                        }
                    } else {
                        // Without ranks, the first range that holds the count decides; a type "0"
                        // or an empty url breaks out and lets the next table try.
                        checkRes(gift, numAnimationNew.getType(), numAnimationNew.getUrl(), numAnimationNew.getMd5());
                        LogUtils.i("giftDynamic", String.format("donghua item type: %s", numAnimationNew.getType()));
                        if (!"0".equals(numAnimationNew.getType()) && !TextUtils.isEmpty(numAnimationNew.getUrl())) {
                            gift.setLottieUrl(numAnimationNew.getUrl());
                            gift.setMp4Url(numAnimationNew.getUrl());
                            mGiftResHelp.checkRangeDongHuaRes(gift);
                            LogUtils.iToFile("giftDynamic", String.format("donghua item type: %s url: %s gift: %s", numAnimationNew.getType(), numAnimationNew.getUrl(), gift.log()));
                            return chain.proceed(gift);
                        }
                        break;
                    }
                }
            }
        }

        // Same inclusive range test as donghua but with no ranks; the resource check here is
        // checkRangeGiftRes rather than checkRangeDongHuaRes.
        List<Gift.NumAnimationNew> numanimationnew = gift.getNumanimationnew();
        if (numanimationnew != null && numanimationnew.size() > 0) {
            for (Gift.NumAnimationNew numAnimationNew : numanimationnew) {
                if (gift.getNum() >= CharacterUtils.convertToInt(numAnimationNew.getMin()) &&
                        gift.getNum() <= CharacterUtils.convertToInt(numAnimationNew.getMax())) {
                    checkRes(gift, numAnimationNew.getType(), numAnimationNew.getUrl(), numAnimationNew.getMd5());
                    LogUtils.i("giftDynamic", String.format("numanimationnew item type: %s", numAnimationNew.getType()));
                    if (!"0".equals(numAnimationNew.getType()) && !TextUtils.isEmpty(numAnimationNew.getUrl())) {
                        gift.setLottieUrl(numAnimationNew.getUrl());
                        gift.setMp4Url(numAnimationNew.getUrl());
                        mGiftResHelp.checkRangeGiftRes(gift);
                        LogUtils.iToFile("giftDynamic", String.format("numanimationnew item type: %s url: %s gift: %s", numAnimationNew.getType(), numAnimationNew.getUrl(), gift.log()));
                        return chain.proceed(gift);
                    }
                    break;
                }
            }
        }

        // numanimation needs an exact count match, e.g. only a count of 520 matches an entry with
        // num "520". Only types 1 and 2 set numGiftType here, and checkNumGiftRes handles the
        // resource.
        List<Gift.NumAnimation> numanimation = gift.getNumanimation();
        if (numanimation != null && numanimation.size() > 0) {
            for (Gift.NumAnimation animation : numanimation) {
                if (gift.getNum() == CharacterUtils.convertToInt(animation.getNum())) {
                    if (String.valueOf(1).equals(animation.getType())) {
                        gift.setNumGiftType(1);
                    } else if (String.valueOf(2).equals(animation.getType())) {
                        gift.setNumGiftType(2);
                    }
                    if (!"0".equals(animation.getType()) && !TextUtils.isEmpty(animation.getUrl())) {
                        gift.setLottieUrl(animation.getUrl());
                        mGiftResHelp.checkNumGiftRes(gift);
                        LogUtils.iToFile("giftDynamic", String.format("numanimation item type: %s url: %s gift: %s", animation.getType(), animation.getUrl(), gift.log()));
                        return chain.proceed(gift);
                    }
                    break;
                }
            }
        }
        // The count plays no part here: one entry is chosen at random, e.g. with three entries the
        // index is 0, 1 or 2.
        List<Gift.RandomAnimation> randanimation = gift.getRandanimation();
        if (randanimation != null && randanimation.size() > 0) {
            int index = randomIndex(0, randanimation.size() - 1);
            Gift.RandomAnimation randomAnimation = randanimation.get(index);
            checkRandomRes(gift, randomAnimation);
            if (!"0".equals(randomAnimation.getType()) && !TextUtils.isEmpty(randomAnimation.getUrl())) {
                gift.setMp4Url(randomAnimation.getUrl());
                gift.setLottieUrl(randomAnimation.getUrl());
                LogUtils.iToFile("giftDynamic", String.format("randanimation item index: %s type: %s url: %s gift: %s", index, randomAnimation.getType(), randomAnimation.getUrl(), gift.log()));
                return chain.proceed(gift);
            }
        }

        // numGiftType 1001 marks the lottie list case; the bean is returned here and the chain
        // does not continue.
        List<Gift.NumAnimation> lottieList = gift.getLottieList();
        if (lottieList != null && lottieList.size() > 0) {
            gift.setNumGiftType(1001);
            return getRandomGiftLottie(gift, lottieList);
        }

        return chain.proceed(gift);
    }

    /**
     * Maps type "1" to "5" onto numGiftType 1 to 5. Types 3, 4 and 5 also start the matching
     * resource check, with type 5 using the VAP check with the extra true flag. Any other type,
     * including "0", leaves the gift unchanged.
     */
    private void checkRes(Gift gift, String type, String url, String md5) {
        if (String.valueOf(1).equals(type)) {
            gift.setNumGiftType(1);
        } else if (String.valueOf(2).equals(type)) {
            gift.setNumGiftType(2);
        } else if (String.valueOf(3).equals(type)) {
            gift.setNumGiftType(3);
            mGiftResHelp.checkAlphaMp4Res(gift, url, md5);
        } else if (String.valueOf(4).equals(type)) {
            gift.setNumGiftType(4);
            mGiftResHelp.checkVapRes(gift, url, md5);
        } else if (String.valueOf(5).equals(type)) {
            gift.setNumGiftType(5);
            mGiftResHelp.checkVapRes(gift, url, md5, true);
        }
    }


    /**
     * Same mapping as checkRes, but read from the random entry, and type 2 also checks that
     * entry's SVGA resource.
     */
    private void checkRandomRes(Gift gift, Gift.RandomAnimation randomAnimation) {
        if (String.valueOf(1).equals(randomAnimation.getType())) {
            gift.setNumGiftType(1);
        } else if (String.valueOf(2).equals(randomAnimation.getType())) {
            gift.setNumGiftType(2);
            mGiftResHelp.checkRandomSvgaRes(gift, randomAnimation);
        } else if (String.valueOf(3).equals(randomAnimation.getType())) {
            gift.setNumGiftType(3);
            mGiftResHelp.checkAlphaMp4Res(gift, randomAnimation.getUrl(), randomAnimation.getMd5());
        } else if (String.valueOf(4).equals(randomAnimation.getType())) {
            gift.setNumGiftType(4);
            mGiftResHelp.checkVapRes(gift, randomAnimation.getUrl(), randomAnimation.getMd5());
        } else if (String.valueOf(5).equals(randomAnimation.getType())) {
            gift.setNumGiftType(5);
            mGiftResHelp.checkVapRes(gift, randomAnimation.getUrl(), randomAnimation.getMd5(), true);
        }
    }

    /**
     * Builds a parent bean with the coin value and type "7", then one clone per sent item, capped
     * at ten: a count of 25 gives ten clones, and a count of 0 gives an empty list. Each clone
     * draws its url from lottieList on its own, so repeats can occur. A failed clone is printed
     * and skipped, which leaves the list shorter.
     */
    private GiftDynamicBean getRandomGiftLottie(Gift gift, List<Gift.NumAnimation> lottieList) {
        GiftDynamicBean bean = new GiftDynamicBean();
        bean.setGiftId(gift.getId());
        bean.setGiftName(gift.getTitle());
        bean.setGiftIcon(GiftImageUtils.getDensityUrl(gift));
        bean.setType("7");
        bean.setAllValue(CharacterUtils.convertToLong(gift.getGiftCoin()));
        bean.setGift(gift);
        List<GiftDynamicBean> list = new ArrayList<>();
        int num = gift.getNum();
        if (num >= 10) {
            num = 10;
        }
        for (int i = 0; i < num; i++) {
            int index = randomIndex(0, lottieList.size() - 1);
            String url = lottieList.get(index).getUrl();
            //同一个礼物 克隆拷贝
            try {
                GiftDynamicBean clone = bean.clone();
                clone.setGiftNumType(gift.getNumGiftType());
                clone.setLottieUrl(url);
                clone.setGift(gift);
                list.add(clone);
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }
        bean.setRandomGift(list);
        LogUtils.iToFile("giftDynamic", "lottieList");
        return bean;
    }

    /**
     * Includes both ends: nextInt(max - min + 1) gives 0 to max - min, then min is added. Callers
     * pass 0 and size - 1 only after checking that the list is non-empty, since nextInt needs a
     * positive bound.
     */
    private int randomIndex(int min, int max) {
        Random rand = new Random();
        return rand.nextInt(max - min + 1) + min;
    }

}
