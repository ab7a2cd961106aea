/*
 * A plain mutable holder with no validation: every field starts at zero until its setter runs, and
 * each getter returns the stored value unchanged. Colours are stored as int values and the slider
 * size as floats.
 */
package indicator.option;

/**
 * What an indicator draws: its style, slide mode, orientation, colours and slider size, as
 * IndicatorAttrs reads them from XML.
 */
public class IndicatorOptions {

    private int orientation;

    private int style;

    private int slideMode;

    private int normalColor;

    private int checkedColor;

    private float sliderWidth;

    private float sliderHeight;

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public int getSlideMode() {
        return slideMode;
    }

    public void setSlideMode(int slideMode) {
        this.slideMode = slideMode;
    }

    public int getNormalColor() {
        return normalColor;
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
    }

    public int getCheckedColor() {
        return checkedColor;
    }

    public void setCheckedColor(int checkedColor) {
        this.checkedColor = checkedColor;
    }

    public float getSliderWidth() {
        return sliderWidth;
    }

    public float getSliderHeight() {
        return sliderHeight;
    }

    /**
     * Width and height are only set together here, since neither has its own setter. To change
     * one, pass the current value of the other, as in setSliderSize(getSliderWidth(), 12f).
     */
    public void setSliderSize(float sliderWidth, float sliderHeight) {
        this.sliderWidth = sliderWidth;
        this.sliderHeight = sliderHeight;
    }
}
