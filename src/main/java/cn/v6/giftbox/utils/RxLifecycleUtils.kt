/*
 * AutoDispose converters, passed to an RxJava stream's as(...), that dispose its subscription when
 * a scope ends.
 */
package cn.v6.giftbox.utils

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

import com.uber.autodispose.AutoDispose
import com.uber.autodispose.AutoDisposeConverter
import com.uber.autodispose.ScopeProvider
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider

@JvmOverloads
fun <T> bindLifecycle(lifecycleOwner: LifecycleOwner, untilEvent: Lifecycle.Event = Lifecycle.Event.ON_DESTROY):AutoDisposeConverter<T>{
    return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifecycleOwner,untilEvent))
}

/**
 * Accepts any ScopeProvider and disposes when that provider's scope ends.
 */
fun <T> bindLifecycle(provider: ScopeProvider):AutoDisposeConverter<T>{
    return AutoDispose.autoDisposable(provider)
}
