/*
 * Checks that Pigeon calls made as Dart makes them reach the app's native user and room
 * singletons. Each step calls one HostInfoApi channel through the launched activity's engine, then
 * reads the matching native getter. The room info and seat list set earlier are then cleared by
 * onDestory.
 */
package com.pelsatix.emo.pigeon

import cn.v6.giftbox.bean.RoomBusinessInfoManager
import cn.v6.v6library.provider.Provider
import cn.v6.v6library.utils.UserInfoUtils
import com.qingchen.espace.LaunchedApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UserRoomStateTest {

    @Test
    fun userAndRoomStateFromDartReachTheNativeSide() {
        // use closes the app at the end, pausing, stopping and destroying the activity even when
        // an assertion fails.
        LaunchedApp().use { app ->
            app.dart.call("HostInfoApi.updateUserInfo", """{"id":"1001","alias":"Ann"}""")
            assertEquals("1001", UserInfoUtils.getLoginUID())
            app.dart.call("HostInfoApi.updateEncpass", "enc-1001")
            assertEquals("enc-1001", Provider.readEncpass())

            app.dart.call("HostInfoApi.updateRoomInfo", """{"roominfo":{"id":"88"}}""")
            assertEquals("88", RoomBusinessInfoManager.getRoomInfo()!!.roominfo.id)
            // The seat list keeps the JSON array's order, so the uids read back as 2001 then 2002.
            app.dart.call("HostInfoApi.updateRoomMaiXuListInfo", """[{"uid":"2001","seat":"1"},{"uid":"2002","seat":"2"}]""")
            assertEquals(listOf("2001", "2002"), RoomBusinessInfoManager.getSoundList().map { it.uid })
            // An unknown gift id makes the host reply with the text "null" as its result, not with
            // an error.
            assertEquals("null", app.dart.call("HostInfoApi.getGiftBeanById", "no-such-gift"))

            // Dropping the room must clear both the room info and the seat list set above.
            app.dart.call("HostInfoApi.onDestory")
            assertNull(RoomBusinessInfoManager.getRoomInfo())
            assertTrue(RoomBusinessInfoManager.getSoundList().isEmpty())
        }
    }
}
