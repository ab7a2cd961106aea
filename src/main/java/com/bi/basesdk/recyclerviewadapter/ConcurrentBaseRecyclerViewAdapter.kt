package com.bi.basesdk.recyclerviewadapter

import androidx.recyclerview.widget.RecyclerView

import java.util.concurrent.locks.ReentrantReadWriteLock

/**
 * 线程安全的 RecyclerViewAdapter 封装
 *
 * @param T 继承于 RecyclerView.ViewHolder
 * @param S 任意类型
 */
abstract class ConcurrentBaseRecyclerViewAdapter<T : RecyclerView.ViewHolder,S> : RecyclerView.Adapter<T>() {

    /**
     * Reads share the read lock and every change to items takes the write lock, so readers never
     * see a half-finished change.
     */
    private val rwLock = ReentrantReadWriteLock()
    private val writeLock = rwLock.writeLock()
    private val readLock = rwLock.readLock()
    private val items  = mutableListOf<S>()

    /**
     * 获取 item
     * @param position Int
     * @return S?
     */
    fun getItem(position: Int): S? = readLocked { items[position] }

    /**
     * 添加 item
     * @param item S
     */
    fun addItem(item: S) {
        writeLocked {
            items.add(item)
        }
    }

    /**
     * 获取列表元素数量
     * @return Int
     */
    fun getListSize() = readLocked { items.size }

    /**
     * 判断索引是否有效
     * @param position Int
     * @return Boolean
     */
    fun isPositionValid(position: Int) = readLocked { position in 0 until items.size }

    /**
     * 强行使用读锁
     * @param t Function0<R>
     * @return R
     */
    fun <R> readLocked(t: () -> R): R {
        // The lock is taken before try, so finally only unlocks a lock that was actually acquired.
        readLock.lock()
        try {
            return t()
        } finally {
            readLock.unlock()
        }
    }

    /**
     * 配置列表
     * @param list List<S>
     */
    fun setList(list: List<S>) {
        // Clear and addAll run under one write lock, so no reader can observe the empty list
        // between them.
        writeLocked {
            this.items.clear()
            this.items.addAll(list)
        }
    }

    /**
     * 强行使用写锁
     * @param t Function0<R>
     * @return R
     */
    fun <R> writeLocked(t: () -> R): R {
        writeLock.lock()
        try {
            return t()
        } finally {
            writeLock.unlock()
        }
    }

    /**
     * 追加列表
     * @param list List<S>
     */
    fun appendList(list: List<S>) {
        writeLocked {
            items.addAll(list)
        }
    }

    /**
     * 清空列表
     */
    fun clearList() {
        writeLocked {
            items.clear()
        }
    }

    /**
     * 获取数据列表
     * @return List<S>
     */
    fun getDataList(): List<S> = readLocked { items.toList() }

    /**
     * 判断列表是否为空
     * @return Boolean
     */
    fun isListEmpty() = readLocked { items.isEmpty() }
}
