package com.dralavo.templatemaker.ui.editpanel;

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

import com.dralavo.templatemaker.R;

import lib.common.util.keyboard.KeyboardUtils;
import lib.common.util.keyboard.OnKeyboardShowListener;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;

import kotlin.jvm.JvmStatic;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TmTextInputActivity extends Activity {
    @NotNull
    public static final IntentHelper intentHelper = new IntentHelper(null);

    public OnKeyboardShowListener keyboardListener;
    public String content;
    public int maxLength;
    public boolean multiLine;
    public HashMap viewCache;

    public static final int getMaxLength(TmTextInputActivity tmTextInputActivity) {
        return tmTextInputActivity.maxLength;
    }

    public static final void confirm(TmTextInputActivity tmTextInputActivity) {
        tmTextInputActivity.submitResult();
    }

    @JvmStatic
    @Nullable
    public static final String extractContent(@Nullable Intent intent) {
        return intentHelper.extractContent(intent);
    }

    @JvmStatic
    public static final void launch(@NotNull Object activityOrFragment, @Nullable String content, int maxLength, boolean isMultiLine, int requestCode) {
        intentHelper.launch(activityOrFragment, content, maxLength, isMultiLine, requestCode);
    }

    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View cachedView = (View) this.viewCache.get(id);
        View view = cachedView;
        if (cachedView == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    public final void setupInputView() {
        this.content = this.getIntent().getStringExtra("ext_input_content");
        this.maxLength = this.getIntent().getIntExtra("ext_max_length", -1);
        this.multiLine = this.getIntent().getBooleanExtra("ext_is_multi_line", false);
        if (this.maxLength > 0) {
            EditText valueEt = (EditText) this.findCachedView(R.id.valueEt);
            Intrinsics.checkNotNullExpressionValue(valueEt, "valueEt");
            valueEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(this.maxLength)});
            TextView lengthLimitTv = (TextView) this.findCachedView(R.id.lengthLimitTv);
            Intrinsics.checkNotNullExpressionValue(lengthLimitTv, "lengthLimitTv");
            lengthLimitTv.setVisibility(View.VISIBLE);
        } else {
            EditText valueEt = (EditText) this.findCachedView(R.id.valueEt);
            Intrinsics.checkNotNullExpressionValue(valueEt, "valueEt");
            valueEt.setFilters(new InputFilter[0]);
            TextView lengthLimitTv = (TextView) this.findCachedView(R.id.lengthLimitTv);
            Intrinsics.checkNotNullExpressionValue(lengthLimitTv, "lengthLimitTv");
            lengthLimitTv.setVisibility(View.GONE);
        }

        ((EditText) this.findCachedView(R.id.valueEt)).setText(this.content);
        ((EditText) this.findCachedView(R.id.valueEt)).setSingleLine(!this.multiLine);
        TextView lengthLimitTv = (TextView) this.findCachedView(R.id.lengthLimitTv);
        Intrinsics.checkNotNullExpressionValue(lengthLimitTv, "lengthLimitTv");
        Locale locale = Locale.US;
        Object[] formatArgs = new Object[2];
        EditText valueEt = (EditText) this.findCachedView(R.id.valueEt);
        Intrinsics.checkNotNullExpressionValue(valueEt, "valueEt");
        formatArgs[0] = valueEt.getText().length();
        formatArgs[1] = this.maxLength;
        String lengthText = String.format(locale, "%d/%d", Arrays.copyOf(formatArgs, 2));
        Intrinsics.checkNotNullExpressionValue(lengthText, "java.lang.String.format(locale, format, *args)");
        lengthLimitTv.setText(lengthText);
        // Move the cursor to the end of the initial text
        this.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                EditText editText = (EditText) TmTextInputActivity.this.findCachedView(R.id.valueEt);
                EditText lengthSource = (EditText) TmTextInputActivity.this.findCachedView(R.id.valueEt);
                Intrinsics.checkNotNullExpressionValue(lengthSource, "valueEt");
                editText.setSelection(lengthSource.getText().length());
            }
        });
    }

    public final void setupListeners() {
        ((RelativeLayout) this.findCachedView(R.id.rootLayout)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                KeyboardUtils.hideSoftKeyboard(TmTextInputActivity.this);
                TmTextInputActivity.confirm(TmTextInputActivity.this);
            }
        });
        ((ImageView) this.findCachedView(R.id.okBtn)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                KeyboardUtils.hideSoftKeyboard(TmTextInputActivity.this);
                TmTextInputActivity.confirm(TmTextInputActivity.this);
            }
        });
        ((ImageView) this.findCachedView(R.id.cancelBtn)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                KeyboardUtils.hideSoftKeyboard(TmTextInputActivity.this);
                TmTextInputActivity.this.setResult(Activity.RESULT_CANCELED);
                TmTextInputActivity.this.finish();
            }
        });
        EditText valueEt = (EditText) this.findCachedView(R.id.valueEt);
        Intrinsics.checkNotNullExpressionValue(valueEt, "valueEt");
        valueEt.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(@Nullable Editable ed) {
                if (ed != null) {
                    ImageView okBtn = (ImageView) TmTextInputActivity.this.findCachedView(R.id.okBtn);
                    Intrinsics.checkNotNullExpressionValue(okBtn, "okBtn");
                    okBtn.setEnabled(ed.length() > 0);
                    TextView limitView = (TextView) TmTextInputActivity.this.findCachedView(R.id.lengthLimitTv);
                    Intrinsics.checkNotNullExpressionValue(limitView, "lengthLimitTv");
                    if (limitView.getVisibility() == View.VISIBLE) {
                        TextView lengthLimitTv = (TextView) TmTextInputActivity.this.findCachedView(R.id.lengthLimitTv);
                        Intrinsics.checkNotNullExpressionValue(lengthLimitTv, "lengthLimitTv");
                        Locale locale = Locale.US;
                        Object[] formatArgs = new Object[2];
                        formatArgs[0] = ((EditText) TmTextInputActivity.this.findCachedView(R.id.valueEt)).getText().length();
                        formatArgs[1] = TmTextInputActivity.getMaxLength(TmTextInputActivity.this);
                        String lengthText = String.format(locale, "%d/%d", Arrays.copyOf(formatArgs, 2));
                        Intrinsics.checkNotNullExpressionValue(lengthText, "java.lang.String.format(locale, format, *args)");
                        lengthLimitTv.setText(lengthText);
                    }
                }

            }

            public void beforeTextChanged(@Nullable CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(@Nullable CharSequence s, int start, int before, int count) {
            }
        });
        keyboardListener = new OnKeyboardShowListener(TmTextInputActivity.this) {
            @Override
            public void onKeyboardShow(boolean show) {
                if (!show) {
                    TmTextInputActivity.confirm(TmTextInputActivity.this);
                }

            }
        };
        KeyboardUtils.addKeyboardListener((RelativeLayout) findCachedView(R.id.rootLayout), keyboardListener);
    }

    public final void submitResult() {
        Intent intent = new Intent();
        EditText valueEt = (EditText) this.findCachedView(R.id.valueEt);
        Intrinsics.checkNotNullExpressionValue(valueEt, "valueEt");
        intent.putExtra("ext_input_content", valueEt.getText().toString());
        this.setResult(Activity.RESULT_OK, intent);
        this.finish();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setRequestedOrientation(Build.VERSION.SDK_INT == Build.VERSION_CODES.O ? ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        this.setContentView(R.layout.tm_activity_text_input);
        this.setupListeners();
        this.setupInputView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (keyboardListener != null) {
            KeyboardUtils.removeKeyboardListener((RelativeLayout) this.findCachedView(R.id.rootLayout), keyboardListener);
        }

    }

    public static final class IntentHelper {
        public IntentHelper() {
        }

        public IntentHelper(DefaultConstructorMarker marker) {
            this();
        }

        @JvmStatic
        @Nullable
        public final String extractContent(@Nullable Intent data) {
            return data != null ? data.getStringExtra("ext_input_content") : null;
        }

        @JvmStatic
        public final void launch(@NotNull Object activityOrFragment, @Nullable String content, int maxLength, boolean isMultiLine, int requestCode) {
            try {
                Intent intent;
                Intrinsics.checkNotNullParameter(activityOrFragment, "activityOrFragment");
                if (activityOrFragment instanceof Activity) {
                    intent = new Intent((Context) activityOrFragment, TmTextInputActivity.class);
                } else {
                    if (activityOrFragment instanceof Fragment) {
                        Context context = ((Fragment) activityOrFragment).getContext();
                        intent = new Intent(context, TmTextInputActivity.class);
                    } else {
                        throw new Exception("Must be Activity or Fragment");
                    }
                }

                intent.putExtra("ext_input_content", content);
                intent.putExtra("ext_max_length", maxLength);
                intent.putExtra("ext_is_multi_line", isMultiLine);
                if (activityOrFragment instanceof Activity) {
                    ((Activity) activityOrFragment).startActivityForResult(intent, requestCode);
                } else if (activityOrFragment instanceof Fragment) {
                    ((Fragment) activityOrFragment).startActivityForResult(intent, requestCode);
                }
            } catch (Throwable thrown) {
                throw rethrow(thrown);
            }

        }

        // Rethrows any throwable, checked or not, without declaring it
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
