package com.common.bus

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject
import java.util.concurrent.ConcurrentHashMap

/**
 * The app's event bus. Events reach the subscribers of their class on the posting thread.
 * Each subscription is made for a holder id; clearObservableByHolderId completes every
 * subscription made for that holder.
 */
object V6RxBus {

    /** Lets Kotlin callers write `V6RxBus.INSTANCE` as Java callers do. */
    @Suppress("unused")
    val INSTANCE: V6RxBus
        get() = this

    /**
     * The subject is serialized so postEvent may be called from several threads at once. A
     * PublishSubject drops events posted while nobody subscribes.
     */
    private val bus: Subject<Any> = PublishSubject.create<Any>().toSerialized()

    private val holders = ConcurrentHashMap<String, Subject<Any>>()

    fun postEvent(event: BaseEvent) {
        bus.onNext(event)
    }

    fun <T : BaseEvent> toObservable(holderID: String, dataClass: Class<T>): Observable<T> {
        // All subscriptions for one holder share one clear subject. getOrPut on the concurrent map
        // keeps a single subject per id even under races.
        val clear = holders.getOrPut(holderID) { PublishSubject.create<Any>().toSerialized() }
        // takeUntil completes the stream as soon as the holder's clear subject emits.
        return bus.ofType(dataClass).takeUntil(clear)
    }

    fun <T : BaseEvent> toObservable(clazz: Class<T>): Observable<T> {
        // Every call uses the same fixed holder id, so clearing that id ends all of these streams
        // at once.
        return toObservable("", clazz)
    }

    fun clearObservableByHolderId(holderID: String) {
        // The id is removed before emitting, so a later toObservable for the same id gets a fresh
        // subject and is not cut short. An unknown id does nothing.
        holders.remove(holderID)?.onNext(holderID)
    }
}
