/*
 * Converts layer placement between background-video pixel coordinates and on-screen positions
 * inside an edit rectangle. The three create methods each build a fresh layer from an
 * EffectWrapper's stored UI config and outer/inner transforms, scaling video positions into the
 * rectangle and falling back to the video centre, unit scale and zero rotation when a transform is
 * missing. applyLayerTransform does the reverse, writing a layer's current screen state back into
 * two TransformInfo objects. The same rectangle and video size must be used in both directions for
 * positions to round-trip.
 */
package app.template.editor.adjust.layer;

import android.content.Context;
import android.graphics.Rect;

import com.dralavo.templatemaker.bean.EffectWrapper;
import com.yy.bi.videoeditor.pojo.uiinfo.EditableTemplate;
import com.yy.bi.videoeditor.pojo.uiinfo.UIInfoConf;

import app.template.log.AppLogger;

public final class LayerFactory {

    /**
     * Every method lives on this single Companion instance, so callers go through
     * LayerFactory.Companion.
     */
    public static final Companion Companion = new Companion();

    public static final class Companion {

        /**
         * The private constructor leaves the static field above as the only instance.
         */
        private Companion() {
        }

        /**
         * Maps the layer's on-screen positions inside editRect back to background video coordinates.
         */
        public final void applyLayerTransform(
                EffectWrapper.TransformInfo outer,
                EffectWrapper.TransformInfo inner,
                DoubleLayer layer,
                Rect editRect,
                int bgVideoWidth, int bgVideoHeight
        ) {
            // Subtracting the rect origin and dividing by its size gives a fraction of the rect,
            // which is then scaled to video pixels; with left 100, width 500, pivot 350 and video
            // width 1000 the result is 250 / 500 * 1000 = 500. A zero-size rect makes 0 / 0, which
            // gives NaN.
            outer.setX((layer.getPivotX() - editRect.left) / editRect.width() * bgVideoWidth);
            outer.setY((layer.getPivotY() - editRect.top) / editRect.height() * bgVideoHeight);
            // Rotation and scale are copied unchanged, because only positions depend on the rect
            // and the video size.
            outer.setRotate(layer.getRotation());
            outer.setScale(layer.getLayerScale());
            // The inner transform takes the layer's own x/y through the same mapping as the outer
            // pivot.
            inner.setX((layer.getLayerX() - editRect.left) / editRect.width() * bgVideoWidth);
            inner.setY((layer.getLayerY() - editRect.top) / editRect.height() * bgVideoHeight);
            inner.setRotate(layer.getInnerRotation());
            inner.setScale(layer.getInnerScale());
            // Every NaN field is added to one message so a single log line reports all of them;
            // the values are already written above, so this only reports them and does not reject
            // them.
            String errMsg = "";
            if (Float.isNaN(outer.getX())) {
                errMsg += ",outer.x is NaN";
            }
            if (Float.isNaN(outer.getY())) {
                errMsg += ",outer.y is NaN";
            }
            if (Float.isNaN(outer.getRotate())) {
                errMsg += ",outer.rotate is NaN";
            }
            if (Float.isNaN(outer.getScale())) {
                errMsg += ",outer.scale is NaN";
            }
            if (Float.isNaN(inner.getX())) {
                errMsg += ",inner.x is NaN";
            }
            if (Float.isNaN(inner.getY())) {
                errMsg += ",inner.y is NaN";
            }
            if (Float.isNaN(inner.getRotate())) {
                errMsg += ",inner.rotate is NaN";
            }
            if (Float.isNaN(inner.getScale())) {
                errMsg += ",inner.scale is NaN";
            }
            // Logs only when at least one check fired, and includes the rect and video sizes,
            // since a zero size is one way to get NaN here.
            if (!"".equals(errMsg)) {
                AppLogger.log("Layers", "covertTransform " + errMsg + ", editRect{w=" + editRect.width() + "" +
                        ",h=" + editRect.height() + "},bgVideoWidth=" + bgVideoWidth + ",bgVideoHeight=" + bgVideoHeight);
            }
        }

        /**
         * Inverse of applyLayerTransform: video x 500 with video width 1000 and a rect at left 100
         * with width 500 gives 100 + 500 / 1000 * 500 = 350, matching the earlier example.
         */
        public final DoubleLayer createDoubleLayer(Context context,
                                                   EffectWrapper ew, Rect rect,
                                                   int bgVideoWidth, int bgVideoHeight) {
            DoubleLayer layer = new DoubleLayer(context);
            // Half the video size is the video centre, used when a transform is absent so the
            // layer lands in the middle of the rect.
            float dw = (float) bgVideoWidth / 2f;
            float dh = (float) bgVideoHeight / 2f;
            UIInfoConf widthConf = ew.getUiInfoConf();
            // The configured width is a fraction of the rect width, defaulting to 0.3; a 500-wide
            // rect with no config gives 150.
            layer.setRealWidth((widthConf != null ? (float) widthConf.width : 0.3f) * rect.width());
            UIInfoConf aspectConf = ew.getUiInfoConf();
            // Height comes from width divided by aspect, so it must run after the width is set;
            // aspect 2 turns 150 into 75, and no config keeps it square.
            layer.setRealHeight(layer.getRealWidth() / (aspectConf != null ? (float) aspectConf.aspect : 1f));
            EffectWrapper.TransformInfo outerForX = ew.getOuterTransformInfo();
            // Division and multiplication bind before the addition, so only the scaled offset is
            // added to rect.left.
            layer.setPivotX(rect.left + (outerForX != null ? outerForX.getX()
                    : dw) / bgVideoWidth * rect.width());
            EffectWrapper.TransformInfo outerForY = ew.getOuterTransformInfo();
            layer.setPivotY(rect.top + (outerForY != null ? outerForY.getY()
                    : dh) / bgVideoHeight * rect.height());
            EffectWrapper.TransformInfo outerForScale = ew.getOuterTransformInfo();
            // Without an outer transform the layer keeps scale 1 and rotation 0.
            layer.setLayerScale(outerForScale != null ? outerForScale.getScale() : 1f);
            EffectWrapper.TransformInfo outerForRotate = ew.getOuterTransformInfo();
            layer.setRotation(outerForRotate != null ? outerForRotate.getRotate() : 0f);
            EffectWrapper.TransformInfo innerForX = ew.getInnerTransformInfo();
            // Inner position uses the same mapping and the same centre default as the outer pivot.
            layer.setLayerX(rect.left + (innerForX != null ? innerForX.getX()
                    : dw) / bgVideoWidth * rect.width());
            EffectWrapper.TransformInfo innerForY = ew.getInnerTransformInfo();
            layer.setLayerY(rect.top + (innerForY != null ? innerForY.getY()
                    : dh) / bgVideoHeight * rect.height());
            EffectWrapper.TransformInfo innerForScale = ew.getInnerTransformInfo();
            layer.setInnerScale(innerForScale != null ? innerForScale.getScale() : 1f);
            EffectWrapper.TransformInfo innerForRotate = ew.getInnerTransformInfo();
            layer.setInnerRotation(innerForRotate != null ? innerForRotate.getRotate() : 0f);
            // the outer layer can be moved unless the template fixes its position
            UIInfoConf templateConf = ew.getUiInfoConf();
            EditableTemplate editableTemplate;
            int positionFixed;
            // The assignment inside the condition reads editableTemplate only after the config is
            // known to be non-null.
            if (templateConf != null && (editableTemplate = templateConf.editableTemplate) != null) {
                positionFixed = editableTemplate.positionFixed;
            } else {
                positionFixed = 0;
            }
            // Only a value of exactly 1 locks the outer layer; 0, any other value, or a missing
            // config leaves it movable.
            layer.setOuterMovable(positionFixed != 1);
            AppLogger.log("Layers", "CreateDoubleLayer, x=" + layer.getPivotX() + "" +
                    ",y=" + layer.getPivotY() + ",realWidth=" + layer.getRealWidth() + "" +
                    ",realHeight=" + layer.getRealHeight() + ",scale=" + layer.getLayerScale() + "" +
                    ",rotation=" + layer.getRotation() + ",innerX=" + layer.getLayerX() + "" +
                    ",innerY=" + layer.getLayerY() + ",innerScale=" + layer.getInnerScale() + "" +
                    ",innerRotation=" + layer.getInnerRotation() + "bgVideoWidth=" + bgVideoWidth + "" +
                    ",bgVideoHeight=" + bgVideoHeight);
            return layer;
        }

        /**
         * Same geometry as createDoubleLayer, but no movable flag is set from the template config.
         */
        public final StickerLayer createStickerLayer(Context context
                , EffectWrapper ew
                , Rect rect, int bgVideoWidth, int bgVideoHeight) {
            StickerLayer layer = new StickerLayer(context);
            float dw = (float) bgVideoWidth / 2f;
            float dh = (float) bgVideoHeight / 2f;
            UIInfoConf widthConf = ew.getUiInfoConf();
            layer.setRealWidth((widthConf != null ? (float) widthConf.width : 0.3f) * rect.width());
            UIInfoConf aspectConf = ew.getUiInfoConf();
            layer.setRealHeight(layer.getRealWidth() / (aspectConf != null ? (float) aspectConf.aspect : 1f));
            EffectWrapper.TransformInfo outerForX = ew.getOuterTransformInfo();
            layer.setPivotX(
                    rect.left + (outerForX != null ? outerForX.getX() : dw)
                            / bgVideoWidth * rect.width()
            );
            EffectWrapper.TransformInfo outerForY = ew.getOuterTransformInfo();
            layer.setPivotY(
                    rect.top + (outerForY != null ? outerForY.getY() : dh)
                            / bgVideoHeight * rect.height()
            );
            EffectWrapper.TransformInfo outerForScale = ew.getOuterTransformInfo();
            layer.setLayerScale(outerForScale != null ? outerForScale.getScale() : 1f);
            EffectWrapper.TransformInfo outerForRotate = ew.getOuterTransformInfo();
            layer.setRotation(outerForRotate != null ? outerForRotate.getRotate() : 0f);
            EffectWrapper.TransformInfo innerForX = ew.getInnerTransformInfo();
            layer.setLayerX(
                    rect.left + (innerForX != null ? innerForX.getX() : dw)
                            / bgVideoWidth * rect.width()
            );
            EffectWrapper.TransformInfo innerForY = ew.getInnerTransformInfo();
            layer.setLayerY(
                    rect.top + (innerForY != null ? innerForY.getY() : dh)
                            / bgVideoHeight * rect.height()
            );
            EffectWrapper.TransformInfo innerForScale = ew.getInnerTransformInfo();
            layer.setInnerScale(innerForScale != null ? innerForScale.getScale() : 1f);
            EffectWrapper.TransformInfo innerForRotate = ew.getInnerTransformInfo();
            layer.setInnerRotation(innerForRotate != null ? innerForRotate.getRotate() : 0f);
            AppLogger.log("Layers", "CreateStickerLayer, x=" + layer.getPivotX() + "" +
                    ",y=" + layer.getPivotY() + ",realWidth=" + layer.getRealWidth() + "" +
                    ",realHeight=" + layer.getRealHeight() + ",scale=" + layer.getLayerScale() + "" +
                    ",rotation=" + layer.getRotation() + ",innerX=" + layer.getLayerX() + "" +
                    ",innerY=" + layer.getLayerY() + ",innerScale=" + layer.getInnerScale() + "" +
                    ",innerRotation=" + layer.getInnerRotation() + "bgVideoWidth=" + bgVideoWidth + "" +
                    ",bgVideoHeight=" + bgVideoHeight);
            return layer;
        }

        /**
         * Same geometry as createStickerLayer, producing a TextLayer instead.
         */
        public final TextLayer createTextLayer(
                Context context,
                EffectWrapper ew,
                Rect rect, int bgVideoWidth, int bgVideoHeight) {
            TextLayer layer = new TextLayer(context);
            float dw = (float) bgVideoWidth / 2f;
            float dh = (float) bgVideoHeight / 2f;
            UIInfoConf widthConf = ew.getUiInfoConf();
            layer.setRealWidth((widthConf != null ? (float) widthConf.width : 0.3f) * rect.width());
            UIInfoConf aspectConf = ew.getUiInfoConf();
            layer.setRealHeight(layer.getRealWidth() / (aspectConf != null ? (float) aspectConf.aspect : 1f));
            EffectWrapper.TransformInfo outerForX = ew.getOuterTransformInfo();
            layer.setPivotX(
                    rect.left + (outerForX != null ? outerForX.getX() : dw)
                            / bgVideoWidth * rect.width()
            );
            EffectWrapper.TransformInfo outerForY = ew.getOuterTransformInfo();
            layer.setPivotY(
                    rect.top + (outerForY != null ? outerForY.getY() : dh)
                            / bgVideoHeight * rect.height()
            );
            EffectWrapper.TransformInfo outerForScale = ew.getOuterTransformInfo();
            layer.setLayerScale(outerForScale != null ? outerForScale.getScale() : 1f);
            EffectWrapper.TransformInfo outerForRotate = ew.getOuterTransformInfo();
            layer.setRotation(outerForRotate != null ? outerForRotate.getRotate() : 0f);
            EffectWrapper.TransformInfo innerForX = ew.getInnerTransformInfo();
            layer.setLayerX(
                    rect.left + (innerForX != null ? innerForX.getX() : dw)
                            / bgVideoWidth * rect.width()
            );
            EffectWrapper.TransformInfo innerForY = ew.getInnerTransformInfo();
            layer.setLayerY(
                    rect.top + (innerForY != null ? innerForY.getY() : dh)
                            / bgVideoHeight * rect.height()
            );
            EffectWrapper.TransformInfo innerForScale = ew.getInnerTransformInfo();
            layer.setInnerScale(innerForScale != null ? innerForScale.getScale() : 1f);
            EffectWrapper.TransformInfo innerForRotate = ew.getInnerTransformInfo();
            layer.setInnerRotation(innerForRotate != null ? innerForRotate.getRotate() : 0f);
            AppLogger.log("Layers", "CreateTextLayer, x=" + layer.getPivotX() + "" +
                    ",y=" + layer.getPivotY() + ",realWidth=" + layer.getRealWidth() + "" +
                    ",realHeight=" + layer.getRealHeight() + ",scale=" + layer.getLayerScale() + "" +
                    ",rotation=" + layer.getRotation() + ",innerX=" + layer.getLayerX() + "" +
                    ",innerY=" + layer.getLayerY() + ",innerScale=" + layer.getInnerScale() + "" +
                    ",innerRotation=" + layer.getInnerRotation() + "bgVideoWidth=" + bgVideoWidth + "" +
                    ",bgVideoHeight=" + bgVideoHeight);
            return layer;
        }
    }
}
