// Stand-in for the com.lib.adapter RecyclerView adapter library: an adapter that picks each item's
// layout by the item's class, binds through a listener and reports item clicks.
package com.lib.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lib.adapter.holder.RecyclerViewHolder
import kotlin.reflect.KClass

open class RecyclerViewAdapter<T : Any>(val context: Context) : RecyclerView.Adapter<RecyclerViewHolder>() {
    internal val items = mutableListOf<T>()
    internal val layouts = LinkedHashMap<KClass<*>, Int>()
    internal var bindListener: ((RecyclerViewHolder, Int) -> Unit)? = null
    internal var itemClickListener: ((RecyclerViewHolder, Int) -> Unit)? = null

    fun getItem(position: Int): T = items[position]

    /** Replaces all items. */
    fun updateItems(list: List<T>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    /** The view type is the layout matched to the item's class. */
    override fun getItemViewType(position: Int): Int {
        val item = items[position]
        return layouts[item::class]
            ?: layouts.entries.firstOrNull { it.key.java.isInstance(item) }?.value
            ?: throw IllegalStateException("no layout matched for ${item::class.java.name}")
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerViewHolder {
        val holder = RecyclerViewHolder(LayoutInflater.from(context).inflate(viewType, parent, false))
        holder.itemView.setOnClickListener {
            val position = holder.bindingAdapterPosition
            if (position != RecyclerView.NO_POSITION) {
                itemClickListener?.invoke(holder, position)
            }
        }
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerViewHolder, position: Int) {
        bindListener?.invoke(holder, position)
    }
}

/** Items of [kClass] are shown with [layoutId]. */
fun <A : RecyclerViewAdapter<*>> A.match(kClass: KClass<*>, layoutId: Int): A {
    layouts[kClass] = layoutId
    return this
}

fun <A : RecyclerViewAdapter<*>> A.holderBindListener(listener: (holder: RecyclerViewHolder, position: Int) -> Unit): A {
    bindListener = listener
    return this
}

fun <A : RecyclerViewAdapter<*>> A.clickListener(listener: (holder: RecyclerViewHolder, position: Int) -> Unit): A {
    itemClickListener = listener
    return this
}

/** Sets this adapter on [recyclerView], with a vertical list layout when it has none. */
fun <A : RecyclerViewAdapter<*>> A.attach(recyclerView: RecyclerView): A {
    if (recyclerView.layoutManager == null) {
        recyclerView.layoutManager = androidx.recyclerview.widget.LinearLayoutManager(context)
    }
    recyclerView.adapter = this
    return this
}
