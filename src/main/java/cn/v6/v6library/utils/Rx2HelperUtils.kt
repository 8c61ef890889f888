/*
 * Supplies a transformer that passes an emission, then drops any further ones for the next second.
 */
package cn.v6.v6library.utils

import io.reactivex.ObservableTransformer

import java.util.concurrent.TimeUnit

object Rx2HelperUtils {
    fun <T> useRxViewTransformer() =
        ObservableTransformer<T, T> { upstream ->
            upstream.throttleFirst(1000, TimeUnit.MILLISECONDS)
                // 限制点击过快，可处理重复点击问题
        }
}
