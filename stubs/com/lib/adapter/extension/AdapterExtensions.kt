// Stand-in for the com.lib.adapter RecyclerView adapter library's extensions: adding items.
package com.lib.adapter.extension

import com.lib.adapter.RecyclerViewAdapter

/** Appends [list] to the adapter's items. */
fun <T : Any> RecyclerViewAdapter<T>.putItems(list: List<T>) {
    updateItems(getItems() + list)
}

private fun <T : Any> RecyclerViewAdapter<T>.getItems(): List<T> = List(itemCount) { getItem(it) }
