/*
 * Keeps an in-memory map of material cache items on a dedicated background HandlerThread, syncing
 * it to each new item map and passing newly seen items through a batched pending queue. Callers
 * reach the shared worker through getInstance. The update and clear methods only post messages, so
 * the changes they request run in posting order on the worker thread.
 */
package material.service;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import app.main.base.edit.cache.MaterialCacheItem;
import template.list.lazy.SafeLazy;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

public class HomeBackgroundWorker {
    public HandlerThread workThread; // 主页后台线程
    public MessageHandler workHandler; // 消息处理器

    /**
     * getInstance passes null because the factory's parameter type is Void and create ignores it.
     */
    public static SafeLazy<HomeBackgroundWorker, Void> instanceFactory = new SafeLazy<HomeBackgroundWorker, Void>() {
        @Override
        public HomeBackgroundWorker create(Void param) {
            return new HomeBackgroundWorker();
        }
    };

    public static HomeBackgroundWorker getInstance() {
        return instanceFactory.get(null);
    }

    public HomeBackgroundWorker() {
        workThread = new HandlerThread("home_main_back_thread", 10); // 使用背景线程调度
        // The thread must be started before getLooper, which blocks until the thread's looper is
        // prepared.
        workThread.start();
        workHandler = new MessageHandler(workThread.getLooper(), 2); // 分帧处理，每次 batch 个 item，这里使用 2 个
    }

    public void clear() {
        workHandler.clearAll();
    }

    public void update(HashMap<String, MaterialCacheItem> items) {
        workHandler.postUpdate(items);
    }

    public static class MessageHandler extends Handler {
        private static final int MSG_UPDATE = 0x1;
        private static final int MSG_CLEAR = 0x2;

        public int batchSize; // 每次处理多少个 item
        public HashMap<String, MaterialCacheItem> cache = new HashMap<>(); // 内存 cache
        public LinkedList<MaterialCacheItem> pendingQueue = new LinkedList<>();// 等待处理的 item list

        public MessageHandler(Looper looper, int batchSize) {
            super(looper);
            this.batchSize = batchSize;
        }

        public void clearAll() {
            // Clearing is queued behind any pending updates rather than run at once, so an update
            // posted before clear is applied and then wiped.
            sendMessage(obtainMessage(MSG_CLEAR));
        }

        /**
         * Calling this directly skips the message queue and runs on the caller's thread; the null
         * checks guard the public fields.
         */
        public final void clearCache() {
            if (cache != null) {
                cache.clear();
            }
            if (pendingQueue != null) {
                pendingQueue.clear();
            }
        }

        public void postUpdate(HashMap<String, MaterialCacheItem> items) {
            Message msg = obtainMessage(MSG_UPDATE);
            msg.obj = items;
            sendMessage(msg);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_UPDATE: {
                    // The unchecked cast holds because, in this class, postUpdate is the sender of
                    // MSG_UPDATE and stores the map in msg.obj.
                    HashMap<String, MaterialCacheItem> items = (HashMap<String, MaterialCacheItem>) msg.obj;
                    applyUpdate(items);
                    break;
                }
                case MSG_CLEAR: {
                    clearCache();
                    break;
                }
                default:
                    break;
            }
        }

        // 填充缓存，并移除不在新数据中的 item
        public final void applyUpdate(HashMap<String, MaterialCacheItem> items) {
            // Null or empty input returns before the pruning pass, so an empty map leaves the
            // cache untouched instead of emptying it.
            if (items == null || items.isEmpty()) {
                return;
            }

            long materialId = -1;
            for (Map.Entry<String, MaterialCacheItem> entry : items.entrySet()) {
                if (materialId == -1) {
                    materialId = entry.getValue().getMaterialId();
                }
                // Keys already cached are skipped, so an item is enqueued only the first time its
                // key is seen, even across several updates.
                if (cache.containsKey(entry.getKey())) {
                    continue;
                }
                cache.put(entry.getKey(), entry.getValue());// 缓存加入新 item
                enqueue(entry.getValue()); // 待处理列表加入新 item
                // With an empty queue, enqueuing A gives size 1 and min(2, 1) = 1, so A is handed
                // on at once and the queue is empty again.
                flushPending(); // 分帧处理
            }

            // The second pass removes cached keys that are missing from the new map. For example,
            // with cache {a, b} and items {b, c}, c is added in the first loop and a is dropped
            // here, leaving {b, c}. Dropped items are not removed from pendingQueue.
            Iterator<Map.Entry<String, MaterialCacheItem>> iterator = cache.entrySet().iterator();
            while (iterator.hasNext()) {
                if (!items.containsKey(iterator.next().getKey())) {
                    iterator.remove();
                }
            }
        }

        /**
         * Taking the minimum with the queue size stops poll from returning null. A batchSize of 0
         * pulls nothing.
         */
        public final void flushPending() {
            int queueSize = pendingQueue.size();
            int pullCount = Math.min(batchSize, queueSize);
            for (int i = 0; i < pullCount; i++) {
                onItemReady(pendingQueue.poll());
            }
        }

        public final void enqueue(MaterialCacheItem item) {
            pendingQueue.offer(item);
        }

        /**
         * Receives each item as it leaves the pending queue, on the handler's looper thread.
         */
        public final void onItemReady(MaterialCacheItem item) {
            // Nothing is done per item.
        }
    }

}
