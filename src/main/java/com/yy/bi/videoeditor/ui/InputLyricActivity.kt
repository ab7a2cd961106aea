/*
 * Shows one text field per lyric line in a scrolling column and, on OK, returns new lines that
 * keep each line's start and finish and take their text from the fields. startForResult packs the
 * input bean, the lines and the material info into the intent, but onCreate reads back only the
 * lines. parseResult reads the edited list from the result intent under the same CONTENT key. The
 * fields and the lines are kept in the same order, which confirm relies on to pair them.
 */
package com.yy.bi.videoeditor.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.template.edit.videoeditor.lrc.OfLrcInfo
import com.yy.bi.videoeditor.common.R
import com.yy.bi.videoeditor.pojo.InputBean
import java.util.ArrayList

/**
 * Edits the text of each line of a template's lyric; the times stay. OK hands the lines back.
 */
class InputLyricActivity : FragmentActivity() {

    /**
     * Filled in the same order as lines, so index i of both lists always refers to the same lyric
     * line.
     */
    private val editors = ArrayList<EditText>()
    private var lines: ArrayList<OfLrcInfo> = ArrayList()

    companion object {
        private const val INPUT_BEAN = "INPUT_BEAN"
        private const val CONTENT = "CONTENT"
        private const val MATERIAL_ID = "MATERIAL_ID"
        private const val MATERIAL_NAME = "MATERIAL_NAME"
        private const val RESOURCE_PATH = "RESOURCE_PATH"

        @JvmStatic
        fun startForResult(
            fragment: Fragment,
            bean: InputBean,
            lyricList: List<OfLrcInfo>,
            requestCode: Int,
            materialId: String?,
            materialName: String?,
            resourcePath: String?
        ) {
            val intent = Intent(fragment.context, InputLyricActivity::class.java)
            intent.putExtra(INPUT_BEAN, bean)
            // The list is copied into an ArrayList because this extra takes one; the same CONTENT
            // key later carries the edited lines back.
            intent.putParcelableArrayListExtra(CONTENT, ArrayList(lyricList))
            intent.putExtra(MATERIAL_ID, materialId)
            intent.putExtra(MATERIAL_NAME, materialName)
            intent.putExtra(RESOURCE_PATH, resourcePath)
            fragment.startActivityForResult(intent, requestCode)
        }

        @JvmStatic
        fun parseResult(data: Intent?): List<OfLrcInfo>? {
            // Null when no result intent came back, as when the user leaves without pressing OK.
            return data?.getParcelableArrayListExtra(CONTENT)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra gives an empty list: the page then shows only the OK button, and OK
        // returns an empty list.
        lines = intent.getParcelableArrayListExtra(CONTENT) ?: ArrayList()
        val column = LinearLayout(this)
        column.orientation = LinearLayout.VERTICAL
        lines.forEach { line ->
            val editor = EditText(this)
            editor.setText(line.text)
            editors.add(editor)
            column.addView(editor)
        }
        val ok = Button(this)
        ok.setText(R.string.video_editor_okay)
        ok.setOnClickListener { confirm() }
        column.addView(ok)
        val scroll = ScrollView(this)
        scroll.addView(column)
        setContentView(scroll)
    }

    private fun confirm() {
        val result = ArrayList<OfLrcInfo>()
        // Builds new lines rather than changing the received ones; a line from 1000 to 2500 ms
        // keeps those times whatever text is typed.
        lines.forEachIndexed { index, line ->
            val edited = OfLrcInfo()
            edited.start = line.start
            edited.finish = line.finish
            edited.text = editors[index].text.toString()
            result.add(edited)
        }
        setResult(Activity.RESULT_OK, Intent().putParcelableArrayListExtra(CONTENT, result))
        finish()
    }
}
