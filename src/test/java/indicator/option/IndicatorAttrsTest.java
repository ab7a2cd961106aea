/*
 * Checks that IndicatorAttrs.applyAttributes copies an indicator's XML attributes from an
 * AttributeSet into an IndicatorOptions. Attributes missing from the set get defaults. A null set
 * leaves the options untouched.
 */
package indicator.option;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Color;

import com.zhpan.indicator.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import indicator.util.DisplayUtils;

@RunWith(RobolectricTestRunner.class)
public class IndicatorAttrsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void readsTheXmlAttributesIntoTheOptions() {
        IndicatorOptions options = new IndicatorOptions();
        // buildAttributeSet takes every value as a string and resolves it as XML would: plain
        // numbers, hex colours and dimensions with units.
        IndicatorAttrs.applyAttributes(context, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.vpi_style, "4")
                .addAttribute(R.attr.vpi_slide_mode, "2")
                .addAttribute(R.attr.vpi_slider_checked_color, "#FF5416")
                .addAttribute(R.attr.vpi_slider_radius, "5px").build(), options);

        assertEquals(4, options.getStyle());
        assertEquals(2, options.getSlideMode());
        assertEquals(Color.parseColor("#FF5416"), options.getCheckedColor());
        // The radius is doubled into both width and height: a radius of 5px gives 2 × 5 = 10.
        assertEquals(10f, options.getSliderWidth(), 0f);
        assertEquals(10f, options.getSliderHeight(), 0f);
    }

    @Test
    public void missingAttributesTakeTheDefaultsAndNullAttrsChangeNothing() {
        IndicatorOptions options = new IndicatorOptions();
        IndicatorAttrs.applyAttributes(context, Robolectric.buildAttributeSet().build(), options);
        assertEquals(Color.parseColor("#6C6D72"), options.getCheckedColor());
        assertEquals(Color.parseColor("#8C18171C"), options.getNormalColor());
        // With no radius given, the default of 8dp is converted to pixels and doubled, like the
        // 5px radius above.
        assertEquals(DisplayUtils.dp2px(8f) * 2f, options.getSliderWidth(), 0f);

        IndicatorOptions untouched = new IndicatorOptions();
        IndicatorAttrs.applyAttributes(context, null, untouched);
        // A null set returns before any default is applied, so the fields keep their zero initial
        // values.
        assertEquals(0, untouched.getCheckedColor());
        assertEquals(0f, untouched.getSliderWidth(), 0f);
    }
}
