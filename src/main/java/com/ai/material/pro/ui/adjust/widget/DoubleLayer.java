/*
 * Keeps an outer frame and an inner layer, draws the frame's operation buttons, and turns touches
 * into changes of their position, scale and rotation. canHandleTouchEvent decides whether the
 * layer takes a gesture, testing a touch point turned back by -rotation about the layer center.
 * ACTION_DOWN saves the current state into the old fields and picks a mode in touchOpBtn.
 * ACTION_MOVE applies deltas measured from those saved values, and ACTION_UP fires a button click.
 * getRect and the matrices are reused buffers, so callers that change the rect must copy it first.
 */
package com.ai.material.pro.ui.adjust.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.Log;
import android.view.MotionEvent;

import org.jetbrains.annotations.NotNull;

import app.klog.api.KLog;

/**
 * 双层使用说明
 * realWidth和realHeight是外层的原始大小
 * 外层的宽高为：realWidth*scale, realHeight*scale
 * 图层的中心点为(x,y)
 * 而内层的中心通过(innerX,innerY)定义
 */
public class DoubleLayer extends OpBtnLayer {

    private float rotation; //作用于整个图层的旋转角度
    private float realWidth;  //外层真实宽度
    private float realHeight; //外层真实高度

    private float x; //图层中心在视图中的X轴坐标
    private boolean isSelected; //当前图层是否被选中
    private float y; //图层中心在视图中的Y轴坐标

    private float scale = 1;  //作用于整个图层，外层与内层的大小

    /**
     * Start touch point, or the two-finger midpoint; every move delta is measured from it.
     */
    private float startX;
    private float startY;
    private float startDistance; //开始手指之间的距离
    /**
     * Cleared when a touch misses the layer, so the next ACTION_DOWN picks no button; set again
     * after each ACTION_DOWN and on selection.
     */
    private boolean canClickOpBtn; //是否可以点击操作按钮
    /**
     * Overwritten by every getRect call, so a caller that keeps or changes the rect needs its own
     * copy.
     */
    private final RectF layerRect = new RectF();  //临时记录图层在View平面上位置的坐标

    /**
     * Center of the inner layer in view coordinates, with its own scale and rotation on top of the
     * outer ones.
     */
    private float innerX;
    private float innerY;
    private float innerScale = 1;
    private float innerRotation;

    /**
     * Values saved at the start of a gesture; moves set the live fields from these plus the finger
     * delta.
     */
    private float oldX;
    private float oldY;
    private float oldScale;
    private float oldInnerX;
    private float oldInnerY;
    private float oldInnerScale;
    private float oldInnerRotation;

    /**
     * Touch point of the previous move in mode 16, so each move adds only the angle swept since
     * then.
     */
    private float tmpRotationX;
    private float tmpRotationY;

    /**
     * Angles from calcK for the line between two fingers; each two-finger move adds the change
     * from the last to the current one.
     */
    private float lastFingerAngle;
    private float fingerAngle;

    private float relativeX; //作为双层的情况下存储由(innerX,innerY)距离矩形的位置，方便图片放大缩小
    private float relativeY;
    /**
     * 0 moves or scales the inner layer, 8 moves the whole layer, 16 scales and rotates it, and
     * moves are ignored for 1 and 4.
     */
    private int touchOpBtn; //当前touch的opbtn
    /**
     * Shared by the hit tests below; each use resets it first.
     */
    private final Matrix reverseMatrix = new Matrix();

    /**
     * Turns the inner center about the layer center during mode 16.
     */
    private final Matrix innerMatrix = new Matrix();
    private int tmpSaveCount;
    private boolean isOuterMovable= true;  //外层图片是否可以被移动


    public DoubleLayer(@NotNull Context context) {
        super(context);
    }

    /**
     * Rotates the canvas about the layer center, so buttons drawn around the unrotated rect appear
     * rotated. restoreToCount undoes this, so later drawing is unaffected. Only the buttons are
     * drawn here, and only while selected.
     */
    @Override
    public void onDraw(@NotNull Canvas canvas) {
        tmpSaveCount = canvas.save();

        canvas.rotate(rotation, getX(), getY());

        if (isSelected()) {
            super.drawOpBtn(canvas, getRect());
        }

        canvas.restoreToCount(tmpSaveCount);
    }

    /**
     * 获取Layer的矩形位置信息
     */
    @Override
    @NotNull
    public RectF getRect() {
        layerRect.set(0, 0, getRealWidth() * scale, getRealHeight() * scale);
        // Centers the scaled rect on (x, y): realWidth 200, scale 1.5 and x 400 give width 300 and
        // left 250.
        layerRect.offsetTo(getX() - getRealWidth() / 2 * scale, getY() - getRealHeight() / 2 * scale);
        return layerRect;
    }

    /**
     * touch点是否被图层所处理
     */
    @Override
    public boolean canHandleTouchEvent(@NotNull MotionEvent event) {
        // Turns the touch back by -rotation about the center, so it can be tested against the
        // axis-aligned rect.
        reverseMatrix.reset();
        reverseMatrix.setRotate(-rotation, getX(), getY());
        float[] dst = {event.getX(), event.getY()};
        reverseMatrix.mapPoints(dst, new float[]{event.getX(), event.getY()});

        if (getRect().contains(dst[0], dst[1])) {
            return true;
        }

        if (getTouchOpBtn(dst[0], dst[1]) != 0) {
            return true;
        }

        // The point is already turned back, so isTouchEdge is told not to rotate it again.
        if (isOuterMovable && isTouchEdge(dst[0], dst[1],false)) {
            //特例，点击的区域在图层周围
            return true;
        }

        canClickOpBtn = false;
        return false;
    }

    /**
     * 缩小时外层矩形不能小于三个操作按钮的大小
     * @param oldScale 原缩放比例
     * @param newScale 新缩放比例
     * @return newScale是否满足要求
     */
    public final boolean canScale(float oldScale,float newScale) {

        if(newScale < oldScale) {
            // Only shrinking is checked. With opBtnSize 40 and realWidth 200, newScale*200 must
            // exceed 120, so newScale must be above 0.6.
            return newScale * getRealWidth() > 3* getOpBtnSize() && newScale * getRealHeight() > 3* getOpBtnSize();
        }
        return true;
    }

    @Override
    public void onTouchEvent(@NotNull MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_UP: {
                // The count still includes the pointer going up, so 2 means one finger stays.
                if (event.getPointerCount() > 2) {
                    break; //超过2指按下，不处理
                }

                // Sets new baselines on the finger that stays, so the next move continues from
                // where the layer is and does not jump. The distance is taken from the layer
                // center, as mode 16 uses.
                if (event.getActionIndex() == 1) {
                    //第二点抬起
                    oldX = getX();
                    oldY = getY();
                    oldScale = scale;
                    oldInnerX = innerX;
                    oldInnerY = innerY;
                    oldInnerScale = innerScale;
                    startX = event.getX(0);
                    startY = event.getY(0);
                    startDistance = MotionUtils.Companion.calcDistance(getX(), getY(), event.getX(0), event.getY(0));
                } else {
                    //第1点抬起
                    oldX = getX();
                    oldY = getY();
                    oldScale = scale;
                    oldInnerX = innerX;
                    oldInnerY = innerY;
                    oldInnerScale = innerScale;
                    startX = event.getX(1);
                    startY = event.getY(1);

                    startDistance = MotionUtils.Companion.calcDistance(getX(), getY(), event.getX(1), event.getY(1));
                }
                break;
            }
            case MotionEvent.ACTION_POINTER_DOWN: {
                // Only when no button is held; the baseline becomes the finger midpoint and the
                // distance between the two fingers.
                if (event.getPointerCount() == 2 && touchOpBtn == 0) {
                    startDistance = MotionUtils.Companion.calcDistance(event);
                    oldX = getX();
                    oldY = getY();
                    oldInnerX = innerX;
                    oldInnerY = innerY;

                    startX = (event.getX(0) + event.getX(1)) / 2;
                    startY = (event.getY(0) + event.getY(1)) / 2;

                    // lastFingerAngle is the baseline for the incremental two-finger rotation.
                    lastFingerAngle = MotionUtils.Companion.calcK(event);
                }
                break;
            }
            case MotionEvent.ACTION_DOWN: {
                oldX = getX();
                oldY = getY();
                oldScale = scale;
                oldInnerX = innerX;
                oldInnerY = innerY;
                oldInnerScale = innerScale;
                oldInnerRotation = innerRotation;

                startX = event.getX();
                startY = event.getY();
                tmpRotationX = startX;
                tmpRotationY = startY;

                // Stores the inner center as a fraction of the frame, so it can be placed again
                // after the frame is scaled.
                RectF tmpRect = getRect();
                //将innerX,innerY距离边框的坐标按比例的方式存储（后续缩放放大图依然能记住相对的坐标关系）
                if(Math.abs(tmpRect.width()) > 0.00001f){
                    // Left 100, width 200 and innerX 150 give 0.25; if the frame later has left 0
                    // and width 400, innerX becomes 100.
                    relativeX = (innerX - tmpRect.left) /  tmpRect.width();
                } else {
                    // A zero-size frame cannot give a fraction, so the inner center falls back to
                    // the middle.
                    relativeX = 0.5f;
                    KLog.wtfQuiet("DoubleLayer","calc relativeX, but tmpRect.width() = 0");
                }
                if(Math.abs(tmpRect.height()) > 0.00001f) {
                    relativeY = (innerY - tmpRect.top) / tmpRect.height();
                } else {
                    relativeY = 0.5f;
                    KLog.wtfQuiet("DoubleLayer","calc relativeY, but tmpRect.height() = 0");
                }
                // Distance from the layer center to the finger; it is the baseline for scaling in
                // mode 16.
                startDistance = MotionUtils.Companion.calcDistance(getX(), getY(), event.getX(), event.getY());

                // A button can only be picked if the previous hit test did not miss; the point is
                // turned back by the rotation first.
                touchOpBtn = canClickOpBtn ? getTouchOpBtnWidthRotation(event.getX(), event.getY()) : 0;
                // A touch in the edge band, away from any button, moves the whole layer.
                if (touchOpBtn == 0 && isOuterMovable && isTouchEdge(event.getX(), event.getY(),true)) {
                    //点击在边缘并可以移动外层，就认为是点击移动按钮
                    touchOpBtn = 8;
                }
                canClickOpBtn = true;

                break;
            }
            case MotionEvent.ACTION_MOVE: {
                switch (touchOpBtn) {
                    case 1:
                    case 4: {
                        //按钮模式，移动屏幕不影响效果
                        break;
                    }
                    case 8: {
                        if(isOuterMovable) {
                            // Outer and inner move by the same delta, so the inner layer keeps its
                            // place within the frame.
                            setX(oldX + (event.getX() - startX));
                            setY(oldY + (event.getY() - startY));

                            innerX = oldInnerX + (event.getX() - startX);
                            innerY = oldInnerY + (event.getY() - startY);
                        }
                        break;
                    }
                    case 16: {
                        if(isOuterMovable) {
                            if (Math.abs(startDistance) > 0.00001f) {
                                float tmpDistance = MotionUtils.Companion.calcDistance(getX(), getY(), event.getX(), event.getY());

                                // Ratio of the current to the starting finger distance from the
                                // center: 100 grown to 150 with oldScale 1 gives 1.5. The inner
                                // scale is multiplied by the same ratio.
                                float tmpScale = tmpDistance/startDistance * oldScale;
                                if(canScale(oldScale,tmpScale)) {
                                    scale = tmpScale;
                                    innerScale = tmpDistance / startDistance * oldInnerScale;
                                    //根据相对位置设置内层位置
                                    RectF tmpRect = getRect();
                                    innerX = tmpRect.left + relativeX * tmpRect.width();
                                    innerY = tmpRect.top + relativeY * tmpRect.height();
                                } else {
                                    // A rejected scale keeps the old scale, but the inner center
                                    // is still placed again from its fraction.
                                    RectF tmpRect = getRect();
                                    innerX = tmpRect.left + relativeX * tmpRect.width();
                                    innerY = tmpRect.top + relativeY * tmpRect.height();
                                }
                            } else {
                                KLog.wtfQuiet("DoubleLayer","calc newScale, but startDistance = 0");
                            }
                            // Angle swept about the center between the previous and the current
                            // touch; it is added to both layers, and the current point becomes the
                            // next baseline.
                            float deltaRotation = MotionUtils.Companion.calcAngle(getX(), getY(), tmpRotationX, tmpRotationY, event.getX(), event.getY());
                            rotation += deltaRotation;
                            innerRotation += deltaRotation;

                            tmpRotationX = event.getX();
                            tmpRotationY = event.getY();
                            Log.i("Rotate","deltaRotation = "+deltaRotation+", innerRotation="+innerRotation);
                            // Turns the inner center, taken from the unrotated frame, by the
                            // rotation added since ACTION_DOWN, about the layer center.
                            innerMatrix.reset();
                            innerMatrix.setRotate(innerRotation - oldInnerRotation, getX(), getY());
                            float[] dst = {innerX, innerY};
                            innerMatrix.mapPoints(dst);
                            innerX = dst[0];
                            innerY = dst[1];
                        }
                        break;
                    }
                    case 0: {
                        if (event.getPointerCount() <= 1) {
                            //单指移动内层
                            innerX = oldInnerX + (event.getX() - startX);
                            innerY = oldInnerY + (event.getY() - startY);
                        } else {
                            //双指移动、缩放并旋转内层
                            innerX = oldInnerX + (event.getX(0) / 2 + event.getX(1) / 2 - startX);
                            innerY = oldInnerY + (event.getY(0) / 2 + event.getY(1) / 2 - startY);
                            if (startDistance != 0) {
                                // Scales by the ratio of the current to the starting distance
                                // between the fingers.
                                innerScale = MotionUtils.Companion.calcDistance(event) / startDistance * oldInnerScale;
                            } else {
                                KLog.wtfQuiet("DoubleLayer","calc innerScale, but startDistance = 0");
                            }
                            fingerAngle = MotionUtils.Companion.calcK(event);
                            // Adds the change in the finger line's angle since the last move;
                            // Java's % keeps the sign, so the result stays between -360 and 360.
                            innerRotation = (innerRotation + MotionUtils.Companion.calcAngle(lastFingerAngle, fingerAngle)) % 360;
                            lastFingerAngle = fingerAngle;
                        }
                        break;
                    }
                    default: {
                        // DO NOTHING
                        break;
                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                // A click fires only when the finger lifts on the same button it went down on.
                if (touchOpBtn != 0 && touchOpBtn == getTouchOpBtnWidthRotation(event.getX(), event.getY())) {
                    dispatchOpBtnClickEvent(touchOpBtn);
                }
                break;
            }
            default: {
                //DO NOTHING
                break;
            }
        }

        // Listeners hear of every event handled here, except while touchOpBtn is 1.
        if (touchOpBtn != 1) {
            OnLayerChangedListener listener = getOnLayerChangedListener();
            if (listener != null) {
                listener.onLayerChanged(this);
            }
        }
    }

    @Override
    public boolean isSelected() {
        return isSelected;
    }

    @Override
    public void setSelected(boolean isSelected) {
        // Selecting lets the next touch pick buttons again; deselecting leaves the flag as it is.
        if (isSelected) {
            canClickOpBtn = true;
        }
        this.isSelected = isSelected;
    }

    @Override
    public float getX() {
        return x;
    }

    @Override
    public void setX(float x) {
        this.x = x;
    }

    @Override
    public float getY() {
        return y;
    }

    @Override
    public float getRealWidth() {
        return realWidth;
    }

    @Override
    public void setRealWidth(float w) {
        realWidth = w;
    }

    @Override
    public float getRealHeight() {
        return realHeight;
    }

    @Override
    public void setRealHeight(float h) {
        realHeight = h;
    }

    @Override
    public void setY(float y) {
        this.y = y;
    }

    public final float getScale() {
        return scale;
    }

    public final void setScale(float scale) {
        this.scale = scale;
    }

    public final float getRotation() {
        return rotation;
    }

    public final void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public final float getInnerX() {
        return innerX;
    }

    public final void setInnerX(float innerX) {
        this.innerX = innerX;
    }

    public final float getInnerY() {
        return innerY;
    }

    public final void setInnerY(float innerY) {
        this.innerY = innerY;
    }

    public final float getInnerScale() {
        return innerScale;
    }

    public final void setInnerScale(float innerScale) {
        this.innerScale = innerScale;
    }

    public final float getInnerRotation() {
        return innerRotation;
    }

    public final void setInnerRotation(float innerRotation) {
        this.innerRotation = innerRotation;
    }


    /**
     * isRotation true means x and y are raw view coordinates that must be turned back first; false
     * means the caller has already done so.
     */
    public final boolean isTouchEdge(float x,float y,boolean isRotation){
        float tmpX = x;
        float tmpY = y;
        if(isRotation) {
            //旋转图片
            reverseMatrix.reset();
            reverseMatrix.setRotate(-rotation, getX(), getY());
            float[] srcs = new float[]{x, y};
            reverseMatrix.mapPoints(srcs);
            tmpX = srcs[0];
            tmpY = srcs[1];
        }

        // Copied because getRect returns the shared layerRect, which inset would change.
        RectF tmpRect = new RectF(getRect());
        float  opBtnSize = getOpBtnSize();
        // The band reaches half a button outside and half a button inside the frame. A frame from
        // 100 to 300 with opBtnSize 40 gives an outer box from 80 to 320 and an inner box from 120
        // to 280.
        tmpRect.inset(-opBtnSize/2,-opBtnSize/2);
        boolean isInside = tmpRect.contains(tmpX,tmpY);
        tmpRect.inset(opBtnSize,opBtnSize);
        //在外框之内且不在内框之内，即触点落在边缘带上
        if (isInside && !tmpRect.contains(tmpX,tmpY)) {
            return true;
        }
        return false;
    }


    public final boolean isOuterMovable() {
        return isOuterMovable;
    }

    public final void setOuterMovable(boolean outerMovable) {
        isOuterMovable = outerMovable;
    }

    @Override
    public int supportOp() {
        // 57 is the sum of 1, 8, 16 and 32, the codes for delete, move, scale-rotate and replace.
        if(isOuterMovable) {
            //删除、移动、缩放旋转、替换
            return 57;
        }
        //删除、替换
        return 33;
    }

    /**
     * Applies the same turn back as canHandleTouchEvent and then looks up the button under the
     * point.
     */
    public final int getTouchOpBtnWidthRotation(float x,float y){
        reverseMatrix.reset();
        reverseMatrix.setRotate(-rotation, getX(), getY());
        float[] dst = new float[]{x, y};
        reverseMatrix.mapPoints(dst, new float[]{x, y});
        return getTouchOpBtn(dst[0], dst[1]);
    }

    @Override
    public void onOpBtnClick(int opType) {
       // Maps button codes to listener calls; any other code is ignored.
       switch(opType) {
           case 1:{
               //删除
               OnLayerChangedListener listener = getOnLayerChangedListener();
               if (listener != null) {
                   listener.onLayerDeleted(this);
               }
               break;
           }
           case 4: {
               //复制
               OnLayerChangedListener listener = getOnLayerChangedListener();
               if (listener != null) {
                   listener.onLayerClone(this);
               }
               break;
           }
           case 32: {
               //替换
               OnLayerChangedListener onLayerChangedListener = getOnLayerChangedListener();
               if(onLayerChangedListener != null) {
                   onLayerChangedListener.onLayerReplaced(this);
               }
           }
       }
    }
}
