/*
 * Copies IndicatorView XML attributes into an IndicatorOptions. It reads slide mode, style,
 * checked and normal colors, orientation and slider radius, and falls back to defaults when an
 * attribute is missing.
 */
package indicator.option;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zhpan.indicator.R;

import indicator.util.DisplayUtils;

/**
 * 指示器XML属性
 */

public class IndicatorAttrs {

    public static void applyAttributes(
            @NonNull Context context,
            @Nullable AttributeSet attrs,
            IndicatorOptions options
    ) {
        // With null attrs nothing is read and options keeps whatever values it already had.
        if (attrs != null) {
            TypedArray a = context
                    .obtainStyledAttributes(attrs, R.styleable.IndicatorView);

            // Slide mode, style and orientation each default to 0 when unset.
            int slideMode = a.getInt(R.styleable.IndicatorView_vpi_slide_mode, 0);
            int style = a.getInt(R.styleable.IndicatorView_vpi_style, 0);
            int checkedColor = a.getColor(R.styleable.IndicatorView_vpi_slider_checked_color, Color.parseColor("#6C6D72"));
            int normalColor = a.getColor(R.styleable.IndicatorView_vpi_slider_normal_color, Color.parseColor("#8C18171C"));
            int orientation = a.getInt(R.styleable.IndicatorView_vpi_orientation, 0);
            // The default radius is 8dp converted to pixels.
            float radius = a.getDimension(R.styleable.IndicatorView_vpi_slider_radius, DisplayUtils.dp2px(8.0F));

            options.setCheckedColor(checkedColor);
            options.setNormalColor(normalColor);
            options.setOrientation(orientation);
            //指示器样式默认圆点
            options.setStyle(style);
            options.setSlideMode(slideMode);

            // Width and height both use the diameter, so a 6px radius gives a 12 by 12 slider.
            options.setSliderSize(radius * 2, radius * 2);

            // Recycled only after every value has been read, because the TypedArray must not be
            // used once it is recycled.
            a.recycle();
        }
    }
}
