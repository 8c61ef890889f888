package cn.v6.giftbox.event

import com.common.bus.BaseEvent

/**
 * Asks for the user card of the given uid to be shown.
 */
data class ShowUserDialogEvent(val uid: String) : BaseEvent()
