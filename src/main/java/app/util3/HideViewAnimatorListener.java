/*
 * Animator listener that, when its animation ends, cancels every animator in the shared animators
 * list, empties the list and hides targetView with GONE. Both public fields must be set before the
 * end callback runs, and the list must hold only ObjectAnimator instances or the cast fails.
 */
package app.util3;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

import java.util.List;

public final class HideViewAnimatorListener implements Animator.AnimatorListener {
    public List animators;
    public View targetView;

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        int i = 0;
        while(i < this.animators.size()) {
            ((ObjectAnimator)this.animators.get(i)).cancel();
            ++i;
        }

        this.animators.clear();

        this.targetView.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }
}
