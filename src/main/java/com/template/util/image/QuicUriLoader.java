/*
 * Routes chosen image URIs to a wrapped Glide GlideUrl loader: handles() accepts "quic" URIs, or
 * http/https URIs whose host contains "images.cdn.example" while the config flag is on, and
 * buildLoadData() rewrites each one to https with a fixed header before delegating. The flag is
 * read from AppConfig at construction and is read again whenever that key changes.
 */
package com.template.util.image;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.Headers;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.load.model.ModelLoader;

import java.io.InputStream;

import tv.athena.config.manager.AppConfig;

public class QuicUriLoader implements ModelLoader<Uri, InputStream> {

    public ModelLoader<GlideUrl, InputStream> mLoader;
    public static final Headers HEADERS_CRONET = new LazyHeaders.Builder().addHeader("ForceClient", "Cronet").build();

    /**
     * The constructor overwrites this, so the effective default is the config fallback of false,
     * not true.
     */
    public boolean forceQuicForGoog = true;

    public QuicUriLoader(ModelLoader<GlideUrl, InputStream> loader) {
        this.mLoader = loader;
        AppConfig.INSTANCE.registerListener("goog_url_force_quic", event -> {
            forceQuicForGoog = AppConfig.INSTANCE.getBoolean("goog_url_force_quic", false);
        });
        forceQuicForGoog = AppConfig.INSTANCE.getBoolean("goog_url_force_quic", false);
    }

    @Nullable
    @Override
    public LoadData<InputStream> buildLoadData(@NonNull Uri uri, int width, int height, @NonNull Options options) {
        GlideUrl glideUrl = new GlideUrl(uri.buildUpon().scheme("https").toString(), HEADERS_CRONET);
        return this.mLoader.buildLoadData(glideUrl, width, height, options);
    }

    @Override
    public boolean handles(@NonNull Uri uri) {
        String host = uri.getHost();
        return "quic".equalsIgnoreCase(uri.getScheme())
                || (forceQuicForGoog &&
                ("https".equalsIgnoreCase(uri.getScheme())
                        || "http".equalsIgnoreCase(uri.getScheme()))
                && host != null && host.contains("images.cdn.example"));
    }
}
