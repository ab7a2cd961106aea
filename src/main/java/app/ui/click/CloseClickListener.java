/*
 * A click listener that runs ActivityUtil.beforeFinish on the held activity, then finishes it.
 */
package app.ui.click;

import android.view.View;

import com.ui.activity.BizBaseActivity;

import com.dralavo.commonutil.util.ActivityUtil;

public final class CloseClickListener implements View.OnClickListener {
   /**
    * This must be assigned before any click, because finish() on a null field throws.
    */
   public BizBaseActivity activity;

   @Override
   public final void onClick(View it) {
      ActivityUtil.beforeFinish(this.activity);
      this.activity.finish();
   }
}
