/*
 * Adds View extensions that subscribe a consumer to clicks, letting through at most one click per
 * second and delivering it on the main thread.
 */
package cn.v6.v6library.utils

import android.view.View

import androidx.lifecycle.LifecycleOwner

import com.jakewharton.rxbinding3.view.clicks

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer

/**
 * Taps at 0, 400 and 1100 ms deliver the first and the third, because the one at 400 falls within
 * a second of the one let through.
 */
fun View.singleClick(consumer: Consumer<in Unit>) {
    clicks()
        .compose(Rx2HelperUtils.useRxViewTransformer())
        .observeOn(AndroidSchedulers.mainThread())
        .doOnDispose { System.out.println("View dispose") }
        .subscribe(consumer)
}

fun View.singleClick(lifecycleOwner: LifecycleOwner,consumer: Consumer<in Unit>) {
    clicks()
        .compose(Rx2HelperUtils.useRxViewTransformer())
        .observeOn(AndroidSchedulers.mainThread())
        .doOnDispose { System.out.println("View dispose") }
        .subscribe(consumer)
}
