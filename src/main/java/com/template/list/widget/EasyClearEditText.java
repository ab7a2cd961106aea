/*
 * Adds a right-hand action icon to an edit text. The icon appears while the field has text and
 * disappears when the field is emptied. A tap on the icon, or any tap in select-all mode, is
 * passed to a listener together with an integer tag. A text watcher created at construction drives
 * visibility once the view is attached, and isSmartIconShow mirrors whether the icon occupies the
 * right drawable slot. Styled attributes can set the icon, the tag and whether taps on the icon
 * are reported.
 */
package com.template.list.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

import com.template.list.R;

public class EasyClearEditText extends AppCompatEditText {

   private static final String TAG = "EasyClearEditText";

   private boolean isAttached = false;
   /**
    * When false, taps on the shown icon are not reported, though select-all taps still can be.
    */
   private boolean allowInteractive = true;
   private boolean isSmartIconShow = false;
   private Drawable smartIcon = null;
   /**
    * Passed unchanged to the listener; stays -1 unless an attribute or the setter provides a
    * value.
    */
   private int smartIconTag = -1;
   /**
    * When true, any finger lift reaches the listener whenever the icon branch in onTouchEvent is
    * not taken.
    */
   private boolean isSelectAll = false;
   private TextWatcher textWatcher;
   private SmartIconClickListener smartIconClickListener;

   public EasyClearEditText(Context context) {
      super(context);
      init(null);
   }

   public EasyClearEditText(Context context, AttributeSet attrs) {
      super(context, attrs);
      init(attrs);
   }

   public EasyClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      init(attrs);
   }

   /**
    * Returns a listener that empties the field; the watcher then sees length 0 and hides the icon.
    */
   public static SmartIconClickListener getDefaultSmartIconClickListener() {
      return new SmartIconClickListener() {

         @Override
         public void onIconClick(int viewTag, EasyClearEditText editText) {
            editText.setText("");
         }
      };
   }

   private void createTextWatcher() {
      // Skipped in the layout editor, which leaves textWatcher null there.
      if (!isInEditMode()) {
         textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
               handleSmartIconVisibility(s.length());
            }
         };
      }
   }

   private void handleSmartIconVisibility(int length) {
      // The flag check stops the drawable from being replaced again on each keystroke while the
      // icon is already showing.
      if (length > 0 && !isSmartIconShow) {
         //如果当前没有显示智能Icon,那么就显示出来
         showSmartIcon();
      } else if (length == 0) {
         hideSmartIcon();
      }
   }

   /**
    * Does not reset isSmartIconShow itself; the overridden setCompoundDrawablesWithIntrinsicBounds
    * below clears it when the right slot becomes null.
    */
   private void hideSmartIcon() {
      Drawable drawables[] = getCompoundDrawables();
      // Keeps the left, top and bottom drawables and clears only the right slot.
      if (drawables != null && drawables.length == 4) {
         setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], null, drawables[3]);
      } else {
         setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
      }
   }

   private void showSmartIcon() {
      // Without an icon nothing is shown and the flag stays false, so icon taps are not reported.
      if (smartIcon != null) {
         isSmartIconShow = true;
         Drawable drawables[] = getCompoundDrawables();
         if (drawables != null && drawables.length == 4) {
            setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], smartIcon, drawables[3]);
         } else {
            setCompoundDrawablesWithIntrinsicBounds(null, null, smartIcon, null);
         }
      }
   }

   private void handleAttrs(AttributeSet attrs) {
      if (!isInEditMode()) {
         TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.EasyClearEditText);
         for (int i = 0, len = a.getIndexCount(); i < len; i++) {
            int attr = a.getIndex(i);
            if (attr == R.styleable.EasyClearEditText_allowInteractive) {
               allowInteractive = a.getBoolean(attr, true);
            } else if (attr == R.styleable.EasyClearEditText_tipsIcon) {
               int drawableId = a.getResourceId(attr, 0);
               // A resource id of 0 means no icon was given.
               smartIcon = drawableId > 0 ? a.getResources().getDrawable(drawableId) : null;
            } else if (attr == R.styleable.EasyClearEditText_tag) {
               int tagIntegerId = a.getResourceId(attr, 0);
               // The tag may be an integer resource reference or a plain integer; -1 is used when
               // neither form resolves.
               smartIconTag = tagIntegerId > 0 ? a.getResources().getInteger(tagIntegerId) : a.getInt(attr, -1);
            }
         }
         // Returns the TypedArray to the system pool.
         a.recycle();
      }
   }

   private void init(AttributeSet attrs) {
      createTextWatcher();
      handleAttrs(attrs);

   }

   @Override
   public void onAttachedToWindow() {
      super.onAttachedToWindow();
      // The flag keeps the watcher from being added twice across repeated attach calls.
      if (!isAttached) {
         isAttached = true;
          addTextChangedListener(textWatcher);
         // Syncs the icon with any text set before attachment, because the watcher was not
         // listening then.
         handleSmartIconVisibility(getEditableText().length());
      }
   }

   @Override
   public void onDetachedFromWindow() {
      super.onDetachedFromWindow();
      if (isAttached) {
         isAttached = false;
          removeTextChangedListener(textWatcher);
      }
   }

   @Override
   public boolean onTouchEvent(MotionEvent event) {
      // The icon counts as hit when the lift falls in the right edge strip; with a width of 400,
      // an icon width of 48 and right padding of 16, x must be at least 336.
      if(allowInteractive && isSmartIconShow && event.getAction() == MotionEvent.ACTION_UP){
         Drawable[] drawables = getCompoundDrawables();
         if(drawables != null && drawables.length == 4){
            Drawable rightDrawable = drawables[2];
            int iconWidth = rightDrawable == null ? 0 : rightDrawable.getBounds().width();
            if( event.getX() >= getWidth() - iconWidth - getPaddingRight()){
               if(smartIconClickListener != null){
                  smartIconClickListener.onIconClick(smartIconTag, this);
               }
            }
         }
      } else if (isSelectAll && smartIconClickListener != null && event.getAction() == MotionEvent.ACTION_UP){
         smartIconClickListener.onIconClick(smartIconTag, this);
      }
      // The event is always passed on, so normal cursor and focus handling still runs after the
      // listener.
      return super.onTouchEvent(event);
   }

   @Override
   public void setCompoundDrawablesWithIntrinsicBounds(Drawable left, Drawable top, Drawable right, Drawable bottom) {
      // Keeps the flag in step with the right drawable however it gets cleared, including by
      // outside callers.
      if(isSmartIconShow && right == null){
         isSmartIconShow = false;
      }
      super.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
   }

   @Override
   public void setCompoundDrawablesWithIntrinsicBounds(int left, int top, int right, int bottom) {
      if(isSmartIconShow && right == 0){
         isSmartIconShow = false;
      }
      super.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
   }

   public boolean isAllowInteractive() {
      return allowInteractive;
   }

   public void setAllowInteractive(boolean allowInteractive) {
      this.allowInteractive = allowInteractive;
   }

   public Drawable getSmartIcon() {
      return smartIcon;
   }

   public void setSmartIcon(Drawable smartIcon) {
      this.smartIcon = smartIcon;
   }

   public void setSmartIcon(int drawableId){
      this.smartIcon = getResources().getDrawable(drawableId);
   }

   public int getSmartIconTag() {
      return smartIconTag;
   }

   public void setSmartIconTag(int smartIconTag) {
      this.smartIconTag = smartIconTag;
   }

   public SmartIconClickListener getSmartIconClickListener() {
      return smartIconClickListener;
   }

   public void setSmartIconClickListener(SmartIconClickListener smartIconClickListener) {
      this.smartIconClickListener = smartIconClickListener;
   }

   public interface SmartIconClickListener {

      void onIconClick(int viewTag, EasyClearEditText easyClearEditText);
   }

    public boolean isSelectAll() {
        return isSelectAll;
    }

    public void setSelectAll(boolean selectAll) {
        isSelectAll = selectAll;
    }
}
