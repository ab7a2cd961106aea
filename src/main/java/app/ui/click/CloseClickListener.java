package app.ui.click;

import android.view.View;

import com.ui.activity.BizBaseActivity;

import com.dralavo.commonutil.util.ActivityUtil;

import kotlin.Metadata;

@Metadata(
   d1 = {"\0\u0010\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\u0010\u0006\u001a\u00020\u00032\u000e\u0010\u0002\u001a\n \u0001*\u0004\u0018\u00010\u00000\0H\n\u00a2\u0006\u0004\b\u0004\u0010\u0005"},
   d2 = {"Landroid/view/View;", "kotlin.jvm.PlatformType", "it", "Lm/w1;", "onClick", "(Landroid/view/View;)V", "<anonymous>"},
   mv = {1, 4, 0}
)
public final class CloseClickListener implements View.OnClickListener {
   public BizBaseActivity activity;

   @Override
   public final void onClick(View it) {
      ActivityUtil.beforeFinish(this.activity);
      this.activity.finish();
   }
}
