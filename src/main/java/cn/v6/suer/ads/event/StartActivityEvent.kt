/*
 * Bus event holding mutable, non-null type and url strings, both required at construction.
 */
package cn.v6.suer.ads.event

import com.common.bus.BaseEvent

class StartActivityEvent( var type: String, var url: String):
    BaseEvent(){
}
