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

import kotlin.Metadata;
import kotlin.jvm.JvmStatic;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Metadata(
        d1 = {"\u00006\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0007\n\u0002\u0010\u000e\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\u0003\n\u0002\u0010\u000b\n\u0002\b\u0006\u0018\0 \u001c2\u00020\u0001:\u0001\rB\u0007¢\u0006\u0004\b\u001b\u0010\bJ\u0019\u0010\u0005\u001a\u00020\u00042\b\u0010\u0003\u001a\u0004\u0018\u00010\u0002H\u0014¢\u0006\u0004\b\u0005\u0010\u0006J\u000f\u0010\u0007\u001a\u00020\u0004H\u0016¢\u0006\u0004\b\u0007\u0010\bJ\u000f\u0010\t\u001a\u00020\u0004H\u0002¢\u0006\u0004\b\t\u0010\bJ\u000f\u0010\n\u001a\u00020\u0004H\u0002¢\u0006\u0004\b\n\u0010\bJ\u000f\u0010\u000b\u001a\u00020\u0004H\u0002¢\u0006\u0004\b\u000b\u0010\bR\u0018\u0010\u000f\u001a\u0004\u0018\u00010\f8\u0002@\u0002X\u0082\u000e¢\u0006\u0006\n\u0004\b\r\u0010\u000eR\u0018\u0010\u0012\u001a\u0004\u0018\u00010\u00108\u0002@\u0002X\u0082\u000e¢\u0006\u0006\n\u0004\b\n\u0010\u0011R\u0016\u0010\u0016\u001a\u00020\u00138\u0002@\u0002X\u0082\u000e¢\u0006\u0006\n\u0004\b\u0014\u0010\u0015R\u0016\u0010\u001a\u001a\u00020\u00178\u0002@\u0002X\u0082\u000e¢\u0006\u0006\n\u0004\b\u0018\u0010\u0019¨\u0006\u001d"},
        d2 = {"Lcom/dralavo/templatemaker/ui/editpanel/TmTextInputActivity;", "Landroid/app/Activity;", "Landroid/os/Bundle;", "savedInstanceState", "Lm/w1;", "onCreate", "(Landroid/os/Bundle;)V", "onDestroy", "()V", "e", "d", "g", "", "a", "Ljava/lang/String;", "content", "Lg/r/e/l/u;", "Lg/r/e/l/u;", "onKeyboardShowListener", "", "b", "I", "maxLength", "", "c", "Z", "isMultiLine", "<init>", "f", "material-component_biugoRelease"},
        mv = {1, 4, 2}
)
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
        ((EditText) this.findCachedView(R.id.valueEt)).setSingleLine(true ^ this.multiLine);
        TextView lengthLimitTv = (TextView) this.findCachedView(R.id.lengthLimitTv);
        Intrinsics.checkNotNullExpressionValue(lengthLimitTv, "lengthLimitTv");
        StringCompanionObject stringCompanion = StringCompanionObject.INSTANCE;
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
                        StringCompanionObject stringCompanion = StringCompanionObject.INSTANCE;
                        String format = "%d/%d";
                        Locale locale = Locale.US;
                        Object[] formatArgs = new Object[2];
                        EditText editText = (EditText) TmTextInputActivity.this.findCachedView(R.id.valueEt);
                        formatArgs[0] = editText.getText().length();
                        formatArgs[1] = TmTextInputActivity.getMaxLength(TmTextInputActivity.this);
                        String lengthText = String.format(locale, format, Arrays.copyOf(formatArgs, 2));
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
        RelativeLayout rootLayout = (RelativeLayout) findCachedView(R.id.rootLayout);
        KeyboardUtils.addKeyboardListener(rootLayout, keyboardListener);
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

    @Metadata(
            d1 = {"\0,\n\0\n\u0002\u0010\0\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0010\b\n\0\n\u0002\u0010\u000b\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\n\b\u0086\u0003\u0018\u00002\u00020\u0001B\t\b\u0002¢\u0006\u0004\b\u0015\u0010\u0016J9\u0010\u000b\u001a\u00020\n2\u0006\u0010\u0002\u001a\u00020\u00012\b\u0010\u0004\u001a\u0004\u0018\u00010\u00032\u0006\u0010\u0006\u001a\u00020\u00052\u0006\u0010\b\u001a\u00020\u00072\u0006\u0010\t\u001a\u00020\u0005H\u0007¢\u0006\u0004\b\u000b\u0010\fJ\u001b\u0010\u000f\u001a\u0004\u0018\u00010\u00032\b\u0010\u000e\u001a\u0004\u0018\u00010\rH\u0007¢\u0006\u0004\b\u000f\u0010\u0010R\u0016\u0010\u0011\u001a\u00020\u00038\u0006@\u0006X\u0086T¢\u0006\u0006\n\u0004\b\u0011\u0010\u0012R\u0016\u0010\u0013\u001a\u00020\u00038\u0006@\u0006X\u0086T¢\u0006\u0006\n\u0004\b\u0013\u0010\u0012R\u0016\u0010\u0014\u001a\u00020\u00038\u0006@\u0006X\u0086T¢\u0006\u0006\n\u0004\b\u0014\u0010\u0012¨\u0006\u0017"},
            d2 = {"com/dralavo/templatemaker/ui/editpanel/TmTextInputActivity$a", "", "activityOrFragment", "", "content", "", "maxLength", "", "isMultiLine", "requestCode", "Lm/w1;", "b", "(Ljava/lang/Object;Ljava/lang/String;IZI)V", "Landroid/content/Intent;", "data", "a", "(Landroid/content/Intent;)Ljava/lang/String;", "EXT_INPUT_CONTENT", "Ljava/lang/String;", "EXT_IS_MULTI_LINE", "EXT_MAX_LENGTH", "<init>", "()V", "material-component_biugoRelease"},
            mv = {1, 4, 2}
    )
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
