/*
 * Edits one text value for a template input and hands it back to the caller that started it for
 * result, under the same "CONTENT" key it was given. launch packs the bean, current text and
 * resource path into extras. onCreate attaches listeners and then initData reads those extras to
 * set up the field's length limit, line mode, character pattern and random-text button. Confirm
 * returns RESULT_OK with the text, cancel returns RESULT_CANCELED, and the back key is swallowed
 * so only these two buttons close the screen. randomTextList caches the random texts once the
 * first random pick loads them.
 */
package com.yy.bi.videoeditor.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.klog.api.KLog
import com.yy.bi.videoeditor.common.R
import com.yy.bi.videoeditor.pojo.InputBean
import com.yy.bi.videoeditor.services.VeServices
import com.yy.bi.videoeditor.utils.getRandomTextList
import com.yy.bi.videoeditor.utils.hasRandomText
import kotlinx.android.synthetic.main.video_editor_input_string_activity.*
import java.util.ArrayList
import java.util.Locale
import java.util.regex.Pattern

class InputStringActivity : FragmentActivity() {
    /**
     * Null until setRandomText first runs, then holds whatever getRandomTextList returned so later
     * taps reuse it instead of loading again.
     */
    private var randomTextList: ArrayList<String>? = null

    private var inputResourcePath: String? = null
    private var inputBean: InputBean? = null
    private var content: String? = null

    /**
     * Accepts or rejects each edit by testing the text the field would hold afterwards against
     * pattern; returning source keeps the edit and returning "" drops it.
     */
    class PatternInputFilter(val pattern: Pattern) : InputFilter {
        override fun filter(
            source: CharSequence,
            start: Int,
            end: Int,
            dest: Spanned,
            dstart: Int,
            dend: Int
        ): CharSequence {

            // Candidate text is dest before dstart, then the inserted source range, then dest from
            // dend on; e.g. dest "12", inserting "3" at 2 gives "123".
            val builder =
                StringBuilder(dest.subSequence(0, dstart).toString())
                    .append(source.subSequence(start, end))
                    .append(dest.subSequence(dend, dest.length).toString())

            val matcher = pattern.matcher(builder)
            // matches() tests the whole candidate; hitEnd() also lets through input whose scan
            // reached the end and so could still match with more text, while a scan that stops on
            // a bad character, like "12a" against [0-9]*, is rejected.
            if (matcher.matches() || matcher.hitEnd())
                return source
            return ""
        }
    }

    private fun applyInputFilter(text: EditText, bean: InputBean) {
        var filter: PatternInputFilter? = null
        // stringType is compared ignoring case; a type that fits no branch and does not start with
        // "regular" adds no pattern filter.
        if ("number".equals(bean.stringType, true)) {
            val numberPattern = Pattern.compile("[0-9]*")

            filter = PatternInputFilter(
                numberPattern
            )
        } else if ("english".equals(bean.stringType, true)) {
            val englishPattern = Pattern.compile("[a-zA-Z]*")
            filter = PatternInputFilter(
                englishPattern
            )
        } else if ("chinese".equals(bean.stringType, true)) {
            // Allows only characters in the CJK range U+4E00 to U+9FA5.
            val chinesePattern = Pattern.compile("[\\u4E00-\\u9FA5]*")
            filter = PatternInputFilter(
                chinesePattern
            )
        } else {
            val type: String? = bean.stringType
            if (type != null && type.lowercase(Locale.getDefault())
                    .startsWith("regular")
            ) { //从type中取出正则表达式
                try {
                    // Drops the first eight characters, the seven of "regular" plus one more, so
                    // "regular:[a-z]*" yields "[a-z]*"; a type of exactly "regular" or an invalid
                    // pattern throws, is caught here, and leaves no filter added.
                    val regular = type.substring(8)
                    val regularPattern =
                        Pattern.compile(regular)
                    filter =
                        PatternInputFilter(
                            regularPattern
                        )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        // The pattern filter is appended after the existing ones, so the LengthFilter set by
        // initData stays in place and runs first.
        if (filter != null) {
            val oldFilters: Array<InputFilter> = text.getFilters()
            val newFilters = arrayOfNulls<InputFilter>(oldFilters.size + 1)
            for (i in 0 until newFilters.size - 1) {
                newFilters[i] = oldFilters[i]
            }
            newFilters[newFilters.size - 1] = filter
            // Every slot was filled by the loop and the last assignment, so no null reaches
            // setFilters.
            text.setFilters(newFilters as Array<InputFilter>)
        }

    }


    companion object {
        @JvmStatic
        fun launch(
            fragment: Fragment,
            bean: InputBean,
            content: String?,
            requestCode: Int,
            materialId: String?,
            materialName: String?,
            resourcePath: String?
        ) {
            // These extra keys must match the ones initData reads; "CONTENT" carries the starting
            // text in and the edited text back out.
            val intent = Intent(fragment.context, InputStringActivity::class.java)
            intent.putExtra("INPUT_BEAN", bean)
            intent.putExtra("CONTENT", content)
            intent.putExtra("MATERIAL_ID", materialId)
            intent.putExtra("MATERIAL_NAME", materialName)
            intent.putExtra("RESOURCE_PATH", resourcePath)
            fragment.startActivityForResult(intent, requestCode)
        }

        @JvmStatic
        fun extractContent(data: Intent?): String? {
            // Returns null when no result Intent came back or it carries no "CONTENT".
            return data?.getStringExtra("CONTENT")
        }
    }

    private fun cancelInput() {
        hideSoftKeyboard()
        setResult(Activity.RESULT_CANCELED, Intent())
        finish()
    }

    private fun confirmInput() {
        val text = findViewById<EditText>(R.id.etValue)!!
        // An empty field keeps the screen open and shows the field's hint, which is the bean's
        // tips, as a toast.
        if (text.text.toString().isEmpty()) {
            VeServices.getInstance().getToastService()
                .text(etValue.hint.toString())
            return
        }
        hideSoftKeyboard()
        val intent = Intent()
        intent.putExtra("CONTENT", etValue.text.toString())
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    private fun setRandomText() {
        try {
            // Loads the list only when no cached list exists; the result, null included, is stored
            // for the next call.
            val bean = this.randomTextList ?: inputBean?.getRandomTextList(
                inputResourcePath
            )
            this.randomTextList = bean
            // An empty list is turned into null so nothing is written to the field.
            val list: List<String?>? = bean?.ifEmpty { null }
            if (list != null) {
                // Math.random() is in [0, 1), so the index floors into 0..size-1; e.g. size 3 and
                // 0.7 give 2.1, so index 2.
                val index = (Math.random() * list.size).toInt()
                val text = findViewById<EditText>(R.id.etValue)!!
                text.setText(list.get(index))
            }
        } catch (e: Exception) {
            // Any failure in loading or picking is logged and leaves the field text unchanged.
            e.printStackTrace()
            KLog.debugWithThrowable("InputStringComponent", "resetBeanNameWithFile fail", e)
        }
    }

    private fun showRandomTextTips() {
        // Asks before replacing existing text; only the confirm button calls setRandomText, and
        // the dialog cannot be dismissed by tapping outside.
        AlertDialog.Builder(this)
            .setMessage(R.string.video_editor_template_random_text_tips)
            .setCancelable(false)
            .setNegativeButton(R.string.video_editor_cancel, null)
            .setPositiveButton(R.string.video_editor_confirm) { _, _ -> setRandomText() }
            .show()
    }

    @SuppressLint("RestrictedApi")
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Both the down and up back events are consumed here, so the default back handling never
        // runs.
        if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return super.dispatchKeyEvent(event)
    }

    private fun initData() {
        val data = intent
        data.getStringExtra("MATERIAL_ID")
        data.getStringExtra("MATERIAL_NAME")
        inputResourcePath = data.getStringExtra("RESOURCE_PATH")
        inputBean = (data.getSerializableExtra("INPUT_BEAN")) as InputBean
        content = data.getStringExtra("CONTENT")
        val bean = inputBean ?: return
        // Assigning filters replaces every earlier filter: a positive maxLength leaves one
        // LengthFilter and shows the counter, otherwise no filters remain and the counter is
        // hidden.
        if (bean.maxLength > 0) {
            etValue.filters = arrayOf(
                InputFilter.LengthFilter(
                    bean.maxLength
                )
            )
            tvLimitLength.visibility = View.VISIBLE
        } else {
            etValue.filters = arrayOf()
            tvLimitLength.visibility = View.GONE
        }
        if (bean.hasRandomText()) {
            btnRandom.visibility = View.VISIBLE
        } else {
            btnRandom.visibility = View.GONE
        }
        etValue.setText(content)
        etValue.hint = bean.tips
        // Only the value 1 gives the tall multi-line field; any other value makes a single line
        // whose keyboard action is Done.
        if (bean.multiline == 1) {
            etValue.setLines(99)
            etValue.maxLines = 99
        } else {
            etValue.maxLines = 1
            etValue.isSingleLine = true
            etValue.imeOptions = EditorInfo.IME_ACTION_DONE
        }
        // Must run after the filters assignment above, because that assignment would discard the
        // pattern filter.
        applyInputFilter(etValue, bean)
        // Locale.US keeps the digits ASCII; e.g. content "abc" with maxLength 10 shows "3/10".
        tvLimitLength.text = String.format(
            Locale.US,
            "%d/%d",
            etValue.text.length,
            bean.maxLength
        )
        // Posts the cursor move to the end of the text after the setText above.
        runOnUiThread { etValue.setSelection(etValue.text.length) }
    }

    private fun initViews() {
        btnOk.setOnClickListener { confirmInput() }
        btnCancel.setOnClickListener { cancelInput() }
        etValue.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                val bean = inputBean
                if (bean != null) {
                    // The counter is visible only when maxLength is positive, so fields without a
                    // limit never update it.
                    if (tvLimitLength.isVisible) {
                        tvLimitLength.text =
                            "${etValue.text.length}/${bean.maxLength}"
                    }
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
        btnRandom.setOnClickListener {
            val value = etValue.text.toString()
            // Non-empty text goes through the confirmation dialog first; an empty field is filled
            // at once.
            if (value.length > 0) {
                showRandomTextTips()
            } else {
                setRandomText()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only on API 26 is the orientation left unspecified; every other version is locked to
        // portrait.
        requestedOrientation = if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        } else {
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        setTheme(VeServices.getInstance().getThemeResId())
        setContentView(R.layout.video_editor_input_string_activity)
        // Listeners are attached before initData, so its setText already triggers onTextChanged,
        // and by then inputBean is set.
        initViews()
        initData()
    }


    private fun hideSoftKeyboard() {
        // With no focused view there is no window token, so the keyboard is not hidden and the
        // method returns.
        val token = currentFocus?.windowToken ?: return
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(token, 0)
    }
}
