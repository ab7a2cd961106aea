/*
 * Keeps two lookup tables that turn each ImageAutoScaleUtil.FILL_MODE constant into a small case
 * number from 1 to 8, so a switch can branch on an int instead of the enum. Both tables are
 * indexed by the constant's ordinal() and filled once in the static block when the class loads.
 * The two tables give the same eight modes different numbers, so each switch has to read the table
 * that matches its own case numbering. Any constant not assigned here keeps the array default of
 * 0, which matches no case and falls through to a switch's default branch.
 */
package image.scale;

import com.template.edit.videoeditor.input.ImageAutoScaleUtil;

/**
 * Ordinal lookup tables used by switches over {@link ImageAutoScaleUtil.FILL_MODE}.
 */
public final class FillModeMap {
    /**
     * Numbers the modes in this order: the three plain fit modes (center 1, bottom 2, top 3), then
     * their white variants (4 to 6), then FILL_CENTER 7 and FILL_BLUR 8.
     */
    public static final int[] $SwitchMap$com$template$edit$videoeditor$input$ImageAutoScaleUtil$FILL_MODE = new int[ImageAutoScaleUtil.FILL_MODE.values().length];
    /**
     * Puts each fit mode right before its white variant (center 1 and 2, bottom 3 and 4, top 5 and
     * 6); FILL_CENTER 7 and FILL_BLUR 8 match the first table.
     */
    public static final int[] $SwitchMap$com$template$edit$videoeditor$input$ImageAutoScaleUtil$FILL_MODE$;

    static {
        // Each constant is kept in a local so the second table can reuse it below.
        ImageAutoScaleUtil.FILL_MODE fitCenter = ImageAutoScaleUtil.FILL_MODE.FIT_CENTER;
        $SwitchMap$com$template$edit$videoeditor$input$ImageAutoScaleUtil$FILL_MODE[fitCenter.ordinal()] = 1;
        ImageAutoScaleUtil.FILL_MODE fitBottom = ImageAutoScaleUtil.FILL_MODE.FIT_BOTTOM;
        $SwitchMap$com$template$edit$videoeditor$input$ImageAutoScaleUtil$FILL_MODE[fitBottom.ordinal()] = 2;
        ImageAutoScaleUtil.FILL_MODE fitTop = ImageAutoScaleUtil.FILL_MODE.FIT_TOP;
        $SwitchMap$com$template$edit$videoeditor$input$ImageAutoScaleUtil$FILL_MODE[fitTop.ordinal()] = 3;
        ImageAutoScaleUtil.FILL_MODE fitCenterWhite = ImageAutoScaleUtil.FILL_MODE.FIT_CENTER_WHITE;
        $SwitchMap$com$template$edit$videoeditor$input$ImageAutoScaleUtil$FILL_MODE[fitCenterWhite.ordinal()] = 4;
        ImageAutoScaleUtil.FILL_MODE fitBottomWhite = ImageAutoScaleUtil.FILL_MODE.FIT_BOTTOM_WHITE;
        $SwitchMap$com$template$edit$videoeditor$input$ImageAutoScaleUtil$FILL_MODE[fitBottomWhite.ordinal()] = 5;
        ImageAutoScaleUtil.FILL_MODE fitTopWhite = ImageAutoScaleUtil.FILL_MODE.FIT_TOP_WHITE;
        $SwitchMap$com$template$edit$videoeditor$input$ImageAutoScaleUtil$FILL_MODE[fitTopWhite.ordinal()] = 6;
        ImageAutoScaleUtil.FILL_MODE fillCenter = ImageAutoScaleUtil.FILL_MODE.FILL_CENTER;
        $SwitchMap$com$template$edit$videoeditor$input$ImageAutoScaleUtil$FILL_MODE[fillCenter.ordinal()] = 7;
        ImageAutoScaleUtil.FILL_MODE fillBlur = ImageAutoScaleUtil.FILL_MODE.FILL_BLUR;
        $SwitchMap$com$template$edit$videoeditor$input$ImageAutoScaleUtil$FILL_MODE[fillBlur.ordinal()] = 8;
        // Sized from values().length like the first table, so every ordinal is a valid index even
        // for constants left unassigned.
        $SwitchMap$com$template$edit$videoeditor$input$ImageAutoScaleUtil$FILL_MODE$ = new int[ImageAutoScaleUtil.FILL_MODE.values().length];
        $SwitchMap$com$template$edit$videoeditor$input$ImageAutoScaleUtil$FILL_MODE$[fitCenter.ordinal()] = 1;
        $SwitchMap$com$template$edit$videoeditor$input$ImageAutoScaleUtil$FILL_MODE$[fitCenterWhite.ordinal()] = 2;
        $SwitchMap$com$template$edit$videoeditor$input$ImageAutoScaleUtil$FILL_MODE$[fitBottom.ordinal()] = 3;
        $SwitchMap$com$template$edit$videoeditor$input$ImageAutoScaleUtil$FILL_MODE$[fitBottomWhite.ordinal()] = 4;
        $SwitchMap$com$template$edit$videoeditor$input$ImageAutoScaleUtil$FILL_MODE$[fitTop.ordinal()] = 5;
        $SwitchMap$com$template$edit$videoeditor$input$ImageAutoScaleUtil$FILL_MODE$[fitTopWhite.ordinal()] = 6;
        $SwitchMap$com$template$edit$videoeditor$input$ImageAutoScaleUtil$FILL_MODE$[fillCenter.ordinal()] = 7;
        $SwitchMap$com$template$edit$videoeditor$input$ImageAutoScaleUtil$FILL_MODE$[fillBlur.ordinal()] = 8;
    }
}
