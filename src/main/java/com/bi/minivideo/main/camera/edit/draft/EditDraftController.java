package com.bi.minivideo.main.camera.edit.draft;

import com.bi.minivideo.opt.EditPrivate;
import com.bi.minivideo.opt.LocalVideoStore;
import com.dralavo.commonutil.util.AppCacheFileUtil;

import java.io.File;

/**
 * The draft that an edit screen works on: its id, its store, its edit settings and its cover frames'
 * folder.
 */
public class EditDraftController {
    private final long draftId;

    public EditDraftController(long draftId) {
        this.draftId = draftId;
    }

    public long getDraftId() {
        return draftId;
    }

    public LocalVideoStore getDraftStore() {
        return LocalVideoStore.getInstance();
    }

    public EditPrivate getEditPrivate() {
        return getDraftStore().getEditPrivate(draftId);
    }

    /** The folder of the draft's cover frames, under the cache's draft folder. */
    public String getCoverDir(long draftId) {
        return new File(AppCacheFileUtil.getCacheDir("draft"), draftId + File.separator + "cover").getAbsolutePath();
    }
}
