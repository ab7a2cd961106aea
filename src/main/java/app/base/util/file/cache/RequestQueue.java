/*
 * A lazily created singleton over FileRequestManager's portal. add hands each request to the
 * portal.
 */
package app.base.util.file.cache;

import com.template.util.http.data.FileRequest;
import com.template.util.http.data.FileRequestManager;
import com.template.util.http.data.FileRequestPortal;

import tv.athena.util.RuntimeInfo;

/**
 * The queue of cache reads and writes: the app's file request processor, started on first use.
 */
public class RequestQueue {
    private static RequestQueue instance;

    private final FileRequestPortal portal;

    private RequestQueue() {
        portal = FileRequestManager.instance();
        // A portal without a common processor is taken as not yet set up, so init runs only then,
        // with the application context.
        if (portal.getCommonProcessor() == null) {
            portal.init(RuntimeInfo.getAppContext());
        }
    }

    /**
     * Synchronized so that two first callers cannot each build an instance and set up the portal
     * twice.
     */
    public static synchronized RequestQueue getInstance() {
        if (instance == null) {
            instance = new RequestQueue();
        }
        return instance;
    }

    public void add(FileRequest request) {
        portal.submitFileRequest(request);
    }
}
