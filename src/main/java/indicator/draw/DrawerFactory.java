package indicator.draw;

import indicator.option.IndicatorOptions;

import m.d0;
import m.n2.v.f0;

import t.f.a.c_2;

/**
 * Drawer Factory
 */
@d0(d1 = "\0\u0016\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0005\b\u00c0\u0002\u0018\u00002\u00020\u0001B\t\b\u0002\u00a2\u0006\u0004\b\u0007\u0010\bJ\u0015\u0010\u0005\u001a\u00020\u00042\u0006\u0010\u0003\u001a\u00020\u0002\u00a2\u0006\u0004\b\u0005\u0010\u0006\u00a8\u0006\t", d2 = {"Lg/p0/b/c/d;", "", "Lg/p0/b/e/b;", "indicatorOptions", "Lg/p0/b/c/f;", "a", "(Lg/p0/b/e/b;)Lg/p0/b/c/f;", "<init>", "()V", "indicator_release"}, mv = {1, 4, 0})
public final class DrawerFactory {
    public static final DrawerFactory instance = new DrawerFactory();

    @c_2
    public final Drawer createDrawer(@c_2 IndicatorOptions indicatorOptions) {
        f0.f(indicatorOptions, "indicatorOptions");
        // style 2: rect, style 4: round rect, anything else: circle
        int style = indicatorOptions.getStyle();
        if (style == 2) {
            return new RectDrawer(indicatorOptions);
        }
        if (style != 4) {
            return new CircleDrawer(indicatorOptions);
        }
        return new RoundRectDrawer(indicatorOptions);
    }
}
