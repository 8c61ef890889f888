/*
 * Builds the gift-box tab groups from the gift catalogue held by GiftJsonParser. Each build method
 * clones source groups or gifts, drops unwanted groups or ids, and sets label drawables through
 * filter and setGiftLabel. It also refills stockGiftList, which getStockGiftList exposes, and
 * stores the result in wrapGiftTypes. The three build methods share invokeTimes, so an instance
 * serves one build: once any of them returns, a further call to any of them throws
 * IllegalStateException. getIMGiftTypeList stands apart and returns the parser's IM list as is.
 */
package cn.v6.giftbox.bean;

import android.text.TextUtils;

import cn.v6.gift.bean.Gift;
import cn.v6.gift.bean.GiftLabel;
import cn.v6.gift.bean.WrapGiftType;
import cn.v6.gift.giftutils.GiftJsonParser;
import cn.v6.giftbox.R;
import cn.v6.v6library.utils.DensityUtil;
import cn.v6.v6library.utils.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.ListIterator;

public class ReadGiftEngine {

    private static final String TAG = "ReadGiftEngine";
    /**
     * Holds the gifts of the stock group (tag "11"). Each build refills it, and getStockGiftList
     * hands out this same list to callers.
     */
    private List<Gift> stockGiftList = new ArrayList<>();
    /**
     * Result of the one allowed build call; it is non-null from the moment invokeTimes is raised.
     */
    private List<WrapGiftType> wrapGiftTypes;

    /**
     * Counts finished build calls across all three build methods; any value above zero makes the
     * next build call throw.
     */
    int invokeTimes = 0;

    /**
     * Calls the parser's getInstance once; the returned instance is not kept.
     */
    public ReadGiftEngine() {
        GiftJsonParser.getInstance();
    }

    /**
     * Skips groups tagged "12" and "13", clones each other group, and runs label assignment on its
     * gifts. Tag "11" gifts are copied into stockGiftList, and a group is kept only if it is tag
     * "11" or still has gifts. Example: groups tagged 10 (3 gifts), 11 (0 gifts), 12 and 14 (0
     * gifts) give [10, 11].
     */
    public List<WrapGiftType> getDisplayGiftTypeList(String isHaoXian) {
        // A second build on the same instance is rejected here, because wrapGiftTypes is set right
        // after invokeTimes is raised.
        if (invokeTimes > 0 && wrapGiftTypes != null) {
            throw new IllegalStateException("方法多次调用");
        }

        if (wrapGiftTypes != null && !wrapGiftTypes.isEmpty()) {
            LogUtils.e(TAG, "wrapGiftTypes size =" + wrapGiftTypes.size() + "wrapGiftTypes.  ");
            return wrapGiftTypes;
        }

        List<WrapGiftType> sourceGiftList;
        List<WrapGiftType> shadowGiftList = new ArrayList<>();//这个是影子赋值，方便filter 后赋值原集合

        try {
            sourceGiftList = GiftJsonParser.getInstance().getWrapGiftList();
            for (WrapGiftType wrapGiftType : sourceGiftList) {
                if (!"12".equals(wrapGiftType.getTag()) && !"13".equals(wrapGiftType.getTag())) {//过滤游戏礼物和寻宝
                    // The clone becomes the returned group object, so setting fields on it leaves
                    // the parser's own group objects in place.
                    WrapGiftType shadowGiftType = wrapGiftType.clone();
                    if (shadowGiftType.getTypeGiftList() != null) {
                        filter(isHaoXian, shadowGiftType.getTypeGiftList(), false);
                    }
                    if ("11".equals(wrapGiftType.getTag())) {//待请库存礼物
                        // Cleared before the refill, so if several groups carry tag "11", only the
                        // last one's gifts remain.
                        stockGiftList.clear();
                        if (shadowGiftType.getTypeGiftList() != null) {
                            stockGiftList.addAll(shadowGiftType.getTypeGiftList());
                        }
                    }
                    if ("11".equals(wrapGiftType.getTag()) || (shadowGiftType.getTypeGiftList() != null && !shadowGiftType.getTypeGiftList().isEmpty())) {//待请库存礼物 不管有没有都展示
                        shadowGiftList.add(shadowGiftType);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Counted even when the loop failed, so a failed build still uses up the instance.
        invokeTimes++;
        wrapGiftTypes = shadowGiftList;
        LogUtils.e(TAG, "wrapGiftTypes size =" + wrapGiftTypes.size());
        return shadowGiftList;
    }


    public List<WrapGiftType> getIMGiftTypeList() {

        List<WrapGiftType> shadowGiftList = GiftJsonParser.getInstance().getIMWrapGiftList();

        return shadowGiftList;
    }

    /**
     * Works like getDisplayGiftTypeList, but first removes gifts whose id is in blacklist from
     * each cloned group. blacklist must be non-null whenever a group has gifts, since contains is
     * called on it.
     */
    public List<WrapGiftType> getRadioGiftList(String isHaoXian, List<String> blacklist) {

        if (invokeTimes > 0 && wrapGiftTypes != null) {
            throw new IllegalStateException("方法多次调用");
        }

        if (wrapGiftTypes != null && !wrapGiftTypes.isEmpty()) {
            LogUtils.e(TAG, "wrapGiftTypes size =" + wrapGiftTypes.size() + "wrapGiftTypes.  ");
            return wrapGiftTypes;
        }

        List<WrapGiftType> sourceGiftList;
        List<WrapGiftType> shadowGiftList = new ArrayList<>();//这个是影子赋值，方便filter 后赋值原集合

        try {
            sourceGiftList = GiftJsonParser.getInstance().getWrapGiftList();
            //不显示的礼物
            for (WrapGiftType wrapGiftType : sourceGiftList) {
                if (!"12".equals(wrapGiftType.getTag()) && !"13".equals(wrapGiftType.getTag())) {//过滤游戏礼物和寻宝
                    WrapGiftType shadowGiftType = wrapGiftType.clone();
                    // filterBlackList always returns a new, non-null list. The filter and stock
                    // copy below therefore need no null checks, and they work on that new list.
                    shadowGiftType.setTypeGiftList(filterBlackList(shadowGiftType.getTypeGiftList(), blacklist));
                    filter(isHaoXian, shadowGiftType.getTypeGiftList(), false);
                    if ("11".equals(wrapGiftType.getTag())) {//待请库存礼物
                        stockGiftList.clear();
                        stockGiftList.addAll(shadowGiftType.getTypeGiftList());
                    }
                    if ("11".equals(wrapGiftType.getTag()) || (shadowGiftType.getTypeGiftList() != null && !shadowGiftType.getTypeGiftList().isEmpty())) {//待请库存礼物 不管有没有都展示
                        shadowGiftList.add(shadowGiftType);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        invokeTimes++;
        wrapGiftTypes = shadowGiftList;
        LogUtils.e(TAG, "wrapGiftTypes size =" + wrapGiftTypes.size());
        return shadowGiftList;
    }

    //过滤掉黑名单的礼物
    private List<Gift> filterBlackList(List<Gift> giftList, List<String> blacklist) {

        // Copies, in order, each gift whose id is not in blacklist; a null or empty giftList gives
        // an empty list. Example: ids [a, b, c] with blacklist [b] give [a, c].
        List<Gift> shadowGiftTypeList = new ArrayList<>();
        if (giftList != null && giftList.size() > 0) {
            for (Gift gift : giftList) {
                if (!blacklist.contains(gift.getId())) {
                    shadowGiftTypeList.add(gift);
                }
            }

        }


        return shadowGiftTypeList;

    }


    /**
     * Walks every gift in giftList, which must be non-null, and passes each one to setGiftLabel.
     * isShowTip decides whether labels get a drawable or -1.
     */
    private void filter(String isHaoXian, List<Gift> giftList, boolean isShowTip) {
        ListIterator<Gift> giftListIterator = giftList.listIterator();
        DensityUtil.getScreenDensityDpi();
        while (giftListIterator.hasNext()) {
            Gift gift = giftListIterator.next();
            filterCoin6rank(gift, giftListIterator);
            //过滤后设置标签
            setGiftLabel(isShowTip, gift);
            gift.getRtype();
        }
    }

    private void filterCoin6rank(Gift gift, ListIterator<Gift> giftListIterator) {
    }

    /**
     * For each label with a non-empty name and type, stores the drawable from getLabelRes, or -1
     * when labels are hidden. Labels missing a name or type keep their current resId. With
     * isShowTip false every such label gets a drawable; with it true, a gift's labels show only if
     * isExistWhiteList accepts its id.
     */
    private void setGiftLabel(boolean isShowTip, Gift gift) {
        List<GiftLabel> labelList = gift.getLabelList();
        boolean labelListNotEmpty = false;
        if (labelList != null && labelList.size() > 0) {
            labelListNotEmpty = true;
        }
        if (labelListNotEmpty) {
            // 不要求提示时总是显示标签，否则只有白名单中的礼物显示
            boolean isShow = !isShowTip;
            if (isShowTip) {
                if (isShowTip && isExistWhiteList(gift.getId())) {
                    isShow = true;
                }
            }

            for (GiftLabel temp : labelList) {
                String name = temp.getName();
                String type = temp.getType();
                if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(type)) {
                    int resId = -1;
                    if (isShow) {
                        resId = getLabelRes(type, name);
                    }
                    temp.setResId(resId);
                }
            }
        }
    }

    /**
     * Picks a background by type "1" to "8" (green, red, purple, orange, pink, cyan, blue,
     * yellow). One-character names get the "1" drawables and longer names the "2" drawables, and
     * any other type gives -1. Example: type "2" with a one-character name gives
     * gift_box_tag_bg_red1, and with a two-character name gift_box_tag_bg_red2.
     */
    private int getLabelRes(String type, String name) {
        int resId = -1;
        if (name.length() == 1) {
            switch (type) {
                case "1":
                    resId = R.drawable.gift_box_tag_bg_green1;
                    break;
                case "2":
                    resId = R.drawable.gift_box_tag_bg_red1;
                    break;
                case "3":
                    resId = R.drawable.gift_box_tag_bg_purple1;
                    break;
                case "4":
                    resId = R.drawable.gift_box_tag_bg_orange1;
                    break;
                case "5":
                    resId = R.drawable.gift_box_tag_bg_pink1;
                    break;
                case "6":
                    resId = R.drawable.gift_box_tag_bg_cyan1;
                    break;
                case "7":
                    resId = R.drawable.gift_box_tag_bg_blue1;
                    break;
                case "8":
                    resId = R.drawable.gift_box_tag_bg_yellow1;
                    break;
            }
        } else {
            switch (type) {
                case "1":
                    resId = R.drawable.gift_box_tag_bg_green2;
                    break;
                case "2":
                    resId = R.drawable.gift_box_tag_bg_red2;
                    break;
                case "3":
                    resId = R.drawable.gift_box_tag_bg_purple2;
                    break;
                case "4":
                    resId = R.drawable.gift_box_tag_bg_orange2;
                    break;
                case "5":
                    resId = R.drawable.gift_box_tag_bg_pink2;
                    break;
                case "6":
                    resId = R.drawable.gift_box_tag_bg_cyan2;
                    break;
                case "7":
                    resId = R.drawable.gift_box_tag_bg_blue2;
                    break;
                case "8":
                    resId = R.drawable.gift_box_tag_bg_yellow2;
                    break;
            }
        }
        return resId;
    }

    private boolean isExistWhiteList(String id) {
        if (TextUtils.isEmpty(id)) return false;
        return false;
    }

    /**
     * Returns the live list, not a copy; it is empty before any build.
     */
    public List<Gift> getStockGiftList() {
        return stockGiftList;
    }

    /**
     * Builds groups for the given gift ids. Each id takes the first matching gift across the
     * parser's groups, skipping tag "16" and empty groups, and puts a clone in the new (tag "14"),
     * stock ("11"), guard ("10") or general bucket. Empty or unmatched ids are skipped, and a
     * repeated id yields repeated clones. The result is always a general group tagged "", then a
     * guard group if isGuard and non-empty, then a stock group if non-empty.
     */
    public List<WrapGiftType> getVideoLoveGiftWraps(List<String> gifts,String isPublic, boolean isGuard) {
        if (invokeTimes > 0) {
            throw new IllegalStateException("方法多次调用");
        }
        if (wrapGiftTypes != null && !wrapGiftTypes.isEmpty()) {
            LogUtils.e(TAG, "wrapGiftTypes size =" + wrapGiftTypes.size() + "wrapGiftTypes.  ");
            return wrapGiftTypes;
        }
        // In this build, stock holds only the requested ids that match tag "11" gifts.
        stockGiftList.clear();
        List<WrapGiftType> giftTypes = GiftJsonParser.getInstance().getWrapGiftList();
        LogUtils.e(TAG, "giftTypes size = " + giftTypes.size());
        List<WrapGiftType> tempResultList = new ArrayList<>();
        List<Gift> resultGiftList = new ArrayList<>();
        List<Gift> newGiftList = new ArrayList<>();
        List<Gift> guardGiftList = new ArrayList<>();
        for (String giftId : gifts) {
            boolean isExit = false;
            for (WrapGiftType wrapGiftType : giftTypes) {
                List<Gift> list = wrapGiftType.getTypeGiftList();
                String tag = wrapGiftType.getTag();
                if ("16".equals(tag)) {//视频砖石爱心不显示
                    continue;
                }
                if (list == null || list.size() <= 0)
                    continue;
                for (Gift gift : list) {
                    if (gift != null) {
                        if (TextUtils.isEmpty(giftId))
                            continue;
                        if (!giftId.equals(gift.getId()))
                        	continue;
                        try {
                            if ("14".equals(tag)) {
                                newGiftList.add(gift.clone());
                            } else if ("11".equals(tag)) {
                                stockGiftList.add(gift.clone());
                            } else if ("10".equals(tag)) {
                                guardGiftList.add(gift.clone());
                            } else {
                                resultGiftList.add(gift.clone());
                            }
                            isExit = true;
                            break;
                        } catch (CloneNotSupportedException e) {
                            e.printStackTrace();
                            break;
                        }
                    }
                }
                // Stops at the first group that contains the id, so an id present in several
                // groups is taken once.
                if (isExit) {
                    break;
                }
            }
        }
        //新分一类礼物排在最前
        if (newGiftList.size() > 0) {
            // Prepending puts new gifts first. The stable sort below keeps that order only among
            // gifts with equal sort values.
            resultGiftList.addAll(0, newGiftList);
        }
        WrapGiftType wrapGiftTypeSummary = new WrapGiftType();
        LogUtils.e(TAG, "before filter  newGiftList size =" + newGiftList.size());
        LogUtils.e(TAG, "before filter  resultGiftList size =" + resultGiftList.size());
        filter(isPublic, resultGiftList, true);
        LogUtils.e(TAG, "after filter  resultGiftList size =" + resultGiftList.size());
        // 按照服务器排序值倒序排，确认优先级
        Collections.sort(resultGiftList, new Comparator<Gift>() {
            @Override
            public int compare(Gift gift1, Gift gift2) {
                if (null == gift2 || gift1 == null) {
                    return 0;
                }
                return getSafeInt(gift2.getSort()) - getSafeInt(gift1.getSort());
            }
        });
        wrapGiftTypeSummary.setTypeGiftList(resultGiftList);
        // The empty tag marks the summary group, which is added even when no requested gift
        // matched.
        wrapGiftTypeSummary.setTag("");
        wrapGiftTypeSummary.setTagName("礼物");
        tempResultList.add(wrapGiftTypeSummary);
        // 是否存在守护礼物
        if (isGuard && guardGiftList.size() > 0) {
            filter(isPublic, guardGiftList, true);
            // 按照服务器排序值倒序排，确认优先级
            Collections.sort(guardGiftList, new Comparator<Gift>() {
                @Override
                public int compare(Gift gift1, Gift gift2) {
                    if (null == gift2 || gift1 == null) {
                        return 0;
                    }
                    return getSafeInt(gift2.getSort()) - getSafeInt(gift1.getSort());
                }
            });
            // 守护礼物
            WrapGiftType guardGiftWarps = new WrapGiftType();
            guardGiftWarps.setTag("10");
            guardGiftWarps.setTypeGiftList(guardGiftList);
            guardGiftWarps.setTagName("守护");
            tempResultList.add(guardGiftWarps);
        }

        // The stock group goes last and only if some requested id matched a tag "11" gift. Its
        // list is the same one getStockGiftList returns.
        if (stockGiftList != null && stockGiftList.size() > 0) {
            filter(isPublic, stockGiftList, true);
            // 按照服务器排序值倒序排，确认优先级
            Collections.sort(stockGiftList, new Comparator<Gift>() {
                @Override
                public int compare(Gift gift1, Gift gift2) {
                    if (null == gift2 || gift1 == null) {
                        return 0;
                    }
                    return getSafeInt(gift2.getSort()) - getSafeInt(gift1.getSort());
                }
            });
            // 库存礼物
            WrapGiftType wrapGiftTypePendingSend = new WrapGiftType();
            wrapGiftTypePendingSend.setTag("11");
            wrapGiftTypePendingSend.setTypeGiftList(stockGiftList);
            wrapGiftTypePendingSend.setTagName("库存");
            tempResultList.add(wrapGiftTypePendingSend);
        }
        // Raised only on success. An exception above, such as a null gifts list, propagates
        // without using up the instance.
        invokeTimes++;
        wrapGiftTypes = tempResultList;
        return tempResultList;
    }

    /**
     * Parses a base-10 int; null, blank, non-numeric or out-of-range text gives 0. Example: "12"
     * gives 12 and "1.5" gives 0.
     */
    private static int getSafeInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            return 0;
        }
    }

}
