/*
 * Edits text content and colours using two colour picker views, one for the text and one for the
 * background, and a content field. Tapping the field opens DeTextInputActivity. The edited text
 * comes back through onActivityResult, and colour picks come straight from the picker callbacks.
 * Each event is forwarded to a TextColorListener resolved in onAttach, with the parent fragment
 * checked first. setEditorState lets the owner push the current text and colours back into the
 * views, and it only works once the view has been created.
 */
package com.dralavo.davinci.editor

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.dralavo.davinci.R
import com.dralavo.davinci.widget.DeColorPickerView
import kotlinx.android.synthetic.main.de_fragment_text_color.*

/**
 * A simple [Fragment] subclass.
 */
class TextColorFragment : Fragment() {

    // Nulled in onDetach; callbacks use safe calls, so events after detach are dropped.
    private var listener: TextColorListener? = null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        //文字输入的请求码
        if (requestCode == 6868 && resultCode == Activity.RESULT_OK) {
            DeTextInputActivity.getResult(data)?.also {
                listener?.onTextChanged(it)
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The parent fragment is preferred over the host context; if neither implements
        // TextColorListener, attaching throws.
        listener = when {
            parentFragment is TextColorListener -> parentFragment as TextColorListener
            context is TextColorListener -> context
            else -> throw RuntimeException(

                    parentFragment.toString() + " or " + context + " must implementation " +
                            TextColorListener::class.java.name
            )
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.de_fragment_text_color, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //初始化字体颜色列表
        textColorPickerView.setLayoutType(1, 0)
        // Both pickers share the same layout type but get separate palettes below.
        bgColorPickerView.setLayoutType(1, 0)
        // Text colours come from TEXT_COLOR_ARR and background colours from BG_COLOR_ARR.
        textColorPickerView.setColorList(DeColorPickerView.TEXT_COLOR_ARR)
        bgColorPickerView.setColorList(DeColorPickerView.BG_COLOR_ARR)


        // Each pick is forwarded immediately as a text colour change.
        textColorPickerView.setOnColorSelectedListener(object : DeColorPickerView.OnColorSelectedListener {
            override fun onColorSelected(view: DeColorPickerView, color: Int) {
                listener?.onTextColorChanged(color)
            }
        })

        bgColorPickerView.setOnColorSelectedListener(object : DeColorPickerView.OnColorSelectedListener {
            override fun onColorSelected(view: DeColorPickerView, color: Int) {
                // Background picks go to a separate callback, so the owner can tell them apart
                // from text colour changes.
                listener?.onBackgroundColorChanged(color)
            }
        })


        // The field only opens the input screen with its current text. The new text returns
        // through onActivityResult under the same request code.
        etContent.setOnClickListener {
            DeTextInputActivity.start(this, etContent.text.toString(), -1, 6868)
        }
    }

    /**
     * 更新编辑器的设置
     */
    fun setEditorState(text: String?, textColor: Int, bgColor: Int) {
        // It touches the synthetic views, so calling it before onViewCreated or after
        // onDestroyView fails.
        etContent.setText(text)
        textColorPickerView.selectedColor = textColor
        bgColorPickerView.selectedColor = bgColor
    }

    /**
     * 文字内容、颜色等状态的监听
     */
    interface TextColorListener {
        /**
         * 文字变化
         */
        fun onTextChanged(content: String)

        /**
         * 字体颜色变化
         */
        fun onTextColorChanged(color: Int)

        /**
         * 背景色变化
         */
        fun onBackgroundColorChanged(color: Int)
    }

    companion object
}
