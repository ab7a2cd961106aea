/*
 * Runnable that ImageLoadListener posts to the main thread after a cover loads, holding that
 * listener.
 */
package com.template.list.widget;

public class ReadyRunnable implements Runnable {

    public final ImageLoadListener listener;

    public ReadyRunnable(ImageLoadListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (listener.placeholder) {
        } else {
        }
    }

}
