/*
 * Bus event holding one mutable, non-null info string.
 */
package cn.v6.suer.ads.event

import com.common.bus.BaseEvent

class ShowH5DialogEvent(var info:String) :BaseEvent(){
}
