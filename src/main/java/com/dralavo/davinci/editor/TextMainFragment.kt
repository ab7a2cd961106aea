/*
 * Text tool panel holding an add-text button and an embedded TextColorFragment. Adding new text
 * and editing existing text both open DeTextInputActivity with the same request code. The
 * isAddingText flag records which path started the input, so onActivityResult can report
 * onTextAdded with black on white or onTextChanged. As the child's TextColorListener, it forwards
 * colour and text events up to a TextMainListener and pushes the text back into the child's
 * editor. The owner drives the panel through show/hide and setter methods, several of which are
 * plain aliases.
 */
package com.dralavo.davinci.editor

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.dralavo.davinci.R
import kotlinx.android.synthetic.main.de_fragment_text_color.*
import kotlinx.android.synthetic.main.de_fragment_text_main.*
import kotlin.jvm.JvmStatic

/**
 * A simple [Fragment] subclass.
 * Use the [TextMainFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class TextMainFragment : DeBaseFragment(), TextColorFragment.TextColorListener {

    /**
     * Looked up on first use, so it must not be touched before the child fragment exists in
     * childFragmentManager; casting a missing fragment to this non-null type throws.
     */
    private val textColorFragment by lazy { childFragmentManager.findFragmentById(R.id.textColorFragment) as TextColorFragment }
    private var listener: TextMainListener? = null
    /**
     * Set to true by the add button and false by openTextInput, then read when the input result
     * arrives to decide between add and edit.
     */
    private var isAddingText = false

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        //文字输入的请求码
        if (requestCode == 4712 && resultCode == Activity.RESULT_OK) {
            DeTextInputActivity.getResult(data)?.also {
                // For example, a result after tapping the add button calls onTextAdded(text,
                // BLACK, WHITE), while a result after openTextInput calls onTextChanged(text).
                if (isAddingText) {
                    listener?.onTextAdded(it, Color.BLACK, Color.WHITE)
                } else {
                    listener?.onTextChanged(it)
                }
                // These picker views live in the child TextColorFragment's layout. The text is
                // refreshed; an edit keeps the current colour selections, new text shows black on
                // white.
                textColorFragment.setEditorState(it,
                        if (isAddingText) Color.BLACK else textColorPickerView.selectedColor,
                        if (isAddingText) Color.WHITE else bgColorPickerView.selectedColor)
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The parent fragment is checked before the host context; if neither implements
        // TextMainListener, attaching throws.
        listener = when {
            parentFragment is TextMainListener -> parentFragment as TextMainListener
            context is TextMainListener -> context
            else -> throw RuntimeException(parentFragment.toString() + " or " + context + " must implementation " +
                    TextMainListener::class.java.name)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.de_fragment_text_main, container, false)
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
        initListeners()
    }

    /**
     * 初始化相关监听
     */
    private fun initListeners() {
        btnAddText.setOnClickListener {
            isAddingText = true
            // New text starts empty, and the flag is set before launching so the result is treated
            // as an addition.
            DeTextInputActivity.start(this, "", -1, 4712)
        }
    }

    /**
     * 更新文本编辑器
     */
    fun updateTextColorFragment(text: String?, textColor: Int, bgColor: Int) {
        textColorFragment.setEditorState(text, textColor, bgColor)
    }

    /**
     * 打开文本输入框
     */
    fun openTextInput(text: String?) {
        // The flag is cleared so the returning text counts as an edit of the current text.
        isAddingText = false
        DeTextInputActivity.start(this, text, -1, 4712)
    }

    /**
     * 显示添加文字组件
     */
    fun showAddTextLayout() {
        addTextLayout.visibility = View.VISIBLE
    }

    /**
     * 隐藏添加文字组件
     */
    fun hideAddTextLayout() {
        addTextLayout.visibility = View.GONE
    }

    /**
     * Selected text hides the add layout, and no selection shows it again, as the next alias does.
     */
    fun showSelectedState() = hideAddTextLayout()

    fun showUnselectedState() = showAddTextLayout()

    /**
     * Alias that only pushes state into the child editor without opening input.
     */
    fun setTextProperties(text: String?, textColor: Int, bgColor: Int) = updateTextColorFragment(text, textColor, bgColor)

    /**
     * Alias that opens the input screen for editing the given text.
     */
    fun setTextContent(text: String?) = openTextInput(text)

    override fun onTextColorChanged(color: Int) {
        listener?.onTextColorChanged(color)
    }

    /**
     * 文本改变
     */
    override fun onTextChanged(content: String) {
        listener?.onTextChanged(content)
        // The child's field is refreshed with the new text while the pickers keep their current
        // selections, so the colours stay unchanged.
        textColorFragment.setEditorState(content, textColorPickerView.selectedColor, bgColorPickerView.selectedColor)
    }

    /**
     * 背景色改变
     */
    override fun onBackgroundColorChanged(color: Int) {
        listener?.onBackgroundColorChanged(color)
    }

    companion object {
        @JvmStatic
        fun newInstance(): TextMainFragment = TextMainFragment()
    }

    /**
     * Implemented by the parent fragment or the host, as resolved in onAttach.
     */
    interface TextMainListener {
        /**
         * 文字变化
         */
        fun onTextChanged(content: String)

        /**
         * 文字添加事件
         */
        fun onTextAdded(content: String, textColor: Int, bgColor: Int)

        /**
         * 字体颜色变化
         */
        fun onTextColorChanged(color: Int)

        /**
         * 背景色变化
         */
        fun onBackgroundColorChanged(color: Int)
    }
}
