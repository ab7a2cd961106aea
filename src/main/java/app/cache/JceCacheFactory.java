/*
 * Creates cache items that keep Jce structs as raw bytes in app preferences under their key. read
 * builds a new instance of the stored class and fills it from the bytes, giving null on any
 * failure. write stores the struct's serialized bytes. T must be a JceStruct for either to work.
 */
package app.cache;

import android.content.Context;
import android.text.TextUtils;

import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceStruct;

import app.data.repository.CacheFactory;
import app.data.repository.CacheItem;
import app.storage.PreferenceHelper;

public class JceCacheFactory extends CacheFactory {

    public Context context;

    public JceCacheFactory(Context context) {
        this.context = context;
    }

    @Override
    public <T> CacheItem<T> create(Class<T> type, String key, int versionCode) {
        return new JceCache<>(context, type, key, versionCode);
    }

    public static class JceCache<T> extends CacheItem<T> {

        public Context context;
        public Class<T> type;

        public JceCache(Context context, Class<T> type, String key, int versionCode) {
            super(key, versionCode);
            this.context = context;
            this.type = type;
        }

        @Override
        public T read() {
            if (TextUtils.isEmpty(key)) {
                return null;
            }

            try {
                byte[] bytes = PreferenceHelper.get(context).getBytes(key);
                JceInputStream inputStream = new JceInputStream(bytes);
                // Needs an accessible no-argument constructor. Any exception from fetching the
                // bytes, creating the instance or parsing is swallowed, and the method returns
                // null below.
                T t = type.newInstance();
                ((JceStruct) t).readFrom(inputStream);
                return t;
            } catch (Exception e) {
            }

            return null;
        }

        @Override
        public void write(T t) {
            byte[] bytes = ((JceStruct) t).toByteArray();
            PreferenceHelper.get(context).putBytes(key, bytes);
        }
    }
}
