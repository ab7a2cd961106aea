/*
 * A single-method callback interface that reports an integer progress value.
 */
package app.util3;

public interface ProgressListener {

    void onProgress2(int progress);

}
