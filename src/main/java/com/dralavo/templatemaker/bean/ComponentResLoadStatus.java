package com.dralavo.templatemaker.bean;

/**
 * The state of a template-maker resource download, as its view models post it: status 0 success,
 * 1 loading (with progress from 0 to 1), 2 error, 3 start, 4 cancel. The bean is what the download
 * is for (a video and its task), carried on from status to status.
 */
public class ComponentResLoadStatus {
    public final int status;
    public final float progress;
    public final Throwable error;
    public final Object componentResBean;

    private ComponentResLoadStatus(int status, float progress, Throwable error, Object componentResBean) {
        this.status = status;
        this.progress = progress;
        this.error = error;
        this.componentResBean = componentResBean;
    }

    public static ComponentResLoadStatus success(Object bean) {
        return new ComponentResLoadStatus(0, 1f, null, bean);
    }

    public static ComponentResLoadStatus loading(float progress) {
        return new ComponentResLoadStatus(1, progress, null, null);
    }

    public static ComponentResLoadStatus error(Throwable error, Object bean) {
        return new ComponentResLoadStatus(2, 0f, error, bean);
    }

    public static ComponentResLoadStatus start(Object bean) {
        return new ComponentResLoadStatus(3, 0f, null, bean);
    }

    public static ComponentResLoadStatus cancel(Object bean) {
        return new ComponentResLoadStatus(4, 0f, null, bean);
    }
}
