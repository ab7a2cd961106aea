/*
 * Bounded list that evicts from the head: each add appends, then removes the oldest items until
 * the size is within maxSize. Every insertion and eviction is reported through the updateItem
 * hook. Head insertion, push and bulk add throw, so items enter only through add or addLast.
 */
package com.template.util.http.download;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Collection;
import java.util.LinkedList;

/**
 * 限制最大存储数量的LinkedList，当存储数量达到最大数量时，删除队首的对象，以确保本队列的数量不超过最大值
 */
public class FixedSizeList<T> extends LinkedList<T> {
    public int maxSize;

    private void trimToSize() {
        while (size() > maxSize) {
            // Each evicted item is reported as removed before the new item is reported as added.
            updateItem(null, removeFirst());
        }
    }

    /**
     * Empty hook for subclasses; one of its two arguments is always null.
     */
    public void updateItem(@Nullable T addedItem, @Nullable T removedItem) {

    }

    public FixedSizeList(int maxSize) {
        this.maxSize = maxSize;
    }

    @Override
    public synchronized boolean add(T element) {
        // Example with maxSize 10 holding 10 items: the new item makes 11, the first item is
        // removed, then the new one is reported. With maxSize 0 the new item is evicted at once
        // but is still reported as added.
        if (super.add(element)) {
            trimToSize();
            updateItem(element, null);
            return true;
        }

        return false;
    }

    @Override
    public boolean addAll(@NotNull Collection<? extends T> elements) {
        throw new IllegalArgumentException("Not Support");
    }

    @Override
    public void addFirst(T e) {
        throw new IllegalArgumentException("Not Support");
    }

    @Override
    public void addLast(T e) {
        add(e);
    }

    public final int getMaxSize() {
        return maxSize;
    }

    /**
     * Only stores the value; the list is trimmed at the next add, whereas updateMaxSize trims at
     * once.
     */
    public final void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }

    public int getSize() {
        return super.size();
    }

    @Override
    public final int size() {
        return getSize();
    }

    @Override
    public void push(T e) {
        throw new IllegalArgumentException("Not Support");
    }

    @Override
    public final T remove(int index) {
        return removeAt(index);
    }

    public T removeAt(int index) {
        return super.remove(index);
    }

    public final synchronized void updateMaxSize(int size) {
        maxSize = size;
        trimToSize();
    }
}
