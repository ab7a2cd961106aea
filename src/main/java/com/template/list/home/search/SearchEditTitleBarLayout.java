/*
 * A search title bar that inflates a layout holding a back button, a keyword field, a delete
 * button and a search button, and caps how long the typed text can be. It opens the soft keyboard
 * half a second after the view is attached. An internal TextWatcher forwards every text change to
 * a single SearchEditChangeListener and hides the delete button whenever the trimmed text is
 * empty. The watcher is registered only when setSearchEditChangeListener is called, and
 * removeEditChangedListener detaches it again. Clicks on delete and back clear the field and then
 * notify the listener.
 */
package com.template.list.home.search;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.template.list.R;

import com.template.util.MaxLengthFilter;
import lib.common.util.input.KeyboardUtil;
import lib.common.util.task.TaskExecutor;

public class SearchEditTitleBarLayout extends LinearLayout implements View.OnClickListener{

	private View mBackView;
	private EditText mSearchEdit;
	private View mDeleteKeywordBtn;
	private View mSearchBtn;
	private View mSearchEditLayout;
	private Context mContext;
	private SearchEditChangeListener mSearchEditChangeListener;
	public SearchEditTitleBarLayout(Context context) {
		this(context, null);
	}

	public SearchEditTitleBarLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SearchEditTitleBarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// The layout must be inflated into this view before the findViewById calls below,
		// otherwise they would return null.
		inflate(context, R.layout.bi_searchedit_titlebar_layout, this);
		mContext = context;
		mBackView = findViewById(R.id.bi_titlebar_back_iv);
		mSearchEdit = (EditText) findViewById(R.id.keyword_et);
		mSearchBtn = findViewById(R.id.search_tv);
		mDeleteKeywordBtn = findViewById(R.id.delete_keyword_iv);
		mSearchEditLayout = findViewById(R.id.search_edit_ll);
		// The keyboard shows a search action; the search button itself gets no click handler here
		// and is only exposed through getSearchBtn.
		mSearchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		mDeleteKeywordBtn.setOnClickListener(this);
		mBackView.setOnClickListener(this);
		// Input is limited by a MaxLengthFilter constructed with 30; setFilters replaces any
		// filters the inflated layout set on the field.
		mSearchEdit.setFilters(new MaxLengthFilter[]{new MaxLengthFilter(context, 30)});
	}

	/**
	 * 清空搜索框
	 */
	public final void clearSearchText(){
		mSearchEdit.setText("");
		mSearchEdit.setSelection(0);
		// Shows the keyboard 500 ms later on the main handler; unlike showKeyboard, it does not
		// request focus or make the cursor visible first.
		TaskExecutor.getMainHandler().postDelayed(new Runnable() {
			@Override
			public void run() {
				KeyboardUtil.showSoftInput(mContext, mSearchEdit);
			}
		}, 500);
	}

	public View getDeleteKeywordBtn() {
		return mDeleteKeywordBtn;
	}

	public View getSearchBtn() {
		return mSearchBtn;
	}

	public EditText getSearchEdit() {
		return mSearchEdit;
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The keyboard opens 500 ms after attach through showKeyboard, which requests focus before
		// asking for input.
		TaskExecutor.getMainHandler().postDelayed(() -> showKeyboard(), 500);
	}

	private void showKeyboard() {
		mSearchEdit.requestFocus();
		mSearchEdit.setCursorVisible(true);
		KeyboardUtil.showSoftInput(mContext, mSearchEdit);
	}

	@Override
	public void onClick(View v) {
		// Delete clears the field and reopens the keyboard through clearSearchText, while back
		// clears it inline and hides the keyboard. Both notify the listener only after the text is
		// reset, so a registered watcher reports the text change before onDeleteKeywordClick or
		// onBackClick.
		if (v == mDeleteKeywordBtn) {
			clearSearchText();
			if(mSearchEditChangeListener != null){
				mSearchEditChangeListener.onDeleteKeywordClick();
			}
		} else if(v == mBackView){
			mSearchEdit.setText("");
			mSearchEdit.setSelection(0);
			KeyboardUtil.hideSoftInput(mContext, mSearchEdit);
			if(mSearchEditChangeListener != null){
				mSearchEditChangeListener.onBackClick();
			}
		}
	}

	/**
	 * The 2-suffixed methods receive the same arguments as the matching TextWatcher callbacks; the
	 * other two report button clicks.
	 */
	public interface SearchEditChangeListener{
		void beforeTextChanged2(CharSequence s, int start, int count, int after);
		void onTextChanged2(CharSequence s, int start, int before, int count);
		void afterTextChanged2(Editable s);
		void onBackClick();
		void onDeleteKeywordClick();
	}

	public void removeEditChangedListener(){
		if(mSearchEdit != null){
			mSearchEdit.removeTextChangedListener(mTextWatcher);
		}
	}

	public void setEditTextHint(int resourceId){
		if(mSearchEdit != null){
			mSearchEdit.setHint(resourceId);
		}
	}

	public void setSearchEditChangeListener(SearchEditChangeListener changeListener){
		// Each call adds mTextWatcher to the field again, while the listener reference is simply
		// replaced.
		mSearchEdit.addTextChangedListener(mTextWatcher);
		mSearchEditChangeListener = changeListener;
	}

	private TextWatcher mTextWatcher = new TextWatcher() {
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			if(mSearchEditChangeListener != null){
				mSearchEditChangeListener.beforeTextChanged2(s , start, count, after);
			}
		}

		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if(mSearchEditChangeListener != null){
				mSearchEditChangeListener.onTextChanged2(s, start, before, count);
			}
		}

		public void afterTextChanged(Editable s) {
			// Text made only of whitespace counts as empty, so typing two spaces hides the delete
			// button.
			if (TextUtils.isEmpty(s.toString().trim())) {
				mDeleteKeywordBtn.setVisibility(View.GONE);
			} else {
				mDeleteKeywordBtn.setVisibility(View.VISIBLE);
			}
			if(mSearchEditChangeListener != null){
				mSearchEditChangeListener.afterTextChanged2(s);
			}
		}
	};
}
