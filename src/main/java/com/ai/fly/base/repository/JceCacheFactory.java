/*
 * Builds fetch tasks that keep JceStruct objects as raw bytes in KeyValueDb under each task's key.
 * createWith hands every JceCache the factory's Context and the requested class. load reads the
 * bytes and decodes them into a fresh instance with readFrom, while save writes toByteArray back
 * under the same key.
 */
package com.ai.fly.base.repository;

import android.content.Context;
import android.text.TextUtils;

import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceStruct;
import com.dralavo.arch.repository.FetchTask;
import com.dralavo.arch.repository.DataSourceFactory;
import com.dralavo.db.KeyValueDb;

public class JceCacheFactory extends DataSourceFactory {
    public Context context;

    public JceCacheFactory(Context context) {
        this.context = context;
    }

    @Override
    public <T> FetchTask<T> createWith(Class<T> clazz, String key, int version) {
        return new JceCache<>(context, clazz, key, version);
    }

    /**
     * Fetch task bound to one key and one class; its own load and save never read the version
     * passed to FetchTask.
     */
    public static class JceCache<T> extends FetchTask<T> {

        public Context context;

        public Class<T> type;

        public JceCache(Context context, Class<T> type, String key, int version) {
            super(key, version);
            this.context = context;
            this.type = type;
        }

        @Override
        public T load() {
            // A null or empty key yields null without touching storage.
            if (TextUtils.isEmpty(key)) {
                return null;
            }

            // Any exception while reading, instantiating or decoding is swallowed and returns
            // null, so a miss and a broken entry look alike to callers.
            try {
                byte[] data = KeyValueDb.getInstance(context).getBytes(key);
                JceInputStream is = new JceInputStream(data);
                // Class.newInstance needs an accessible no-arg constructor, and the cast below
                // needs T to be a JceStruct.
                T t = type.newInstance();
                ((JceStruct) t).readFrom(is);
                return t;
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        public void save(T data) {
            // Unlike load, nothing is caught here, so a value that is not a JceStruct throws
            // ClassCastException.
            byte[] dataBytes = ((JceStruct) data).toByteArray();
            KeyValueDb.getInstance(context).putBytes(key, dataBytes);
        }
    }
}
