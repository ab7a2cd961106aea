package indicator.draw;

import android.graphics.Canvas;

import indicator.option.IndicatorOptions;

import m.d0;
import m.n2.v.f0;

import t.f.a.c_2;

/**
 * 矩形
 */
@d0(d1 = "\0\u001e\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0004\u0018\u00002\u00020\u0001B\u0011\b\0\u0012\u0006\u0010\b\u001a\u00020\u0007\u00a2\u0006\u0004\b\t\u0010\nJ\u0017\u0010\u0005\u001a\u00020\u00042\u0006\u0010\u0003\u001a\u00020\u0002H\u0014\u00a2\u0006\u0004\b\u0005\u0010\u0006\u00a8\u0006\u000b", d2 = {"Lg/p0/b/c/c;", "Lg/p0/b/c/g;", "Landroid/graphics/Canvas;", "canvas", "Lm/w1;", "l", "(Landroid/graphics/Canvas;)V", "Lg/p0/b/e/b;", "indicatorOptions", "<init>", "(Lg/p0/b/e/b;)V", "indicator_release"}, mv = {1, 4, 0})
public final class RectDrawer extends BaseDrawer {
    public RectDrawer(@c_2 IndicatorOptions indicatorOptions) {
        super(indicatorOptions);
        f0.f(indicatorOptions, "indicatorOptions");
    }

    @Override
    public void drawRect(@c_2 Canvas canvas) {
        f0.f(canvas, "canvas");
        canvas.drawRect(getRect(), getPaint());
    }
}
