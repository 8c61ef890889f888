/*
 * Builds the overlay info for a gift, or returns null when no overlay should show. propType is
 * parsed as an int, falling back to 0 when it is not numeric. Gate by typeId: 4020 needs propType
 * above 0, 201 needs above 1, and 2011 needs exactly 2; any other typeId always gets an overlay.
 * Only type 4020 also carries the link fields.
 */
package cn.v6.gift.processor;

import cn.v6.gift.bean.Gift;
import cn.v6.gift.bean.GiftInfo;
import cn.v6.v6library.utils.LogUtils;

public class GiftExtraUtil {
    private GiftExtraUtil() {
    }

    public static GiftInfo getExtra(Gift gift) {
        if (gift == null) {
            return null;
        }
        int typeId = gift.getTypeId();
        int propType = 0;
        try {
            // A non-numeric propType, or a null one, which also makes parseInt throw, leaves 0. So
            // types 4020, 201 and 2011 then return null.
            propType = Integer.parseInt(gift.getPropType());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        LogUtils.iToFile("giftCover", String.format("礼物覆层 typeId: %s , propType: %s", typeId, gift.getPropType()));

        // For example, typeId 201 with propType "1" returns null while "2" passes; typeId 2011
        // with "3" returns null.
        if (typeId == 4020) {
            if (propType <= 0) {
                return null;
            }
        } else if (typeId == 201) {
            if (propType <= 1) {
                return null;
            }
        } else if (typeId == 2011) {
            if (propType != 2) {
                return null;
            }
        }

        LogUtils.iToFile("giftCover", String.format("需显示礼物覆层 typeId: %s , propType: %s", typeId, gift.getPropType()));

        GiftInfo giftExtra = new GiftInfo();
        giftExtra.setTypeId(gift.getTypeId());
        giftExtra.setBgPic(gift.getBgPic());
        // The raw propType string is copied, not the parsed number.
        giftExtra.setPropType(gift.getPropType());
        giftExtra.setPropMsg(gift.getPropMsg());
        giftExtra.setByName(gift.getByName());
        giftExtra.setToName(gift.getToName());
        giftExtra.setByPic(gift.getByPic());
        giftExtra.setToPic(gift.getToPic());

        if (4020 == gift.getTypeId()) {
            giftExtra.setLink(gift.getLink());
            giftExtra.setLinktuid(gift.getLinktuid());
            giftExtra.setLinktype(gift.getLinktype());
        }

        return giftExtra;
    }
}
