/*
 * Inspects a local video before playback. One check reads its width and height through
 * MediaMetadataRetriever and compares them with limits the caller passes in. The other walks the
 * file's top-level boxes to see whether a "vapc" box exists. The two checks are independent; the
 * view proxy runs the box scan only after the size check passes.
 */
package cn.v6.sixroom.video.special

import android.media.MediaMetadataRetriever
import android.util.Log

import com.tencent.qgame.animplayer.file.FileContainer

import java.io.File
import java.nio.charset.Charset

object VideoFileCheck {

    private const val TAG = "VideoFileCheck"

    fun checkVideoWidthAndHeightValid(file: File, maxWidth: Int, maxHeight: Int, widthAndHeight: IntArray): Boolean {
        var pass = false
        val mediaMetadataRetriever = MediaMetadataRetriever()
        try {
            mediaMetadataRetriever.setDataSource(file.absolutePath)
        } catch (t: Throwable) {
            t.printStackTrace()
            mediaMetadataRetriever.release()
            // An unreadable source returns false and leaves widthAndHeight untouched.
            return false
        }
        val mimeType = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE)
        val videoHeight = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)
        val videoWidth = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)
        mediaMetadataRetriever.release()
        Log.e(TAG, "mimeType : " + mimeType + ", videoHeight : " + videoHeight + ", videoWidth : " + videoWidth)
        // Null or non-numeric metadata throws here and leaves pass false. The array is written
        // only when both values parse, with width at index 0 and height at index 1.
        try {
            val w1 = Integer.valueOf(videoHeight)
            val w2 = Integer.valueOf(videoWidth)
            widthAndHeight[0] = w2
            widthAndHeight[1] = w1
            // Limits are inclusive: 1440x1640 passes, while a width of 1441 fails.
            if (w1 <= maxHeight && w2 <= maxWidth) {
                pass = true
            }
        } catch (t: Throwable) {
            t.printStackTrace()
        }
        return pass
    }

    fun isVapFile(file: File): Boolean {
        val fileContainer = FileContainer(file)
        fileContainer.startRandomRead()
        val boxHeadArray = ByteArray(8)
        var skip: Long = 0
        var head: BoxHead?
        while (true) {
            // A short read means the end of the file came before any vapc box, so head stays null
            // and the result is false.
            val read = fileContainer.read(boxHeadArray, 0, 8)
            if (read != 8) {
                head = null
                break
            }
            head = parseBoxHead(boxHeadArray)
            if (null == head) {
                break
            }
            Log.d(TAG, "checkVapFile head.type : " + head.type)
            if ("vapc" == head.type) {
                head.setStartIndex(skip)
                break
            } else {
                // skip holds the byte offset of the next header; for example, a 32-byte first box
                // puts the next header at 32.
                skip += head.length.toLong()
            }
            // Jumps over the box body, since its 8 header bytes were already read.
            fileContainer.skip(head.length - 8.toLong())
        }
        fileContainer.closeRandomRead()
        return null != head
    }

    /**
     * 解析 BoxHead.
     * @param boxHead 一定是8个字节
     * @return 解析后的 [BoxHead]
     */
    private fun parseBoxHead(boxHead: ByteArray): BoxHead? {
        if (boxHead.size != 8) {
            return null
        }
        val item = BoxHead()
        // Builds a big-endian unsigned value from bytes 0 to 3; the bytes 00 00 00 20 give 32.
        val length = (boxHead[0].toInt() and 0xff shl 24) or (boxHead[1].toInt() and 0xff shl 16) or (boxHead[2].toInt() and 0xff shl 8) or (boxHead[3].toInt() and 0xff)
        // type占4个字节，[4,8)
        val type = String(boxHead, 4, 4, Charset.forName("US-ASCII"))
        item.setLength(length)
        item.setType(type)
        return item
    }
}
