/*
 * Retrofit POST to room/getSocketHost; the map is sent as form-url-encoded fields, and the
 * response is parsed into HttpContentBean wrapping WebsockBean.
 */
package unnamed

import cn.v6.v6library.bean.HttpContentBean
import cn.v6.v6library.bean.WebsockBean
import io.reactivex.Observable
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface ServerAddressApi {
  /**
   * 获取socket地址
   */
  @FormUrlEncoded
  @POST("room/getSocketHost")
  fun getChatServerAddress(@FieldMap params: Map<String, String>): Observable<HttpContentBean<WebsockBean>>


}
