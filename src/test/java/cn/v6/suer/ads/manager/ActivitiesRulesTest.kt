/*
 * Checks which popups and chartlets FindMatchedActivities picks for one page, from server data
 * written as JSON in the test. Each entry is built by the helpers below and parsed by Gson into
 * GetActivitiesBean. The bean then goes through SubscribeAnnProcessor.proceedActivitiesShow and
 * findMatchPageActivities. The expected lists hold event names in server order.
 */
package cn.v6.suer.ads.manager

import cn.v6.suer.ads.event.annotation.ActivitiesPageType
import cn.v6.suer.ads.event.annotation.SubscribeAnnProcessor
import cn.v6.suer.ads.event.bean.GetActivitiesBean
import cn.v6.v6library.ContextHolder
import cn.v6.v6library.utils.AppInfoUtils
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The activity rules as FindMatchedActivities applies them to the server data of one page. */
@RunWith(RobolectricTestRunner::class)
class ActivitiesRulesTest {

    /**
     * In seconds, not milliseconds, because stm and etm are written from it. Every default window
     * therefore runs from a minute ago to an hour ahead.
     */
    private val now = System.currentTimeMillis() / 1000

    @Before
    fun setUp() {
        ContextHolder.initial(RuntimeEnvironment.getApplication())
    }

    /**
     * Builds one popup object. Extra is spliced in after app_name and must end with a comma. The
     * replace puts zeroed delay_tm, show_tm and step_tm into each opening brace of con, so a con
     * of two objects gets them in both.
     */
    private fun popup(name: String, extra: String = "", con: String = """{"page":"index","role":"all","tpltype":["all"]}"""): String =
        """{"eventname":"$name","stm":"${now - 60}","etm":"${now + 3600}","dayliy_times":"1","url":"https://h5.test/$name",
           "poptype":"align","app_name":{"android":[]},$extra
           "con":[${con.replace("{", """{"delay_tm":"0","show_tm":"0","step_tm":"0",""")}]}"""

    /**
     * Chartlets take position, role and tpltype straight from extra, which closes the object and
     * so has no trailing comma.
     */
    private fun chartlet(name: String, extra: String): String =
        """{"eventname":"$name","stm":"${now - 60}","etm":"${now + 3600}","url":"https://h5.test/$name",
           "sH":"60","sW":"60","app_name":{"android":[]},$extra}"""

    /**
     * Wraps the strings in the pop_cht popup and chartlet arrays; an empty list gives an empty
     * array.
     */
    private fun data(popups: List<String>, chartlets: List<String> = emptyList()): GetActivitiesBean =
        Gson().fromJson("""{"pop_cht":{"popup":[${popups.joinToString(",")}],"chartlet":[${chartlets.joinToString(",")}]}}""",
            GetActivitiesBean::class.java)

    private fun matched(bean: GetActivitiesBean, page: ActivitiesPageType, userType: Int = 0, roomType: Int = 0): List<String> {
        val pageInfo = SubscribeAnnProcessor.proceedActivitiesShow(javaClass, 1, userType, roomType, page)
        val pair = FindMatchedActivities.findMatchPageActivities(bean, pageInfo, "http")
        // The pair's first list comes before its second, which is why the chartlet names close
        // each expected list.
        return pair.first.map { it.eventName } + pair.second.map { it.eventName }
    }

    @Test
    fun versionChannelAndTimeWindowDecideWhichPopupsMatch() {
        val channel = AppInfoUtils.getChannel()
        // For notStarted and otherApp, replace cuts out the default stm or app_name, so only the
        // one in extra is left.
        val bean = data(listOf(
            popup("plain"),
            popup("oldVersion", """"client":{"3":"1.0"},"""),
            popup("newerVersion", """"client":{"3":"999.0"},"""),
            popup("otherClientOnly", """"client":{"1":"1.0"},"""),
            popup("whiteListed", """"channel":{"white":["$channel"]},"""),
            popup("notWhiteListed", """"channel":{"white":["other$channel"]},"""),
            popup("blackListed", """"channel":{"black":["$channel"]},"""),
            popup("notStarted", """"stm":"${now + 600}",""").replace(""""stm":"${now - 60}",""", ""),
            popup("otherApp", """"app_name":{"android":["com.other.app"]},""").replace(""""app_name":{"android":[]},""", ""),
        ))
        // Of the nine entries, three match: the one with no rule, client key "3" at version 1.0,
        // and a white list holding this build's channel. Each of the others drops out: version
        // 999.0, a rule under key "1" only, another channel's white list, a black list with this
        // channel, a future stm, or a non-empty android app list.
        assertEquals(listOf("plain", "oldVersion", "whiteListed"), matched(bean, ActivitiesPageType.INDEX))
    }

    @Test
    fun pageRoleAndRoomTypeDecideWhichConditionsMatch() {
        val bean = data(listOf(
            popup("indexOnly"),
            popup("anchorsInVoiceRooms", con = """{"page":"room","role":"anchor","tpltype":["voiceRoom"]}"""),
            popup("usersInAllRooms", con = """{"page":"room","role":"user","tpltype":["all"]}"""),
            popup("anyoneInVideoRooms", con = """{"page":"room","role":"all","tpltype":["videoRoom"]}"""),
        ), listOf(
            chartlet("roomChartlet", """"position":"room_right_bottom","role":"anchor","tpltype":["voiceRoom"]"""),
            chartlet("indexChartlet", """"position":"index_right_bottom","role":"all","tpltype":["all"]"""),
        ))
        // On INDEX only the index popup and the index_right_bottom chartlet match; the room
        // entries are left out whatever their role.
        assertEquals(listOf("indexOnly", "indexChartlet"), matched(bean, ActivitiesPageType.INDEX))
        // an anchor (2) in a voice room (2)
        assertEquals(listOf("anchorsInVoiceRooms", "roomChartlet"), matched(bean, ActivitiesPageType.ROOM, 2, 2))
        // a viewer (1) in a video room (1)
        assertEquals(listOf("usersInAllRooms", "anyoneInVideoRooms"), matched(bean, ActivitiesPageType.ROOM, 1, 1))
    }
}
