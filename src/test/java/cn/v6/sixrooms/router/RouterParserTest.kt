/*
 * Checks the two link parsers and the dispatcher. AppDeepLinkRouterParser and
 * AppOutsideRouterParser map a link's target query value to a RouterTab route name, falling back
 * to defaultRoute. RouterDispatcher.executeRouter answers a JSON string whose flag tells the kind
 * of rejection.
 */
package cn.v6.sixrooms.router

import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RouterParserTest {

    private val defaultRoute = "router://ad/acivity/module/default"

    @Test
    fun deepLinkAndOutsideLinksGiveRouterTabPaths() {
        val deepLink = AppDeepLinkRouterParser.instance.parse("sixroomsslzb://v6.com/splash?target=room&rid=88")
        assertEquals(RouterTab.ROUTER_DEEP_LINK_TARGET_ROOM, deepLink.routerName)
        val params = JSONObject(deepLink.routerParamJson!!)
        assertEquals("88", params.getString("rid"))
        // The target value picks the route, and only the remaining query params, here rid, go into
        // the parameter JSON.
        assertFalse(params.has("target"))

        val outside = AppOutsideRouterParser.instance.parse("sixroomsslzb://cn.v6.sixrooms/splash?target=event")
        assertEquals(RouterTab.ROUTER_APP_OUTSIDE_TARGET_EVENT, outside.routerName)
    }

    @Test
    fun linksWithoutTargetFallBackToTheDefaultRoute() {
        // A missing target, an empty target and an empty link all fall back to defaultRoute with
        // null params.
        for (link in listOf("sixroomsslzb://v6.com/splash", "sixroomsslzb://v6.com/splash?target=", "")) {
            val request = AppDeepLinkRouterParser.instance.parse(link)
            assertEquals(defaultRoute, request.routerName)
            assertNull(request.routerParamJson)
        }
        // A link that has query params but no target also falls back.
        assertEquals(defaultRoute, AppOutsideRouterParser.instance.parse("sixroomsslzb://cn.v6.sixrooms/x?rid=1").routerName)
    }

    @Test
    fun dispatcherRejectsUnknownSchemesHostsAndRoutes() {
        val dispatcher = RouterDispatcher.instance
        assertEquals("2", JSONObject(dispatcher.executeRouter("ftp://v6.com/splash")).getString("flag"))
        assertEquals("2", JSONObject(dispatcher.executeRouter("sixroomsslzb://other.host/splash?target=room")).getString("flag"))
        assertEquals("1", JSONObject(dispatcher.executeRouter("router://ad/acivity/page/nothing")).getString("flag"))
    }
}
