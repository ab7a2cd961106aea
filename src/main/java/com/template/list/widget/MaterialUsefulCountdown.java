/*
 * Shows a remaining-time countdown for a MaterialItem as seven single-character text slots: hour,
 * minute and second digit pairs plus a tenths digit. setMaterialItem stores the item and, when
 * valid() accepts its extend model's activity, calls startCountdown. startCountdown reads the
 * activity's countDownDate(), treats its getTime() as milliseconds left and runs a CountDownTimer
 * that ticks every 100 ms. Each tick replaces countDownDate with the time left and calls
 * updateCountdown to redraw the digits. The timer is cancelled on detach and on an invalid item,
 * and onAttachedToWindow starts it again from the item's value.
 */
package com.template.list.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bi.basesdk.pojo.MaterialItem;
import com.template.list.R;

import java.util.Date;

public class MaterialUsefulCountdown extends FrameLayout {

    /**
     * Countdown icon; any drawable set from the countdown_icon attribute is replaced by a fixed
     * drawable whenever startCountdown shows the container.
     */
    public ImageView icon;
    /**
     * Digit slots filled by updateCountdown: txt and txt1 hold the hour digits, txt2 and txt3 the
     * minutes, txt4 and txt5 the seconds, and txt6 the tenths. Text set on txt from the
     * countdown_text attribute is overwritten by the first update.
     */
    public TextView txt;
    public TextView txt1;
    public TextView txt2;
    public TextView txt3;
    public TextView txt4;
    public TextView txt5;
    public TextView txt6;
    public View container;
    /**
     * Holds time left, not a calendar date: getTime() is the remaining milliseconds. It is
     * replaced on every tick and set to 0 when the timer finishes.
     */
    private Date countDownDate;

    public MaterialUsefulCountdown(@NonNull Context context) {
        super(context);
        initView(context, null);
    }

    public MaterialUsefulCountdown(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public MaterialUsefulCountdown(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /**
     * Runs only from initView after the child views are looked up, because it writes into icon and
     * txt; the TypedArray is recycled once both attributes are read.
     */
    private void setupAttributes(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.MaterialUsefulCountdown);

        if (a.hasValue(R.styleable.MaterialUsefulCountdown_countdown_icon)) {
            icon.setImageDrawable(a.getDrawable(R.styleable.MaterialUsefulCountdown_countdown_icon));
        }
        if (a.hasValue(R.styleable.MaterialUsefulCountdown_countdown_text)) {
            txt.setText(a.getText(R.styleable.MaterialUsefulCountdown_countdown_text));
        }

        a.recycle();
    }

    /**
     * At most one timer runs at a time. startCountdown cancels the old one first, and detach or an
     * invalid item cancels and nulls it so onAttachedToWindow can tell that no timer is active.
     */
    private CountDownTimer countDownTimer;

    public final void startCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        // Needs mMaterialItem, its extend model and that model's activity to be non-null, which
        // setMaterialItem and onAttachedToWindow check through valid() before calling.
        countDownDate = mMaterialItem.getExtendModel().activity.countDownDate();
        // A missing or non-positive value hides the digits and starts no timer. With 0, the final
        // updateCountdown still writes all zeros; with null, the old text stays.
        if (countDownDate == null || countDownDate.getTime() <= 0) {
            container.setVisibility(View.INVISIBLE);
        } else {
            container.setVisibility(View.VISIBLE);
            icon.setImageDrawable(getResources().getDrawable(R.drawable.icon_no_watermark));
            // The 100 ms interval matches the tenths slot, so that digit changes about once per
            // tick.
            countDownTimer = new CountDownTimer(countDownDate.getTime(), 100) {
                @Override
                public void onTick(long millisUntilFinished) {
                    countDownDate = new Date(millisUntilFinished);
                    updateCountdown();
                }

                @Override
                public void onFinish() {
                    // Date(0) passes the non-negative check in updateCountdown, so the last update
                    // shows every slot as 0.
                    countDownDate = new Date(0);
                    updateCountdown();
                }
            }.start();
        }
        // Draws the starting value at once instead of waiting for the first tick.
        updateCountdown();
    }

    public MaterialItem mMaterialItem;

    /**
     * Inflates the layout as children of this view and looks up the slots. setupAttributes must
     * come after the lookups because it writes into them.
     */
    public final void initView(@NonNull Context context, @Nullable AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.material_useful_countdown_view, this, true);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setLayoutParams(params);

        icon = findViewById(R.id.icon);
        txt = findViewById(R.id.txt);
        txt1 = findViewById(R.id.txt1);
        txt2 = findViewById(R.id.txt2);
        txt3 = findViewById(R.id.txt3);
        txt4 = findViewById(R.id.txt4);
        txt5 = findViewById(R.id.txt5);
        txt6 = findViewById(R.id.txt6);
        container = findViewById(R.id.container);


        if (null != attrs) {
            setupAttributes(attrs);
        }
    }

    /**
     * Switching items always stops the previous timer: through startCountdown when the item is
     * valid, or directly here when it is not.
     */
    public void setMaterialItem(MaterialItem item) {
        mMaterialItem = item;
        if (valid()) {
            container.setVisibility(VISIBLE);
            startCountdown();
        } else {
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
            container.setVisibility(INVISIBLE);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts only when no timer exists, as after a detach cancelled it. The mMaterialItem
        // null check comes first because valid() dereferences it.
        if (countDownTimer == null && mMaterialItem != null && valid()) {
            startCountdown();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDetachedFromWindow();
    }

    /**
     * True only when the item has an extend model whose activity is non-null and reports
     * isValid(); mMaterialItem itself must already be set.
     */
    public Boolean valid() {
        if (mMaterialItem.getExtendModel() != null &&
                mMaterialItem.getExtendModel().activity != null &&
                mMaterialItem.getExtendModel().activity.isValid()) {
            return true;
        }
        return false;
    }

    public final void updateCountdown() {
        // Negative values leave the slots unchanged; 0 is drawn as all zeros.
        if (countDownDate != null && countDownDate.getTime() >= 0) {
            String values = "0";
            String values1 = "0";
            String values2 = "0";
            String values3 = "0";
            String values4 = "0";
            String values5 = "0";
            String values6 = "0";

            // Worked example for 3,723,400 ms left: hours 1.03 floors to 1, so the hour slots read
            // 0 and 1. Subtracting 3,600,000 leaves 123,400, which gives 2 minutes (0, 2).
            // Subtracting 120,000 leaves 3,400, which gives 3 seconds (0, 3). The tenths slot then
            // gets 4.
            float distance = countDownDate.getTime();
            float hours = (distance / (1000 * 60 * 60));
            int hour_ = (int) Math.floor(hours);
            String hour = String.valueOf(hour_);

            // A one-digit value fills only the ones slot, and the tens slot keeps its default "0".
            // Two digits split across both slots, so 12 gives 1 and 2. Only the first two
            // characters of a longer hour value are shown.
            if (hour.length() > 1) {
                values = hour.substring(0, 1);
                values1 = hour.substring(1, 2);
            } else {
                values1 = hour;
            }

            // Removes the whole hours so that minutes come from the remainder. Minutes and seconds
            // therefore stay below 60 and fit in two slots.
            distance -= hour_ * (1000 * 60 * 60F);

            float mins = (distance / (1000 * 60));
            int min_ = (int) Math.floor(mins);
            String min = String.valueOf(min_);

            if (min.length() > 1) {
                values2 = min.substring(0, 1);
                values3 = min.substring(1, 2);
            } else {
                values3 = min;
            }

            distance -= min_ * (1000 * 60);

            float second = (distance / (1000));
            int second_ = (int) Math.floor(second);
            String sec = String.valueOf(second_);
            if (sec.length() > 1) {
                values4 = sec.substring(0, 1);
                values5 = sec.substring(1, 2);
            } else {
                values5 = sec;
            }

            // tenths digit of the millisecond part
            String sec_n = String.valueOf(countDownDate.getTime() % 1000 / 100);

            // 400 ms gives "4" and 50 ms gives "0", shown as the tenths digit.
            values6 = sec_n;

            txt.setText(values);
            txt1.setText(values1);
            txt2.setText(values2);
            txt3.setText(values3);
            txt4.setText(values4);
            txt5.setText(values5);
            txt6.setText(values6);
        }
    }
}
