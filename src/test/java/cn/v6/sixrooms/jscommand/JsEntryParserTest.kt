/*
 * Checks how parserCommandRequest turns a bridge JSON string into a command name and parameter
 * JSON. An object param keeps its fields with extra merged in, a string param is wrapped under
 * "param", other param types give an empty object, and a missing method gives null.
 */
package cn.v6.sixrooms.jscommand

import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class JsEntryParserTest {

    /**
     * The same shared instance is used in every test.
     */
    private val parser = JsEntryParser.getInstance()

    @Test
    fun objectParamKeepsItsFieldsAndExtra() {
        val request = parser.parserCommandRequest(
            """{"method":"requestRoute","param":{"route":"router://x"},"extra":{"webViewId":"7"}}"""
        )!!
        assertEquals("requestRoute", request.commandName)
        val param = JSONObject(request.commandParamJson!!)
        assertEquals("router://x", param.getString("route"))
        // extra is nested inside the parameter JSON, not kept separately.
        assertEquals("7", param.getJSONObject("extra").getString("webViewId"))
    }

    @Test
    fun stringParamIsWrappedAndOtherTypesDropped() {
        val wrapped = JSONObject(parser.parserCommandRequest("""{"method":"m","param":"p"}""")!!.commandParamJson!!)
        assertEquals("p", wrapped.getString("param"))
        val dropped = JSONObject(parser.parserCommandRequest("""{"method":"m","param":[1]}""")!!.commandParamJson!!)
        // An array param leaves the parameter JSON empty rather than null.
        assertEquals(0, dropped.length())
    }

    @Test
    fun noMethodGivesNull() {
        assertNull(parser.parserCommandRequest("""{"param":{}}"""))
    }
}
