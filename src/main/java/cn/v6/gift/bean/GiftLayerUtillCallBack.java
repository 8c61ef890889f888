/*
 * Compares an old and a new GiftLayerData list for MyDiffUtil. Items match through
 * GiftLayerData.equals, contents match through serialNum alone, and the new item is returned as
 * the change payload.
 */
package cn.v6.gift.bean;

import cn.v6.gift.adapter.MyDiffUtil;
import cn.v6.v6library.utils.LogUtils;

import java.util.List;

public class GiftLayerUtillCallBack extends MyDiffUtil.Callback {

    private List<GiftLayerData> mOldUserList;
    private List<GiftLayerData> mNewUserList;

    public GiftLayerUtillCallBack(List<GiftLayerData> oldList, List<GiftLayerData> newList) {
        mOldUserList = oldList;
        mNewUserList = newList;

        LogUtils.e("giftLayer", "new DiffUtil " + mOldUserList.size()+"----"+mNewUserList.size());
    }

    @Override
    public int getOldListSize() {
        return mOldUserList == null ? 0 : mOldUserList.size();
    }

    @Override
    public int getNewListSize() {
        return mNewUserList == null ? 0 : mNewUserList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        return mOldUserList.get(oldItemPosition).equals( mNewUserList.get(newItemPosition));
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        // Example: two otherwise equal entries with serialNum 3 and 4 match as the same item but
        // report changed contents.
        if(mOldUserList.get(oldItemPosition).serialNum == mNewUserList.get(newItemPosition).serialNum){
            return true;
        }
        return false;
    }

    @Override
    public Object getChangePayload(int oldItemPosition, int newItemPosition) {
        // The payload is the whole new entry, not a set of changed fields.
        return mNewUserList.get(newItemPosition);
    }
}
