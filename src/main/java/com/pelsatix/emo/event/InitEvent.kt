/*
 * Declares InitEvent, a BaseEvent subclass with no members of its own.
 */
package com.pelsatix.emo.event

import com.common.bus.BaseEvent

class InitEvent : BaseEvent()
