package com.template.edit.videoeditor.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

/**
 * The zoom view for a cut-out subject: the gestures of GestureZoomImageView, a matrix that can be
 * set from outside (the mirror), and a crop handed to a listener.
 */
public class CutoutZoomImageView extends GestureZoomImageView {

    public interface OnCropListener {
        void onCropResult(@NonNull Bitmap bitmap);
    }

    public CutoutZoomImageView(Context context) {
        super(context);
    }

    public CutoutZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Makes the given matrix the one that later gestures start from.
     */
    public void updateMatrix(Matrix matrix) {
        mMatrix.set(matrix);
        setImageMatrix(mMatrix);
    }

    /**
     * Crops the area rect of the view, stretched to wP x hP.
     */
    public void cropImageWithoutRect(Rect rect, int wP, int hP, OnCropListener listener) {
        listener.onCropResult(cropImage(rect, wP, hP));
    }
}
