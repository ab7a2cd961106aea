/*
 * Records clicks by intercepting touches: on each ACTION_DOWN that reaches this layout, it
 * searches the whole window's view tree for views under the touch point and replaces their click
 * or item-click listeners with wrapper types before normal dispatch goes on. collectTouchedViews
 * and collectHitChildren recurse into each other, and both use hitTest, which writes into the
 * shared rect field on every call. The wrappers are put in place on the down event, so they are
 * already installed when the matching up event fires the click.
 */
package satellite.yy.com.layout;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import tracking.hook.core.wrapper.ClickListenerWrapper;
import tracking.hook.core.wrapper.ItemClickListenerWrapper;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * 用于跟踪点击行为.
 */


public class TrackLayout extends FrameLayout {

    public TrackLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TrackLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TrackLayout(@NonNull Context context) {
        super(context);
    }

    /**
     * Returns the views under (x, y), given in window coordinates. An invisible or missed parent
     * yields an empty list. An AdapterView adds itself and then its hit children. A plain
     * ViewGroup adds only what its children contribute. A leaf view is added only when it is
     * clickable.
     */
    public final ArrayList<View> collectTouchedViews(View parent, int x, int y) {

        ArrayList<View> touchedViews = new ArrayList<>();

        if (parent.getVisibility() != View.VISIBLE || !hitTest(parent, x, y)) {
            return touchedViews;
        }

        // AdapterView is also a ViewGroup, so it must be tested first or it would never be added
        // itself.
        if (parent instanceof AdapterView) {
            touchedViews.add(parent);
            collectHitChildren((ViewGroup) parent, x, y, touchedViews);
        } else if (parent instanceof ViewGroup) {
            // 对于AdapterViews，他们的点击监听由OnItemClickListener进行监听，而不是由其各自的列表项进行监听.
            ViewGroup group = (ViewGroup) parent;
            collectHitChildren(group, x, y, touchedViews);
        } else if (parent.isClickable()) {
            touchedViews.add(parent);
        }
        return touchedViews;
    }

    /**
     * Scratch rectangle that each hitTest call overwrites.
     */
    public Rect rect = new Rect();

    /**
     * Rect.contains includes the left and top edges but excludes the right and bottom ones: with a
     * rect of (0,0,100,50), the point (10,20) hits and (100,20) misses.
     */
    public final boolean hitTest(View child, int x, int y) {
        child.getGlobalVisibleRect(rect);
        return rect.contains(x, y);
    }

    /**
     * A child that yields no touched descendants can still be added here if it is visible,
     * clickable and hit. This is how a clickable ViewGroup whose children are not clickable gets
     * recorded.
     */
    public final void collectHitChildren(ViewGroup parent, int x, int y, ArrayList<View> touchedViews) {
        int childCount = parent.getChildCount();

        View child;
        for (int i = 0; i < childCount; i++) {
            child = parent.getChildAt(i);

            ArrayList<View> clickableViews = collectTouchedViews(child, x, y);
            if (!clickableViews.isEmpty()) {
                touchedViews.addAll(clickableViews);
            } else if (child.getVisibility() == VISIBLE) {
                if (child.isClickable() && hitTest(child, x, y)) {
                    touchedViews.add(child);
                }
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // A null event skips tracking and goes straight to the base dispatch.
        if (event == null) {
            return super.dispatchTouchEvent(null);
        }

        // The mask removes the pointer-index bits, so only a primary down starts a search.
        if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {

            final View rootView = getRootView();

            int[] location = new int[2];
            getLocationInWindow(location);
            // Converts the view-relative touch point into window coordinates, for example location
            // (0,75) with event (40,10) gives (40,85).
            int x = (int) event.getX() + location[0];
            int y = (int) event.getY() + location[1];
            // The search starts at the root, so views outside this layout are wrapped too.
            ArrayList<View> clickableViews = collectTouchedViews(rootView, x, y);

            for (View v : clickableViews) {
                if (v instanceof AdapterView) {
                    // AdapterView 的点击由 OnItemClickListener 处理, 包装其监听器.
                    hookItemClickListener((AdapterView) v, event);
                } else {
                    hookClickListener(v, event);
                }
            }
        }

        // Tracking never consumes the event; normal dispatch always follows.
        return super.dispatchTouchEvent(event);
    }

    /**
     * Reads View's private listener holder by reflection. Listeners that are already wrapped are
     * left alone, so repeated touches do not stack wrappers. Reflection and runtime failures are
     * printed and then ignored.
     */
    public final void hookClickListener(View v, MotionEvent event) {

        if (v instanceof AutoCompleteTextView) {
            // 不对 AutoCompleteTextView 进行 hook.
        } else if (v.hasOnClickListeners()) {
            try {
                Field field = View.class.getDeclaredField("mListenerInfo");
                field.setAccessible(true);
                Object listenerInfo = field.get(v);
                Field clickListenerField = listenerInfo.getClass().getDeclaredField("mOnClickListener");
                Object listener = clickListenerField.get(listenerInfo);
                if (!(listener instanceof ClickListenerWrapper)) {
                    if (listener instanceof View.OnClickListener) {
                        ClickListenerWrapper clickWrapper = new ClickListenerWrapper((View.OnClickListener) listener);
                        v.setOnClickListener(clickWrapper);
                    }
                }
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }catch (RuntimeException e){
                e.printStackTrace();
            }
        }

    }

    /**
     * A null item listener fails the instanceof test too, so it also gets wrapped.
     */
    public final void hookItemClickListener(AdapterView adapterView, MotionEvent event) {

        AdapterView.OnItemClickListener itemClickListener = adapterView.getOnItemClickListener();
        if (!(itemClickListener instanceof ItemClickListenerWrapper)) {
            ItemClickListenerWrapper wrapper = new ItemClickListenerWrapper(itemClickListener);
            try {
                adapterView.setOnItemClickListener(wrapper);
            }catch (RuntimeException e){
                e.printStackTrace();
            }
        }
    }


}
