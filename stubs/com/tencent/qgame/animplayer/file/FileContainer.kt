// Stand-in for VAP's com.tencent.qgame.animplayer.file.FileContainer: random reads of a local file,
// done for real (VideoFileCheck reads MP4 box headers with it).
package com.tencent.qgame.animplayer.file

import java.io.File
import java.io.RandomAccessFile

class FileContainer(private val file: File) {
    private var randomAccessFile: RandomAccessFile? = null

    fun startRandomRead() {
        randomAccessFile?.close()
        randomAccessFile = RandomAccessFile(file, "r")
    }

    /** Reads up to [size] bytes into [b] at [off]; -1 at the end of the file. */
    fun read(b: ByteArray, off: Int, size: Int): Int {
        return randomAccessFile?.read(b, off, size) ?: -1
    }

    fun skip(pos: Long) {
        randomAccessFile?.let { it.seek(it.filePointer + pos) }
    }

    fun closeRandomRead() {
        randomAccessFile?.close()
        randomAccessFile = null
    }
}
