package indicator.draw;

import android.graphics.Canvas;

import indicator.option.IndicatorOptions;

import m.d0;
import m.n2.v.f0;

import t.f.a.c_2;

@d0(d1 = "\0&\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0007\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0004\u0018\u00002\u00020\u0001B\u0011\b\0\u0012\u0006\u0010\u000b\u001a\u00020\n\u00a2\u0006\u0004\b\f\u0010\rJ'\u0010\b\u001a\u00020\u00072\u0006\u0010\u0003\u001a\u00020\u00022\u0006\u0010\u0005\u001a\u00020\u00042\u0006\u0010\u0006\u001a\u00020\u0004H\u0014\u00a2\u0006\u0004\b\b\u0010\t\u00a8\u0006\u000e", d2 = {"Lg/p0/b/c/h;", "Lg/p0/b/c/g;", "Landroid/graphics/Canvas;", "canvas", "", "rx", "ry", "Lm/w1;", "n", "(Landroid/graphics/Canvas;FF)V", "Lg/p0/b/e/b;", "indicatorOptions", "<init>", "(Lg/p0/b/e/b;)V", "indicator_release"}, mv = {1, 4, 0})
public final class RoundRectDrawer extends BaseDrawer {
    public RoundRectDrawer(@c_2 IndicatorOptions indicatorOptions) {
        super(indicatorOptions);
        f0.f(indicatorOptions, "indicatorOptions");
    }

    @Override
    public void drawRoundRect(@c_2 Canvas canvas, float rx, float ry) {
        f0.f(canvas, "canvas");
        canvas.drawRoundRect(getRect(), rx, ry, getPaint());
    }
}
