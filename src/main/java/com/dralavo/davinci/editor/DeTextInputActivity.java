package com.dralavo.davinci.editor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dralavo.davinci.R;

import lib.common.util.keyboard.KeyboardUtils;
import lib.common.util.keyboard.OnKeyboardShowListener;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DeTextInputActivity extends Activity {
  public static final Companion Companion = new Companion(null);

  public static void start(@NotNull Object activityOrFragment, @Nullable String content, int maxLength, int requestCode) {
    Companion.launch(activityOrFragment, content, maxLength, requestCode);
  }

  @Nullable
  public static String getResult(@Nullable Intent data) {
    return Companion.getInputContent(data);
  }
  
  public String content;
  
  public int maxLength;
  
  public OnKeyboardShowListener onKeyboardShowListener;
  
  public HashMap viewCache;
  
  // Accessors used by the listeners below.
  public static final int access$getMaxLength$p(DeTextInputActivity activity) {
    return activity.maxLength;
  }
  
  public static final void access$finishWithResult(DeTextInputActivity activity) {
    activity.finishWithResult();
  }
  
  public final void initData() {
    this.content = getIntent().getStringExtra("ext_input_content");
    this.maxLength = getIntent().getIntExtra("ext_max_length", -1);
    if (this.maxLength > 0) {
      ((EditText)_$_findCachedViewById(R.id.valueEt)).setFilters(new InputFilter[] { new InputFilter.LengthFilter(this.maxLength) });
      _$_findCachedViewById(R.id.lengthLimitTv).setVisibility(View.VISIBLE);
    } else {
      ((EditText)_$_findCachedViewById(R.id.valueEt)).setFilters(new InputFilter[0]);
      _$_findCachedViewById(R.id.lengthLimitTv).setVisibility(View.GONE);
    } 
    ((EditText)_$_findCachedViewById(R.id.valueEt)).setText(this.content);
    ((EditText)_$_findCachedViewById(R.id.valueEt)).setSingleLine(true);
    TextView lengthTextView = (TextView)_$_findCachedViewById(R.id.lengthLimitTv);
    Locale locale = Locale.US;
    EditText countEditText = (EditText)_$_findCachedViewById(R.id.valueEt);
    lengthTextView.setText(String.format(locale, "%d/%d", Arrays.copyOf(new Object[] { Integer.valueOf(countEditText.getText().length()), Integer.valueOf(this.maxLength) }, 2)));
    runOnUiThread(new Runnable() {
          public final void run() {
            ((EditText)DeTextInputActivity.this._$_findCachedViewById(R.id.valueEt)).setSelection(((EditText)DeTextInputActivity.this._$_findCachedViewById(R.id.valueEt)).getText().length());
          }
        });
  }
  
  public final void initListener() {
    int rootLayoutId = R.id.rootLayout;
    ((RelativeLayout)_$_findCachedViewById(rootLayoutId)).setOnClickListener(new View.OnClickListener() {
          public final void onClick(View view) {
            KeyboardUtils.hideSoftKeyboard(DeTextInputActivity.this);
            DeTextInputActivity.access$finishWithResult(DeTextInputActivity.this);
          }
        });
    ((ImageView)_$_findCachedViewById(R.id.okBtn)).setOnClickListener(new View.OnClickListener() {
          public final void onClick(View view) {
            KeyboardUtils.hideSoftKeyboard(DeTextInputActivity.this);
            DeTextInputActivity.access$finishWithResult(DeTextInputActivity.this);
          }
        });
    ((ImageView)_$_findCachedViewById(R.id.cancelBtn)).setOnClickListener(new View.OnClickListener() {
          public final void onClick(View view) {
            KeyboardUtils.hideSoftKeyboard(DeTextInputActivity.this);
            DeTextInputActivity.this.setResult(Activity.RESULT_CANCELED);
            DeTextInputActivity.this.finish();
          }
        });
    ((EditText)_$_findCachedViewById(R.id.valueEt)).addTextChangedListener(new TextWatcher() {
          public void afterTextChanged(@Nullable Editable editable) {
            if (editable == null)
              return; 
            ImageView imageView = (ImageView)DeTextInputActivity.this._$_findCachedViewById(R.id.okBtn);
            boolean enabled = true;
            if (editable.length() <= 0)
              enabled = false; 
            imageView.setEnabled(enabled);
            TextView textView = (TextView)DeTextInputActivity.this._$_findCachedViewById(R.id.lengthLimitTv);
            if (textView.getVisibility() == View.VISIBLE) {
              textView = (TextView)DeTextInputActivity.this._$_findCachedViewById(R.id.lengthLimitTv);
              Locale locale = Locale.US;
              EditText valueEditText = (EditText)DeTextInputActivity.this._$_findCachedViewById(R.id.valueEt);
              textView.setText(String.format(locale, "%d/%d", Arrays.copyOf(new Object[] { Integer.valueOf(valueEditText.getText().length()), Integer.valueOf(DeTextInputActivity.access$getMaxLength$p(DeTextInputActivity.this)) }, 2)));
            } 
          }
          
          public void beforeTextChanged(@Nullable CharSequence text, int start, int count, int after) {}
          
          public void onTextChanged(@Nullable CharSequence text, int start, int before, int count) {}
        });
    this.onKeyboardShowListener = new OnKeyboardShowListener(this) {
        @Override
        public void onKeyboardShow(boolean shown) {
          if (!shown)
            DeTextInputActivity.access$finishWithResult(DeTextInputActivity.this); 
        }
      };
    KeyboardUtils.addKeyboardListener((RelativeLayout)_$_findCachedViewById(rootLayoutId), this.onKeyboardShowListener);
  }
  
  public final void finishWithResult() {
    Intent intent = new Intent();
    intent.putExtra("ext_input_content", ((EditText)_$_findCachedViewById(R.id.valueEt)).getText().toString());
    setResult(Activity.RESULT_OK, intent);
    finish();
  }
  
  public View _$_findCachedViewById(int id) {
    if (this.viewCache == null)
      this.viewCache = new HashMap<Object, Object>(); 
    View cachedView = (View)this.viewCache.get(Integer.valueOf(id));
    View view = cachedView;
    if (cachedView == null) {
      view = findViewById(id);
      this.viewCache.put(Integer.valueOf(id), view);
    } 
    return view;
  }
  
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setRequestedOrientation((Build.VERSION.SDK_INT == Build.VERSION_CODES.O) ? ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    setContentView(R.layout.de_activity_text_input);
    initListener();
    initData();
  }
  
  public void onDestroy() {
    super.onDestroy();
    if (this.onKeyboardShowListener != null) {
      KeyboardUtils.removeKeyboardListener((RelativeLayout)_$_findCachedViewById(R.id.rootLayout), this.onKeyboardShowListener);
    } 
  }
  
  public static final class Companion {
    public Companion() {}
    
    public Companion(DefaultConstructorMarker marker) {
      this();
    }
    
    public final void launch(@NotNull Object activityOrFragment, @Nullable String content, int maxLength, int requestCode) {
      try {
        boolean isActivity = activityOrFragment instanceof Activity;
        Intent intent;
        if (isActivity) {
          intent = new Intent((Context) activityOrFragment, DeTextInputActivity.class);
        } else {
          if (!(activityOrFragment instanceof Fragment)) {
            throw new Exception("Must be Activity or Fragment");
          }
          intent = new Intent(((Fragment) activityOrFragment).getContext(), DeTextInputActivity.class);
        }
        intent.putExtra("ext_input_content", content);
        intent.putExtra("ext_max_length", maxLength);
        if (isActivity) {
          ((Activity) activityOrFragment).startActivityForResult(intent, requestCode);
        } else if (activityOrFragment instanceof Fragment) {
          ((Fragment) activityOrFragment).startActivityForResult(intent, requestCode);
        }
      } catch (Throwable throwable) {
        throw sneakyThrow(throwable);
      }
    }
    
    // Rethrows any throwable, checked or not, without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
    }
    
    @Nullable
    public final String getInputContent(@Nullable Intent data) {
      String content;
      if (data != null) {
        content = data.getStringExtra("ext_input_content");
      } else {
        content = null;
      } 
      return content;
    }
  }
}
