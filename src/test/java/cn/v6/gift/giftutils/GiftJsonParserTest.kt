package cn.v6.gift.giftutils

import android.os.Looper
import cn.v6.v6library.utils.FileStoragePathConfig
import cn.v6.v6library.utils.MD5Utils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import com.qingchen.espace.LaunchedApp
import com.qingchen.espace.StandIns
import org.json.JSONObject
import java.io.ByteArrayOutputStream
import java.io.File
import java.security.MessageDigest
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

@RunWith(RobolectricTestRunner::class)
class GiftJsonParserTest {

    /**
     * Started fresh before each test and closed after it, so files served by one test are not seen
     * by the next.
     */
    private lateinit var standIns: StandIns
    private val server get() = standIns.api

    @Before
    fun setUp() {
        standIns = StandIns.start()
    }

    @After
    fun tearDown() {
        standIns.close()
    }

    /**
     * Lower-case hex MD5, the form the config's mobilenewpathmd5 field carries.
     */
    private fun md5(data: ByteArray) = MessageDigest.getInstance("MD5").digest(data).joinToString("") { "%02x".format(it) }

    /**
     * url and md5 default to empty, which gives a gift with no downloadable resource, like gift
     * 103.
     */
    private fun gift(id: String, cid: String, gtype: String, url: String = "", md5: String = "") =
        """{"id":"$id","cid":"$cid","gtype":"$gtype","title":"g$id","mobilenewpath":"$url","mobilenewpathmd5":"$md5"}"""

    /** What Dart does: writes the gift configuration where FileStoragePathConfig says. */
    private fun writeConfig(vararg gifts: String) {
        val dir = File(FileStoragePathConfig.getGiftConfigPath()).apply { mkdirs() }
        File(dir, FileStoragePathConfig.getGiftConfigName()).writeText(
            """{"ver":"7","defaultCid":"1","typeCfgV1":[{"cid":"1","title":"A"},{"cid":"11","title":"VIP"},{"cid":"3","title":"C"}],
               "gifts":[${gifts.joinToString(",")}]}"""
        )
    }

    /**
     * Polls for up to 10 seconds and idles the main looper each round so posted work runs. On
     * timeout it returns without failing, leaving the assertions to report the problem.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun configFileGivesTabsLookupAndCheckedUnpackedDownloads() = LaunchedApp().use { app ->
        val vap = "vap-bytes".toByteArray()
        // A zip with a single entry, anim/gift.svga, which the parser is expected to unpack to the
        // svga path.
        val zip = ByteArrayOutputStream().also { out ->
            ZipOutputStream(out).use { it.putNextEntry(ZipEntry("anim/gift.svga")); it.write("svga-bytes".toByteArray()); it.closeEntry() }
        }.toByteArray()
        // The server returns "tampered" while the config carries the MD5 of "original", so this
        // download must be rejected.
        val badUrl = server.addFile("/gift/bad.mp4", "tampered".toByteArray())
        val vapUrl = server.addFile("/gift/101.mp4", vap)
        val zipUrl = server.addFile("/gift/102.zip", zip)
        writeConfig(
            gift("100", "3", "10", badUrl, md5("original".toByteArray())),
            gift("101", "1", "10", vapUrl, md5(vap)),
            gift("102", "11", "8", zipUrl, md5(zip)),
            gift("103", "3", "1"),
        )

        app.dart.call("HostAppInfo.initGiftConfigInfo")
        // Expected output files are named by the MD5 of their URL, not of their content.
        val svga = File(FileStoragePathConfig.getGiftResSvgaPath(), MD5Utils.getMD5Str(zipUrl) + ".svga")
        val vapFile = File(FileStoragePathConfig.getGiftResVapPath(), MD5Utils.getMD5Str(vapUrl) + ".mp4")
        waitFor { svga.exists() && vapFile.exists() }

        val parser = GiftJsonParser.getInstance()
        assertTrue(parser.isHasRefreshed)
        // The config lists the tabs as 1, 11, 3, yet the expected order is 1, 3, 11.
        assertEquals(listOf("1", "3", "11"), parser.wrapGiftList.map { it.tag })
        // Tab index 1 is cid 3. It still includes gift 100 even though that gift's download was
        // rejected.
        assertEquals(listOf("100", "103"), parser.wrapGiftList[1].typeGiftList.map { it.id })
        assertEquals("g102", JSONObject(app.dart.call("HostInfoApi.getGiftBeanById", "102") as String).getString("title"))
        // An unknown id answers with the string "null", not a null reply.
        assertEquals("null", app.dart.call("HostInfoApi.getGiftBeanById", "999"))
        assertNotSame(parser.getGiftBeanById("102"), parser.getGiftBeanById("102"))
        assertEquals("svga-bytes", svga.readText())
        assertEquals("vap-bytes", vapFile.readText())
        // Gift 100's MD5 mismatch must leave no file at its URL-named path.
        assertFalse(File(FileStoragePathConfig.getGiftResVapPath(), MD5Utils.getMD5Str(badUrl) + ".mp4").exists())
    }
}
