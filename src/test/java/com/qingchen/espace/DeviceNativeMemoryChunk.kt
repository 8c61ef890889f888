package com.qingchen.espace

import com.facebook.imagepipeline.memory.NativeMemoryChunk
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong

/**
 * The start's device part for Fresco's native image library (its .so loads on a phone, not here):
 * a native memory chunk is a byte array, its address the chunk's number in the high 32 bits and
 * the offset in the low ones.
 */
@Implements(NativeMemoryChunk::class)
class DeviceNativeMemoryChunk {
    companion object {
        private val chunks = ConcurrentHashMap<Long, ByteArray>()
        /**
         * Numbering starts at 1, so no chunk's address is 0.
         */
        private val next = AtomicLong(1)

        /**
         * E.g. chunk 3 at offset 16 has the address 0x0000000300000010. The chunk is found from
         * the high half and the offset from the low half.
         */
        private fun chunk(address: Long) = chunks.getValue(address ushr 32)
        private fun offset(address: Long) = (address and 0xffffffffL).toInt()

        /**
         * Stands in for the class's static initialiser, so the native library load it holds never
         * runs.
         */
        @JvmStatic @Implementation
        fun __staticInitializer__() = Unit

        @JvmStatic @Implementation
        fun nativeAllocate(size: Int): Long = next.getAndIncrement().also { chunks[it] = ByteArray(size) } shl 32

        @JvmStatic @Implementation
        fun nativeFree(address: Long) {
            // Freeing an unknown address does nothing. A later read or copy through a freed
            // address throws, because getValue finds no chunk.
            chunks.remove(address ushr 32)
        }

        @JvmStatic @Implementation
        fun nativeCopyToByteArray(address: Long, array: ByteArray, offset: Int, count: Int) =
            System.arraycopy(chunk(address), offset(address), array, offset, count)

        @JvmStatic @Implementation
        fun nativeCopyFromByteArray(address: Long, array: ByteArray, offset: Int, count: Int) =
            System.arraycopy(array, offset, chunk(address), offset(address), count)

        @JvmStatic @Implementation
        fun nativeMemcpy(to: Long, from: Long, count: Int) =
            System.arraycopy(chunk(from), offset(from), chunk(to), offset(to), count)

        @JvmStatic @Implementation
        fun nativeReadByte(address: Long): Byte = chunk(address)[offset(address)]
    }
}
