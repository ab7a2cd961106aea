package com.ai.fly.video.preview

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.AdapterListUpdateCallback
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * A fragment pager whose list is replaced by submitList and diffed off the main thread, so pages
 * move, come and go with their items.
 */
abstract class BaseFragmentStateAdapter<T>(fragmentActivity: FragmentActivity) :
    FragmentStateAdapter(fragmentActivity) {

    private var differ: AsyncListDiffer<T>? = null

    /** A copy of the shown list, replaced each time a submitted list is applied. */
    var currentList: List<T> = ArrayList()
        private set

    private val listListener = AsyncListDiffer.ListListener<T> { previousList, currentList ->
        this.currentList = ArrayList(currentList)
        onCurrentListChanged(previousList, currentList)
    }

    fun setDiffCallback(callback: DiffUtil.ItemCallback<T>) {
        differ = AsyncListDiffer(AdapterListUpdateCallback(this), AsyncDifferConfig.Builder(callback).build())
            .apply { addListListener(listListener) }
    }

    fun submitList(list: List<T>?) {
        differ?.submitList(list)
    }

    open fun onCurrentListChanged(previousList: List<T>, currentList: List<T>) {
    }

    /** Stops hearing list changes once the screen goes. */
    fun onDestroy() {
        differ?.removeListListener(listListener)
    }
}
