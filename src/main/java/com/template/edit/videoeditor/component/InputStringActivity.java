/*
 * Provides a full-screen editor for one text value of a video template input and returns the
 * edited text to the caller. onCreate inflates the layout, binds the views and wires the
 * listeners, then reads the intent extras. The InputBean extra sets the length limit, the line
 * mode, the hint and whether the random button shows. The random button fills the field with one
 * line chosen at random from a text file resolved against RESOURCE_PATH. OK returns the text as
 * CONTENT with RESULT_OK, cancel returns RESULT_CANCELED, and the back key is swallowed, so only
 * those two buttons close the screen.
 */
package com.template.edit.videoeditor.component;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.template.edit.R;
import com.yy.bi.videoeditor.bean.VideoEditOptions;
import com.yy.bi.videoeditor.pojo.InputBean;

import common.base.editor.widget.input.InputViewHelper;
import com.template.util.StringUtils;
import logging.AppLogger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class InputStringActivity extends Activity {
    public ViewGroup rootView;
    public EditText valueEditText;
    public ImageView okButton;
    public ImageView cancelButton;
    public TextView lengthLimitTextView;
    public TextView randomButton;

    public InputBean inputBean;
    public String resourcePath;
    public String content ;

    /**
     * Refreshes the "current/max" counter after every edit, but only while the counter is visible,
     * which readIntentExtras allows only when maxLength > 0. For example, 7 characters with
     * maxLength 20 show "7/20".
     */
    public TextWatcher lengthWatcher=new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (lengthLimitTextView.getVisibility() == View.VISIBLE && inputBean != null) {
                lengthLimitTextView.setText(String.format(Locale.getDefault(), "%d/%d", valueEditText.getText().length(), inputBean.maxLength));
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Orientation is left unspecified on API 26 only; every other API level is locked to
        // portrait.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.ve_input_string_activity);
        // bindViews must run before readIntentExtras, because readIntentExtras configures the view
        // fields that bindViews assigns.
        bindViews();
        readIntentExtras();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }



    //region view

    public final void bindViews() {
        rootView = findViewById(R.id.root_view);
        valueEditText = findViewById(R.id.value_et);
        lengthLimitTextView = findViewById(R.id.length_limit_tv);
        okButton = findViewById(R.id.ok_btn);
        randomButton = findViewById(R.id.random_btn);
        cancelButton = findViewById(R.id.cancel_btn);

        // The watcher is attached here, before readIntentExtras calls setText, so the prefilled
        // content also updates the counter.
        valueEditText.addTextChangedListener(lengthWatcher);
        okButton.setOnClickListener(this::onOkClick);
        cancelButton.setOnClickListener(this::onCancelClick);
        randomButton.setOnClickListener(this::onRandomClick);
    }


    public final void readIntentExtras() {
        getIntent().getStringExtra("MATERIAL_ID");
        getIntent().getStringExtra("MATERIAL_NAME");
        resourcePath = getIntent().getStringExtra("RESOURCE_PATH");
        // Without this extra the method returns early, so the field keeps its layout defaults and
        // the CONTENT extra is never shown.
        inputBean = (InputBean) getIntent().getSerializableExtra("INPUT_BEAN");
        content = getIntent().getStringExtra("CONTENT");
        if (inputBean == null) {
            return;
        }
        if (inputBean.maxLength > 0) {
            // LengthFilter also applies to the setText below, so prefilled content longer than
            // maxLength is cut to maxLength.
            valueEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(inputBean.maxLength)});
            lengthLimitTextView.setVisibility(View.VISIBLE);
        } else {
            valueEditText.setFilters(new InputFilter[0]);
            lengthLimitTextView.setVisibility(View.GONE);
        }
        if (hasRandomText()) {
            randomButton.setVisibility(View.VISIBLE);
        } else {
            randomButton.setVisibility(View.GONE);
        }
        valueEditText.setText(content);
        valueEditText.setHint(inputBean.tips);
        // Only the value 1 gives a 99-line editor; any other value gives a single line whose IME
        // action is Done.
        if (inputBean.multiline == 1) {
            valueEditText.setLines(99);
            valueEditText.setMaxLines(99);
        } else {
            valueEditText.setMaxLines(1);
            valueEditText.setSingleLine(true);
            valueEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        }
        // This call runs after the settings above, so any field property it sets replaces them.
        InputViewHelper.applyInputBean(valueEditText,inputBean);

        // The counter text is set even when it is hidden; with maxLength 0 it would read "n/0",
        // but it stays GONE.
        lengthLimitTextView.setText(String.format(Locale.getDefault(), "%d/%d", valueEditText.getText().length(), inputBean.maxLength));
        // Puts the caret after the prefilled content.
        runOnUiThread(this::moveCursorToEnd);
    }

    private void moveCursorToEnd() {
        valueEditText.setSelection(valueEditText.getText().length());
    }


    public static void hideKeyboard(Activity activity) {
        // Nothing happens unless some view has focus and is attached to a window.
        if (activity != null && activity.getCurrentFocus() != null
                && activity.getCurrentFocus().getWindowToken() != null) {
            InputMethodManager imm = (InputMethodManager) activity
                    .getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(activity.getCurrentFocus()
                    .getWindowToken(), 0);
        }
    }

    private void onOkClick(View view) {
        confirm();
    }

    private void onCancelClick(View view) {
        hideKeyboard(this);
        cancel();
    }

    private void onRandomClick(View view) {

        // An empty field is filled at once; otherwise a dialog asks before overwriting it, and its
        // negative button only dismisses the dialog.
        if (valueEditText.getText().toString().length() <=0){
            fillRandomText();
        }else {
           new AlertDialog.Builder(this).setMessage(R.string.template_random_text_tips)
                .setNegativeButton(R.string.cancel,null)   .setPositiveButton(R.string.confirm, (dialogInterface, i) -> fillRandomText())
                .show();
        }



    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // 拦截返回键
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    public final boolean hasRandomText(){
        boolean ans=false;
        if (inputBean!=null){
            // The first dropdown entry's file takes precedence over the bean's own file.
            // fillRandomText uses the same order, so the button shows exactly when fillRandomText
            // can resolve a path.
            if (inputBean.dropdown!=null&&inputBean.dropdown.size()>0&&!StringUtils.isEmpty(inputBean.dropdown.get(0).randomTextFromFile)){
                ans=true;
            }else if (!StringUtils.isEmpty(inputBean.randomTextFromFile)){
                ans=true;
            }
        }
        return ans;
    }

    //endregion

    //Result
    public final void confirm() {
        hideKeyboard(this);
        returnContent();
    }

    public final void fillRandomText(){
        try {
            String txtPath = "";
            if (inputBean.dropdown != null &&!inputBean.dropdown.isEmpty()&&!StringUtils.isEmpty(inputBean.dropdown.get(0).randomTextFromFile)) {
                txtPath = VideoEditOptions.getResAbsolutePath(resourcePath, inputBean.dropdown.get(0).randomTextFromFile);

            }else if (!StringUtils.isEmpty(inputBean.randomTextFromFile)){
                txtPath = VideoEditOptions.getResAbsolutePath(resourcePath, inputBean.randomTextFromFile);
            }else {
                return;
            }
            List<String> mTitles = new ArrayList<>();
            int rfIndex=0;
            File rFile = null;
            try {
                rFile = new File(txtPath);
                // A missing path leaves mTitles empty.
                if (rFile.isFile() && rFile.exists()) {
                    InputStreamReader rInputStream = new InputStreamReader(
                            new FileInputStream(rFile));
                    BufferedReader rBufferedReader = new BufferedReader(
                            rInputStream);
                    String lineText;
                    while ((lineText = rBufferedReader.readLine()) != null) {
                        // Blank lines are skipped, and each kept line is cut at its first '+', so
                        // "Hello+world" is stored as "Hello".
                        if(!"".equals(lineText)){
                            // rfIndex always equals the list size here, so this appends.
                            mTitles.add(rfIndex,lineText.split("\\+")[0]);
                            rfIndex++;
                        }
                    }

                    rInputStream.close();
                    rBufferedReader.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The index is floor(random × size); with 4 lines and a random value of 0.6 it is 2.
            // An empty list throws here, the outer catch logs the exception, and the field stays
            // unchanged.
            String dropDownContent = mTitles.get((int) (Math.random() * mTitles.size()))
                    .toString();
            valueEditText.setText(dropDownContent);

        }catch (Exception e){
            e.printStackTrace();
            AppLogger.error("InputStringComponent", "resetBeanNameWithFile fail", e);
        }
    }

    public void cancel() {
        // The empty intent carries no CONTENT extra, so the caller gets no text back.
        setResult(Activity.RESULT_CANCELED, new Intent());
        finish();
    }

    public void returnContent() {
        Intent intent = new Intent();
        // The result uses the same CONTENT key that supplied the initial value.
        intent.putExtra("CONTENT", valueEditText.getText().toString());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
