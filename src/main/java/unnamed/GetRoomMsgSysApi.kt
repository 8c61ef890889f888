/*
 * Retrofit GET of room/getRoomMsgSys; map entries become query parameters, body returned as
 * String.
 */
package unnamed

import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.QueryMap

/**
 * 获取房间系统消息
 */
interface GetRoomMsgSysApi {
  @GET("room/getRoomMsgSys")
  fun getGetRoomMsgSys(@QueryMap params: Map<String, String>): Observable<String>
}
