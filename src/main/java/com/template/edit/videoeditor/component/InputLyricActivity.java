/*
 * Lets the user edit a song's lyrics one line per row, then returns the edited lines to the
 * caller. It receives an InputBean, a list of OfLrcInfo lines and a resource path through its
 * Intent, and shows one EditText row per line in a RecyclerView. Only one row at a time is
 * "current": touching a row shows its character counter and clear icon and attaches the shared
 * TextWatcher, which writes each edit back into lyricLines at the row's tag position. A random
 * button can fill the lines with text read from a file. The confirm button returns the list as a
 * result, and the left button returns an empty Intent.
 */
package com.template.edit.videoeditor.component;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.gyf.barlibrary.ImmersionBar;
import com.template.edit.R;
import com.yy.bi.videoeditor.bean.VideoEditOptions;
import com.template.edit.videoeditor.lrc.OfLrcInfo;
import com.template.edit.videoeditor.pojo.InputBean;
import com.template.util.StringUtil;
import com.template.util.log.MLog;
import com.template.util.pref.SharedPrefUtils;
import com.template.util.widget.ConfirmDialog;

import lib.view.soft.keyboard.delere.SoftKeyboardObserver;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 输入歌词的主页面
 */
public class InputLyricActivity extends FragmentActivity {
    private static final String TAG = "InputLyricActivity";
    public static final String MATERIAL_ID = "MATERIAL_ID";
    public static final String MATERIAL_NAME = "MATERIAL_NAME";
    public static final String INPUT_BEAN = "INPUT_BEAN";
    public static final String CONTENT = "CONTENT";
    public static final String RESOURCE_PATH = "RESOURCE_PATH";

    /**
     * These equal Activity.RESULT_CANCELED (0) and Activity.RESULT_OK (-1), so callers can test
     * the result code against either pair.
     */
    public static final int INPUT_RESULT_MIN = 0;
    public static final int INPUT_RESULT_OK = -1;
    /**
     * The shared model. It is replaced by the Intent's list in readIntentExtras and edited in
     * place by the watcher, the clear icon and distributeTextToLines. The adapter and submitLyrics
     * both read it.
     */
    public List<OfLrcInfo> lyricLines = new ArrayList<>();
    public ViewGroup rootView;
    public RecyclerView recyclerView;
    public TextView titleView;
    public LyricAdapter adapter;
    public InputBean inputBean;
    /**
     * lengthView, editText and clearView belong to the row currently being edited. All three are
     * null when no row is active, and releaseEditViews resets them.
     */
    public TextView lengthView;
    public EditText editText;
    public String resourcePath;
    public View clearView;

    public ImmersionBar immersionBar;
    public TextView randomButton;

    public final void setupRecyclerView() {
        adapter = new LyricAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    /**
     * The content view must already be set, because every view here is looked up by id.
     */
    public final void initViews() {
        rootView = findViewById(R.id.root_view);
        recyclerView = rootView.findViewById(R.id.text_list);
        titleView = rootView.findViewById(R.id.title);
        rootView.findViewById(R.id.left).setOnClickListener(v -> {
            hideKeyboard(InputLyricActivity.this);
            setResult(INPUT_RESULT_MIN, new Intent());
            InputLyricActivity.this.finish();
        });
        rootView.findViewById(R.id.right).setOnClickListener(v -> submitLyrics());

        randomButton = findViewById(R.id.random_btn);
        randomButton.setOnClickListener(view -> {
            // Checks whether any line already has text, to decide whether loading random text
            // needs the user's confirmation.
            boolean allEmpty = true;
            for (OfLrcInfo file : lyricLines) {
                if (file.text.length() > 0) {
                    allEmpty = false;
                    break;
                }
            }
            // The preference flag is cleared on the first press, whatever happens next, so the
            // confirmation dialog can appear at most once per installation.
            boolean first = SharedPrefUtils.getBoolean("sp_first_random_lyric", true);
            if(first) {
                SharedPrefUtils.put("sp_first_random_lyric", false);
            }
            if(allEmpty || !first) {
                loadRandomLyrics();
                return;
            }

            new ConfirmDialog.Builder()
                    .title(getString(R.string.template_random_text_tips))
                    .cancelText(getString(R.string.cancel))
                    .confirmText(getString(R.string.confirm))
                    .canceledOnTouchOutside(false)
                    .confirmListener(new ConfirmDialog.Builder.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            InputLyricActivity.this.loadRandomLyrics();
                        }
                    })
                    .showFullScreen(true)
                    .build()
                    .show(InputLyricActivity.this);
        });
    }

    /**
     * Builds a pool of candidate texts from the random-text file under the resource path, picks
     * one at random and spreads it across the lines. Any failure, including an unreadable file, is
     * caught and logged, so the lines are left as they were.
     */
    public final void loadRandomLyrics() {
        try {
            String path = VideoEditOptions.getResAbsolutePath(this.resourcePath, this.inputBean.randomTextFromFile);
            List<String> randomTexts = new ArrayList<>();
            try {
                File filename = new File(path);

                if (filename.isFile() && filename.exists()) {
                    InputStreamReader read = new InputStreamReader(new FileInputStream(filename));
                    BufferedReader bufferedReader = new BufferedReader(read);
                    String line;
                    int index = 0;
                    while ((line = bufferedReader.readLine()) != null) {
                        // Blank lines are skipped. For a non-blank line, only the part before the
                        // first '+' is kept, so "first line+extra" adds "first line".
                        if (!"".equals(line)) {
                            String s = line.split("\\+")[0];
                            randomTexts.add(index, s);
                            index++;
                        }
                    }
                    read.close();
                    bufferedReader.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Math.random() lies in [0, 1), so the index lies in 0 .. size-1. For example, with 4
            // texts and 0.6, the index is 2.
            String test = randomTexts.get((int) (Math.random() * randomTexts.size()));
            distributeTextToLines(test);
        } catch (Exception e) {
            e.printStackTrace();
            MLog.error("InputStringComponent", "resetBeanNameWithFile fail", e, new Object[0]);
        }
    }

    /**
     * 沉浸式状态栏
     */
    public void initImmersionBar() {
        // White status bar with dark icons. keyboardEnable lets the layout adjust when the soft
        // keyboard opens.
        immersionBar = ImmersionBar.with(this)
                .statusBarColor(android.R.color.white)
                .statusBarDarkFont(true, .3f)
                .fitsSystemWindows(true)
                .keyboardEnable(true);
        immersionBar.init();
    }

    // 拦截返回键，只能通过页面上的按钮退出。
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Both the down and up events of the back key are consumed, so the key never reaches the
        // default handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Binds one row per entry in lyricLines. Rows read lyricLines directly, so
     * notifyDataSetChanged is enough after the list is changed in place.
     */
    public class LyricAdapter extends RecyclerView.Adapter<LyricViewHolder> {
        private LyricAdapter() {}

        @NonNull
        @Override
        public LyricViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            Context applicationContext = InputLyricActivity.this.getApplicationContext();
            View itemView = LayoutInflater.from(applicationContext).inflate(R.layout.ve_simple_lyric_text_item, parent, false);
            return new LyricViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull LyricViewHolder holder, int position) {
            // The tag stores the row's position. The watcher and the clear icon read it to find
            // which OfLrcInfo to update.
            holder.valueEdit.setTag(position);
            holder.titleText.setText(String.format(Locale.US, InputLyricActivity.this.getResources().getString(R.string.template_lyric_tips), position + 1));

            OfLrcInfo lrcInfo = lyricLines.get(position);
            holder.valueEdit.setText(lrcInfo.text);
            Log.d("demo_lyric", "position:" + position + "  txt:" + holder.valueEdit.getText().toString());
        }

        @Override
        public int getItemCount() {
            return lyricLines.size();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On API 26 (Android 8.0), orientation is left unspecified. On every other version, it is
        // locked to portrait.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.ve_input_lyric_activity);
        initImmersionBar();
        // The order matters. readIntentExtras uses findViewById, so it must follow setContentView.
        // setupRecyclerView comes after it, so the adapter sees the Intent's list, and view
        // holders created later can read inputBean.
        initViews();
        readIntentExtras();
        setupRecyclerView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (keyboardHelper != null) {
            keyboardHelper.removeListener(keyboardCallback);
        }
        if (immersionBar != null) {
            immersionBar.destroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The observer is dropped here and set to null so that onResume builds a new one. The
        // current row is then released, and the keyboard is hidden before the page leaves the
        // screen.
        if (keyboardHelper != null) {
            keyboardHelper.removeListener(keyboardCallback);
            keyboardHelper = null;
        }
        releaseEditViews();
        hideKeyboard(InputLyricActivity.this);
    }

    public SoftKeyboardObserver keyboardHelper;
    public SoftKeyboardObserver.OnKeyboardChangeListener keyboardCallback = new SoftKeyboardObserver.OnKeyboardChangeListener() {
        @Override
        public void onKeyboardShown(int height) {

        }

        @Override
        public void onKeyboardHidden() {
            // When the keyboard closes, the active row loses its counter, clear icon, focus and
            // watcher.
            releaseEditViews();
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // The null check keeps a single listener across resumes, because onPause resets the field
        // to null.
        if (keyboardHelper == null) {
            keyboardHelper = new SoftKeyboardObserver(rootView);
            keyboardHelper.addListener(keyboardCallback);
        }
    }

    /**
     * The material id and name are read but not stored. lyricLines is replaced here by the list
     * the caller packed in launchForResult.
     */
    public final void readIntentExtras() {
        getIntent().getStringExtra(MATERIAL_ID);
        getIntent().getStringExtra(MATERIAL_NAME);
        this.resourcePath = getIntent().getStringExtra(RESOURCE_PATH);
        inputBean = (InputBean) getIntent().getSerializableExtra(INPUT_BEAN);
        lyricLines = getIntent().getParcelableArrayListExtra(CONTENT);
        // When inputBean is missing or has an empty path, the random button container keeps the
        // visibility set in its layout.
        if (inputBean == null || StringUtil.isEmpty(inputBean.path)) {
            return;
        }
        if (hasRandomTextFile()) {
            findViewById(R.id.random_btn_container).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.random_btn_container).setVisibility(View.GONE);
        }
    }

    public final boolean hasRandomTextFile() {
        return inputBean != null && !StringUtil.isEmpty(inputBean.randomTextFromFile);
    }

    /**
     * The hint and the length limit come from inputBean, so view holders must be created only
     * after readIntentExtras has set it.
     */
    public class LyricViewHolder extends BaseViewHolder {
        public ImageView clearIcon;
        public TextView titleText;
        public EditText valueEdit;

        public LyricViewHolder(View itemView) {
            super(itemView);

            titleText = itemView.findViewById(R.id.title);
            clearIcon = itemView.findViewById(R.id.value_et_clear);
            valueEdit = itemView.findViewById(R.id.value_et);
            valueEdit.setHint(inputBean.tips);

            // A positive autoWraoLength caps how many characters the user can type in a row. This
            // is the same limit shown by the counter and used when random text is split into
            // lines.
            if (inputBean.autoWraoLength > 0) {
                valueEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(inputBean.autoWraoLength)});
            }

            valueEdit.setOnTouchListener(touchListener);
            valueEdit.setOnFocusChangeListener(focusListener);
            clearIcon.setOnClickListener(clearClickListener);
        }
    }

    // 手指抬起时切换当前编辑行：显示字数和清除按钮，并监听该行的输入.
    public View.OnTouchListener touchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Touching the row that is already current changes nothing. Returning false in every
            // case lets the EditText still handle the touch itself, for focus and cursor
            // placement.
            if (editText == v) {
                return false;
            }
            if (event.getAction() == MotionEvent.ACTION_UP) { // 抬起

                releaseEditViews();

                // The counter, the clear icon and the EditText are siblings under the touched
                // field's parent. Each is found there and becomes the new current row.
                View parent = (View) v.getParent();

                lengthView = parent.findViewById(R.id.value_et_length);
                if (lengthView != null) {
                    lengthView.setVisibility(View.VISIBLE);
                }

                clearView = parent.findViewById(R.id.value_et_clear);
                if (clearView != null) {
                    clearView.setVisibility(View.VISIBLE);
                }

                editText = parent.findViewById(R.id.value_et);
                editText.addTextChangedListener(textWatcher);
                updateCounterText();
            }
            return false;
        }
    };

    /**
     * Shows the current length against the limit, for example "3/12". It does nothing unless a row
     * is active and its counter is visible.
     */
    public final void updateCounterText() {
        if (lengthView != null
                && editText != null
                && lengthView.getVisibility() == View.VISIBLE
                && inputBean != null) {
            lengthView.setText(String.format(Locale.US, "%d/%d", editText.getText().length(), inputBean.autoWraoLength));
        }
    }

    public View.OnClickListener clearClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //执行文字清除
            if (editText != null) {
                // The model entry is cleared directly. setText("") then also fires the attached
                // watcher, which writes the same empty string again.
                int position = (int) editText.getTag();
                if (position < lyricLines.size()) {
                    OfLrcInfo fileContent = lyricLines.get(position);
                    fileContent.text = "";
                }
                editText.setText("");
                updateCounterText();
            }
        }
    };
    //专门用来更新position,进行内容填充的.
    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            MLog.info(TAG, "beforeTextChanged");
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            MLog.info(TAG, "onTextChanged");
        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (editText != null) {
                // The tag gives the row's position, so each edit lands in the matching OfLrcInfo.
                // Because only the current row has this watcher, other rows being rebound do not
                // write to the model.
                int position = (int) editText.getTag();
                if (position < lyricLines.size()) {
                    OfLrcInfo fileContent = lyricLines.get(position);
                    fileContent.text = editable.toString();
                    MLog.info(TAG, "change " + position + "->" + editable.toString());
                    updateCounterText();
                }
            }
        }
    };

    public Handler mainHandler = new Handler(Looper.getMainLooper());
    //对lyric_et进行光标设置.
    public View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {

            if (v instanceof EditText) {
                final EditText text = (EditText) v;
                if (hasFocus) {
                    // Posting the call lets it run after the current focus change has finished, so
                    // the cursor ends up after the last character.
                    mainHandler.postDelayed(() -> text.setSelection(text.getText().length()), 10);
                }
            }
        }
    };

    /**
     * Does nothing unless some view has focus and is attached to a window, because hiding the
     * keyboard needs that view's window token.
     */
    public static void hideKeyboard(Activity activity) {
        if (activity != null && activity.getCurrentFocus() != null && activity.getCurrentFocus().getWindowToken() != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }

    public final void submitLyrics() {
        hideKeyboard(InputLyricActivity.this);
        Intent intent = new Intent();
        // lyricLines must be an ArrayList for this cast. It always holds the list read from the
        // Intent, which is one.
        intent.putParcelableArrayListExtra(CONTENT, (ArrayList<? extends Parcelable>) lyricLines);
        setResult(INPUT_RESULT_OK, intent);
        InputLyricActivity.this.finish();
    }

    /**
     * Detaches the current row: hides its counter and clear icon, clears its focus and removes the
     * watcher. Edits in a row that is no longer current therefore stop changing the model. It is
     * called before switching rows, on pause and when the keyboard hides.
     */
    public final void releaseEditViews() {
        if (lengthView != null) {
            lengthView.setVisibility(View.GONE);
            lengthView.setText("");
            lengthView = null;
        }

        if (clearView != null) {
            clearView.setVisibility(View.GONE);
            clearView = null;
        }

        if (editText != null) {
            if (editText.isFocusable()) {
                editText.clearFocus();
            }
            editText.removeTextChangedListener(textWatcher);
            editText = null;
        }
    }

    /**
     * The caller must pass content as an ArrayList, because it is cast to one before it is packed.
     * The result comes back through the fragment's onActivityResult with requestCode.
     */
    public static void launchForResult(Fragment fragment,
                                       @NonNull InputBean inputBean,
                                       List<OfLrcInfo> content,
                                       int requestCode,
                                       String materiallId,
                                       String materiallName,
                                       String resourcePath) {
        Intent intent = new Intent(fragment.getContext(), InputLyricActivity.class);
        intent.putExtra(INPUT_BEAN, inputBean);
        intent.putParcelableArrayListExtra(CONTENT, (ArrayList<? extends Parcelable>) content);
        intent.putExtra(MATERIAL_ID, materiallId);
        intent.putExtra(MATERIAL_NAME, materiallName);
        intent.putExtra(RESOURCE_PATH, resourcePath);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Returns null when no result Intent was delivered, for example when the activity ends without
     * setting one.
     */
    public static List getContentFromIntent(Intent data) {
        if (data == null) {
            return null;
        }
        return data.getParcelableArrayListExtra(CONTENT);
    }

    /**
     * Clears every line, then either splits the text across the lines or puts all of it into the
     * first line, and redraws the list.
     */
    public final void distributeTextToLines(String text) {
        for (OfLrcInfo info : lyricLines) {
            info.text = "";
        }

        if (inputBean.autoWraoLength > 0 && text.length() > inputBean.autoWraoLength) {
            String line = "";
            int count = 0;
            int index = 0;
            for (int i = 0; i < text.length(); i++) {
                char read = text.charAt(i);
                // A newline resets the running count, but the newline itself stays in the current
                // segment.
                if (read == '\n') {
                    count = 0;
                }
                line += read;
                if (read == ' ' || read == ',') {
                    // A segment ends at a space or comma once count is within 2 of the limit or
                    // above it. For example, with limit 5 and "abcd,efgh,ij", the lines become
                    // "abcd,", "efgh," and "ij". The delimiter stays at the end of its line.
                    if (Math.abs(count - inputBean.autoWraoLength) < 3 || count > inputBean.autoWraoLength) {
                        // Segments beyond the number of rows are not stored, but index still
                        // advances.
                        if (lyricLines.size() > index) {
                            OfLrcInfo info = lyricLines.get(index);
                            info.text = line;
                        }
                        index++;
                        count = 0;
                        line = "";
                    }
                }
                // After a split, count goes from 0 to 1 here, so the delimiter counts toward the
                // next segment's length.
                count++;
            }
            // Stores the leftover text after the last delimiter, if a row remains for it.
            if (line.length() > 0 && lyricLines.size() > index) {
                lyricLines.get(index).text = line;
            }
        } else if (lyricLines.size() > 0) {
            OfLrcInfo info = lyricLines.get(0);
            info.text = text;
        }

        // The rows are rebound from the changed model. This also resets the text shown in each
        // field.
        adapter.notifyDataSetChanged();
    }
}
