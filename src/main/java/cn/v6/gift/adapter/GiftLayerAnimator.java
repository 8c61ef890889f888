package cn.v6.gift.adapter;

import androidx.recyclerview.widget.DefaultItemAnimator;

/**
 * Item animator of the gift layer list: the standard add, remove, move and change animations.
 */
public class GiftLayerAnimator extends DefaultItemAnimator {
}
