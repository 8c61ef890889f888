/*
 * Holds the global gift-effects on/off flag, cached in memory after one read from
 * LocalKVDataStore, where it defaults to true, and toggled there.
 */
package cn.v6.gift.giftutils

import cn.v6.v6library.utils.LocalKVDataStore

class GiftEffectsSwitch {

    companion object{
        private const val GIFT_EFFECTS_SWITCH = "gift_effects_switch"

        var isGiftEffectsOpen: Boolean? = null

        fun isGiftEffectsSwitchOpen() : Boolean{
            if (isGiftEffectsOpen!=null)return isGiftEffectsOpen!!
            isGiftEffectsOpen = LocalKVDataStore.get(GIFT_EFFECTS_SWITCH, true) as Boolean
            return isGiftEffectsOpen!!
        }

        fun switchGiftEffects(){
            // The current value is read first so the cache is loaded, then the inverted value is
            // written to both memory and storage.
            isGiftEffectsOpen = !isGiftEffectsSwitchOpen()
            LocalKVDataStore.put(GIFT_EFFECTS_SWITCH, isGiftEffectsOpen!!)
        }
    }

}
