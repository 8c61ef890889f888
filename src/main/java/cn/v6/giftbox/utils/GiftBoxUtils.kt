/*
 * Stateless gift-box helpers for several jobs: finding a type by its tag, merging stock counts
 * into gifts and ordering them, turning a stock expiry into display text, and swapping gifts
 * inside type lists for beans from GiftJsonParser. Every function sits in the companion object, so
 * it is called on the class with no instance. getRealStockList and replaceGift both write into the
 * Gift objects they are given, and replaceGift also writes into the lists it is given.
 */
package cn.v6.giftbox.utils

import android.text.TextUtils

import androidx.core.util.Pair

import cn.v6.gift.bean.Gift
import cn.v6.gift.bean.GiftLabel
import cn.v6.gift.bean.RepertoryBean
import cn.v6.gift.bean.WrapGiftType
import cn.v6.gift.giftutils.GiftJsonParser
import cn.v6.giftbox.R
import cn.v6.v6library.utils.CharacterUtils
import cn.v6.v6library.utils.DensityUtil
import cn.v6.v6library.utils.LogUtils
import cn.v6.v6library.utils.TimeUtils

class GiftBoxUtils {
    companion object {
        /**
         * 获取类型列表中的类型下标
         *
         */
        fun getSourceIndex(
            types: List<WrapGiftType>,
            cid: String
        ): Int {
            // Returns the position of the first type whose tag equals cid, or -1 when none
            // matches. For example, tags ["a","b","c"] with cid "b" give 1, and an empty list
            // gives -1.
            var index = 0
            for (wrapGiftType in types) {
                if (cid == wrapGiftType.tag) {
                    return index
                }
                index++
            }
            return -1
        }

        fun getRealStockList(
            stock: List<RepertoryBean>,
            sourceStockLists: List<Gift>
        ): List<Gift> {
            // The result holds in-stock gifts sorted by sort from high to low, followed by
            // out-of-stock gifts in their source order. Gifts with no stock entry are left out,
            // and so are stock entries that match no gift. If either input list is empty, the
            // result is empty.
            val realStockList = mutableListOf<Gift>()
            if (stock.isNotEmpty() && sourceStockLists.isNotEmpty()) {
                //有库存并且小于等于0的
                val noRealStockList = ArrayList<Gift>()
                // For each stock entry, scan the source list for the first gift with the same id;
                // i counts the scan position and becomes that gift's index. The Gift objects are
                // changed in place, so the caller's source list also sees the new stockNum and
                // index. A giftID that appears twice in stock adds the same gift twice.
                for (repertoryItem in stock) {
                    var i = 0
                    for (gift in sourceStockLists) {
                        if (gift.id == repertoryItem.giftID) {
                            // A count of 0 or below takes the out-of-stock branch, where stockNum
                            // is forced to 0 and the exnum and extm values are not copied.
                            val gifTotal = CharacterUtils.convertToInt(repertoryItem.gifTotal)
                            if (gifTotal > 0) {
                                gift.stockNum = gifTotal
                                gift.index = i
                                gift.stockExNum = CharacterUtils.convertToInt(repertoryItem.exnum)
                                gift.stockExtm = CharacterUtils.convertToLong(repertoryItem.extm)

                                LogUtils.iToFile(
                                    "repertoryBean",
                                    "getRealStockList()--title: ${gift.title} ,stockNum: ${gift.stockNum} ,stockExNum: ${gift.stockExNum} ,stockExtm: ${gift.stockExtm}"
                                )
                                realStockList.add(gift)
                            } else {
                                gift.stockNum = 0
                                gift.index = i
                                noRealStockList.add(gift)
                            }
                            // Stops at the first id match, so a gift id repeated in the source
                            // list is only updated once for each stock entry.
                            break
                        }
                        i++
                    }
                }
                if (realStockList.isNotEmpty()) {
                    //排序
                    realStockList.sortWith { o1, o2 ->
                        val o2Sort = getSafeInt(o2.sort)
                        val o1Sort = getSafeInt(o1.sort)
                        o2Sort - o1Sort
                    }
                }
                if (noRealStockList.isNotEmpty()) {
                    //无库存的礼物按原位置排序后追加到末尾
                    noRealStockList.sortWith { o1, o2 ->
                        o1.index - o2.index
                    }
                    realStockList.addAll(noRealStockList)
                }
            }
            return realStockList
        }

        /**
         * Parses a decimal int and returns 0, after printing the stack trace, for anything
         * parseInt rejects, such as "abc".
         */
        private fun getSafeInt(numStr: String): Int {
            return try {
                Integer.parseInt(numStr)
            } catch (e: Exception) {
                e.printStackTrace()
                0
            }
        }

        fun computerDay(extm: Long): String {

            // extm is a time in seconds; zero or a negative value means no expiry and produces an
            // empty string.
            if (extm <= 0) {
                return ""
            }

            val includeMiles = extm * 1000

            LogUtils.e("stock", TimeUtils.getDateDetailForFigure(includeMiles))

            // offset is the number of milliseconds left until expiry. If more than one full day
            // (86,400,000 ms) is left, whole days are shown using integer division, so 2.5 days
            // left shows 2. One day or less, including a time already past, shows the formatted
            // expiry date instead.
            val offset = includeMiles - System.currentTimeMillis()

            //算出时间差够不够一天
            return if (offset > 24 * 3600 * 1000) {
                "剩余有效期：" + offset / (24 * 3600 * 1000) + "天"
            } else {
                "到期时间：" + TimeUtils.getDateDetailForFigure(includeMiles)
            }
        }


        fun getSourceList(
            types: List<WrapGiftType>,
            cid: String
        ): List<Gift> {
            // Returns the matching type's own list object rather than a copy, so changes to it
            // reach the type; if no type matches, it returns an immutable empty list.
            for (wrapGiftType in types) {
                if (cid == wrapGiftType.tag) {
                    return wrapGiftType.typeGiftList
                }
            }
            return emptyList()
        }

        /**
         * In each pair, first is the id of the replacement gift and second is the id to replace.
         * In every non-null type list, only the first gift whose id equals second is swapped, and
         * it is swapped for the bean that getGiftBeanById returns for first. If that lookup
         * returns null, the list stays unchanged. The lookup and label setup run again for each
         * list that matches.
         */
        fun replaceGift(mDisplayWrapTypeList: List<WrapGiftType>, pairs: List<Pair<String?, String?>>) {
            for (pair in pairs) {
                for (mWrapGiftType in mDisplayWrapTypeList) {
                    if (mWrapGiftType.typeGiftList == null) {
                        continue
                    }
                    // Index of the first gift with the id to replace, or -1 if there is none.
                    var gift = mWrapGiftType.typeGiftList.withIndex().find { it.value.id == pair.second }?.index ?: -1

                    if (gift != -1) {
                        //查出第一个礼物
                        var firstAud = GiftJsonParser.getInstance().getGiftBeanById(pair.first)
                        if (firstAud != null) {
                            // The screen density in dpi chooses the picture size further down.
                            val tensity = DensityUtil.getScreenDensityDpi().toInt()
                            val labelList = firstAud.labelList
                            if (labelList != null && !labelList.isEmpty()) {
                                for (giftLabel in labelList) {
                                    val name = giftLabel.name
                                    val type = giftLabel.type
                                    if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(type)) {
                                        // Single-character label names use the drawable set ending
                                        // in 1, and longer names use the set ending in 2. A type
                                        // outside "1" to "8", for example "9", leaves resId at -1.
                                        var isOneStuer = if (name != null) {
                                            name.length == 1
                                        } else {
                                            false
                                        }
                                        var resId = -1
                                        if (isOneStuer) {
                                            if (type != null) {
                                                when (type) {
                                                    "1" -> resId = R.drawable.gift_box_tag_bg_green1
                                                    "2" -> resId = R.drawable.gift_box_tag_bg_red1
                                                    "3" -> resId = R.drawable.gift_box_tag_bg_purple1
                                                    "4" -> resId = R.drawable.gift_box_tag_bg_orange1
                                                    "5" -> resId = R.drawable.gift_box_tag_bg_pink1
                                                    "6" -> resId = R.drawable.gift_box_tag_bg_cyan1
                                                    "7" -> resId = R.drawable.gift_box_tag_bg_blue1
                                                    "8" -> resId = R.drawable.gift_box_tag_bg_yellow1
                                                }
                                            }
                                        } else {
                                            if (type != null) {
                                                when (type) {
                                                    "1" -> resId = R.drawable.gift_box_tag_bg_green2
                                                    "2" -> resId = R.drawable.gift_box_tag_bg_red2
                                                    "3" -> resId =
                                                        R.drawable.gift_box_tag_bg_purple2
                                                    "4" -> resId =
                                                        R.drawable.gift_box_tag_bg_orange2
                                                    "5" -> resId = R.drawable.gift_box_tag_bg_pink2
                                                    "6" -> resId = R.drawable.gift_box_tag_bg_cyan2
                                                    "7" -> resId = R.drawable.gift_box_tag_bg_blue2
                                                    "8" -> resId =
                                                        R.drawable.gift_box_tag_bg_yellow2
                                                }
                                            }
                                        }
                                        // The resId is written onto the label object held by the
                                        // fetched bean.
                                        giftLabel.resId = resId
                                    }
                                }
                            }
                            if (firstAud.mpic != null) {

                                var img: String

                                // Density thresholds are: up to 240 uses img, 241 to 320 uses
                                // img2x, and anything higher uses img3x, so 480 dpi picks img3x.
                                // When mpic is null, giftUrl is left as it was.
                                if (tensity <= 240) {
                                    img = firstAud.mpic.img
                                }else if (tensity <= 320) {
                                    img = firstAud.mpic.img2x
                                }else{
                                    img = firstAud.mpic.img3x
                                }

                                firstAud.giftUrl = img
                            }

                            //替换原位置的礼物
                            mWrapGiftType.typeGiftList[gift] = firstAud
                        }
                    }

                }
            }
        }
    }
}
