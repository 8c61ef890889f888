/*
 * Checks the socket wire coding in both directions. Encrypted content is raw deflate in a Base64
 * whose +, / and = are swapped for (, ) and @. Plain frames keep standard Base64. Frames are
 * key=value lines after a buffer:: header, parsed by TcpCommand.
 */
package cn.v6.v6library.socket

import cn.v6.v6library.socket.common.SocketUtil
import cn.v6.v6library.socket.common.TcpCommand
import java.util.Base64
import java.util.zip.Deflater
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SocketProtocolTest {

    /**
     * Holds non-ASCII and symbol characters, so the coding is checked beyond plain ASCII.
     */
    private val message = """{"flag":"001","content":{"typeID":201,"content":{"msg":"送礼 >>> ??? ~~~","num":1}}}"""

    @Test
    fun encryptedContentIsRawDeflateInSwappedBase64() {
        // The wire coding built here from its definition, apart from the app's own code.
        val deflater = Deflater(Deflater.BEST_COMPRESSION, true)
        // A Deflater with nowrap true writes raw deflate, with no zlib header or checksum.
        deflater.setInput(message.toByteArray())
        deflater.finish()
        val buffer = ByteArray(1024)
        // deflate returns the count of bytes written. This message compresses far below 1024
        // bytes, so one call yields all of it.
        val zipped = buffer.copyOf(deflater.deflate(buffer))
        val wire = Base64.getEncoder().encodeToString(zipped).replace('+', '(').replace('/', ')').replace('=', '@')

        assertEquals(message, SocketUtil.decryptContent(wire, true))
        val sent = SocketUtil.encryptContent(message)
        // The encrypted text must hold none of the swapped characters, and no CR or LF, which end
        // a frame's lines.
        assertFalse(sent.any { it in "+/=\r\n" })
        assertEquals(message, SocketUtil.decryptContent(sent, true))
    }

    @Test
    fun plainFrameKeepsItsBase64PaddingAndLoginAnswersAreTold() {
        val json = """{"typeID":-2}"""
        val base64 = Base64.getEncoder().encodeToString(json.toByteArray())
        val command = TcpCommand("buffer::-1\r\nenc=no\r\ncommand=local\r\ncontent=$base64\r\n")

        assertEquals("local", command.commandValue)
        assertFalse(command.encBoolValue)
        // With enc=no the content keeps its == padding instead of having it swapped.
        assertTrue(command.contentValue.endsWith("=="))
        assertEquals(json, SocketUtil.decryptContent(command.contentValue, false))
        // Only the content login.success counts as a successful login.
        assertTrue(SocketUtil.isLoginSuccess("buffer::13\r\nenc=no\r\ncommand=login\r\ncontent=login.success\r\n"))
        assertFalse(SocketUtil.isLoginSuccess("buffer::10\r\nenc=no\r\ncommand=login\r\ncontent=login.fail\r\n"))
    }
}
