/*
 * Gives a host View a pressed-in depth effect. A touch down scrolls toward maxScroll, and release,
 * cancel or outside scrolls back to 0, both using an overshoot interpolator. Each computeScroll
 * frame turns the scroller's x into a camera z translation stored in the shared matrix, and draw
 * applies that matrix before the host's superDraw. The host must be a View that forwards draw,
 * computeScroll, onSizeChanged and onTouchEvent here.
 */
package app.dialog.flip;

import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.Scroller;

public class FlipHelper {

    final HostView host;
    Camera       camera;
    Matrix       matrix;
    Scroller     scroller;
    int          scrollX;
    int          pivotX, pivotY;
    private int maxScroll = 50;
    private boolean pivotSet = false;

    public FlipHelper(HostView view) {
        if (!(View.class.isInstance(view)))
            throw new IllegalArgumentException("view is not a View - -b, you know what I mean, don't you?");
        this.host = view;
        // Clearing the will-not-draw flag makes the host run its drawing path, which is where the
        // matrix gets applied.
        getHostView().setWillNotDraw(false);
        camera = new Camera();
        matrix = new Matrix();
        scroller = new Scroller(getHostView().getContext(), new OvershootInterpolator());
    }

    public final void applyDepth(float depth) {
        Camera c = camera;
        Matrix m = matrix;
        c.save();
        c.translate(0f, 0f, depth);
        c.getMatrix(m);
        c.restore();
        // Translating by the pivot before and after makes the depth scale around the pivot instead
        // of the top-left corner.
        m.preTranslate(-pivotX, -pivotY);
        m.postTranslate(pivotX, pivotY);
    }

    public final View getHostView() {
        return (View) host;
    }

    public void computeScroll() {
        Scroller s = scroller;
        if (s.computeScrollOffset()) {
            int x = s.getCurrX();
            // scrollX is updated only here, so scrollBack and scrollForward start from the last
            // computed frame.
            scrollX = x;
            applyDepth(x);
            getHostView().invalidate();
        }
    }

    public void draw(Canvas canvas) {
        canvas.save();
        canvas.concat(matrix);
        host.superDraw(canvas);
        canvas.restore();
    }

    public int getMaxScroll() {
        return maxScroll;
    }

    public void onSizeChanged(int w, int h, int sw, int sh) {
        if (!pivotSet) {
            // The pivot defaults to the centre, so 400×300 gives 200,150, unless setPivot was
            // called.
            pivotX = w / 2;
            pivotY = h / 2;
        }
    }

    public boolean onTouch(MotionEvent event) {
        // The low byte is the action code: 0 is down, 1 is up, 3 is cancel and 4 is outside.
        switch ((event.getAction() & 255)) {
            case 0:
                scrollForward();
                break;
            case 1:
            case 3:
            case 4:
                scrollBack();
                break;
        }
        return host.superOnTouchEvent(event);
    }

    public void setMaxScroll(int newMax) {
        if (newMax > 1000 || newMax < 0) throw new IllegalArgumentException("don't do this...");
        maxScroll = newMax;
    }

    public void setPivot(int x, int y) {
        pivotSet = true;
        pivotX = x;
        pivotY = y;
    }

    public void scrollBack() {
        scroller.startScroll(scrollX, 0, 0 - scrollX, 0);
        getHostView().invalidate();
    }

    public void scrollForward() {
        scroller.startScroll(scrollX, 0, maxScroll - scrollX, 0);
        getHostView().invalidate();
    }

    public interface HostView {

        void superDraw(Canvas canvas);

        boolean superOnTouchEvent(MotionEvent event);

    }

}
