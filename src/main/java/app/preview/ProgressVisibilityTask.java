/*
 * Runnable that shows or hides the progress bar of a MaterialPreviewNewFragment according to its
 * visible flag. Both fields must be set before run; a null bar makes the run do nothing.
 */
package app.preview;

import android.view.View;
import android.widget.ProgressBar;

import com.template.share.MaterialPreviewNewFragment;

public class ProgressVisibilityTask implements Runnable {
        public boolean visible;
        public MaterialPreviewNewFragment fragment;

        @Override
        public void run() {
            ProgressBar progressBar = this.fragment.mProgressBar;
            if (progressBar != null) {
                // True sets VISIBLE and false sets GONE.
                if (this.visible) {
                    progressBar.setVisibility(View.VISIBLE);
                } else {
                    progressBar.setVisibility(View.GONE);
                }
            }

        }
    }
