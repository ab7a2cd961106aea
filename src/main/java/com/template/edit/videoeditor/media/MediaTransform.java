package com.template.edit.videoeditor.media;

import android.content.Context;
import android.net.Uri;

import com.template.util.RuntimeContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import lib.core.util.gallery.GallerySaveUtils;

/**
 * Gives picked gallery entries (content addresses of the media store) a file of their own in the
 * app's cache, as the editor and the other pickers' callers read files; file paths stay as they
 * are.
 */
public class MediaTransform implements IMediaTransform {

    @Override
    public boolean isNeedTransform(List<String> paths) {
        for (String path : paths) {
            if (GallerySaveUtils.isGalleryPath(path)) {
                return true;
            }
        }
        return false;
    }

    /**
     * One step per path, in order; an entry that can't be read ends the transform with an error.
     */
    @Override
    public Observable<TransformProgress> startTransform(final List<String> paths) {
        return Observable.<TransformProgress>create(emitter -> {
            for (int i = 0; i < paths.size(); i++) {
                String path = paths.get(i);
                if (GallerySaveUtils.isGalleryPath(path)) {
                    path = copyToCache(Uri.parse(path), i);
                }
                emitter.onNext(new TransformProgress(i + 1, paths.size(), path));
            }
            emitter.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    private static String copyToCache(Uri uri, int index) throws IOException {
        Context context = RuntimeContext.getContext();
        File file = new File(context.getCacheDir(), "picked_" + System.currentTimeMillis() + "_" + index);
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                throw new IOException("no content at " + uri);
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
        return file.getAbsolutePath();
    }
}
