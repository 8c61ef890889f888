/*
 * One gift category, with its tag, display name and gift list, as in the JSON shape shown below.
 * Two categories are equal when their tags match. clone copies the gift list so that the copy can
 * be changed without touching the source.
 */
package cn.v6.gift.bean;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * @ClassName WrapGiftType
 */
public class WrapGiftType implements Cloneable{
    /**
     "tag":"1",
     "tagname":"新增",
     "list":[]
     */

    private String tag;
    private String tagName;
    private List<Gift> typeGiftList;


    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public List<Gift> getTypeGiftList() {
        return typeGiftList;
    }

    public void setTypeGiftList(List<Gift> typeGiftList) {
        this.typeGiftList = typeGiftList;
    }

    @Override
    public WrapGiftType clone() throws CloneNotSupportedException {
        // super.clone copies the fields, so at this point the copy still shares the list with the
        // source; the next steps replace it.
        WrapGiftType wrapGiftType = (WrapGiftType) super.clone();
        List<Gift> giftList = new ArrayList<>();
        // Each Gift is copied through its own clone(). typeGiftList must be non-null here, because
        // the loop dereferences it.
        for (Gift gift : wrapGiftType.typeGiftList) {
            giftList.add(gift.clone());
        }
        // The copy now owns a new ArrayList, so adding or removing gifts in it leaves the source's
        // list unchanged.
        wrapGiftType.typeGiftList = giftList;
        return wrapGiftType;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        WrapGiftType that = (WrapGiftType) o;
        // Compares tags only, and tagName and the gift list are ignored. getTag() must be non-null
        // on this side for the call to succeed.
        return getTag().equals(that.getTag());
    }

    @Override
    public int hashCode() {

        // Objects.hash accepts a null tag, and because it uses the same field as equals, equal
        // categories hash alike.
        return Objects.hash(getTag());
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }
}
