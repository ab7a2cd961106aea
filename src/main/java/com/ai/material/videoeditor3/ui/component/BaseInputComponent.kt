/*
 * Base for the editor's input components. The constructor takes two IDs from a counter shared by
 * all instances, inflates the view through createView with the themed inflater from VeServices,
 * and runs bindViews. After construction, a caller wires in the fragment through attachFragment,
 * the InputBean through setInputBean, and the handler, listener, picker and resource path through
 * their setters. The fragment must be attached before any event dispatch, because dispatch runs in
 * the fragment's lifecycleScope. Several hooks come in pairs: bindViews, onBeanBound, updateView
 * and interceptEvent by default forward to setupView, bindInputBean, initialize and validate, so
 * overriding the first without calling super skips the second.
 */
package com.ai.material.videoeditor3.ui.component

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.CallSuper
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.lifecycleScope
import com.ai.material.videoeditor3.ui.collector.ModificationCollector
import com.yy.bi.videoeditor.bean.VideoEditOptions
import com.yy.bi.videoeditor.interfaces.VeServices
import com.yy.bi.videoeditor.mediapicker.IMediaPicker
import com.yy.bi.videoeditor.pojo.InputBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import saveme.SaveMeAPI
import java.io.Serializable

abstract class BaseInputComponent<T : Serializable?>(context: Context, container: ViewGroup) :
    LifecycleObserver {

    companion object {
        /**
         * Shared by every instance; each constructor advances it by two.
         */
        @JvmField
        var idCounter: Short = 501
    }

    // 每个组件实例占用两个连续的ID
    val instanceId: Int
    val serialId: Int

    // Application Context
    val appContext: Context

    // 资源文件夹
    @get:JvmName("getBoundResourcePath")
    @set:JvmName("setBoundResourcePath")
    protected var resourcePath: String? = null

    // 该组件绑定的Fragment
    @get:JvmName("getBoundFragment")
    lateinit var fragment: Fragment
        private set

    // 该组件绑定的 InputBean
    @get:JvmName("getBoundInputBean")
    @set:JvmName("setBoundInputBean")
    protected lateinit var inputBean: InputBean

    // 输入事件监听器
    private var onHandleListener: ComponentListener? = null

    val componentView: View

    // 输入事件处理器
    private var inputHandler: InputHandler<out BaseInputComponent<*>>? = null

    // 媒体选择器
    @get:JvmName("getBoundMediaPicker")
    @set:JvmName("setBoundMediaPicker")
    protected lateinit var mediaPicker: IMediaPicker

    var key: String? = null
        private set
    var value: String? = null
        private set

    init {
        appContext = context.applicationContext
        // The sum is computed as an Int, so this resets before the Short can wrap: once the
        // counter is at 31767 or above it goes back to 501, and later IDs repeat those of earlier
        // instances.
        if (idCounter + 1000 >= Short.MAX_VALUE) {
            idCounter = 501
        }
        // Example: with the counter at 501, this instance gets instanceId 501 and serialId 502,
        // and the next instance starts at 503.
        instanceId = idCounter++.toInt()
        serialId = idCounter++.toInt()

        // createView and bindViews run here, inside the base constructor, before any subclass
        // property initializers run, so a subclass field that has an initializer is reassigned
        // after these calls return.
        val inflater = VeServices.instance.getThemeLayoutInflater(context)
        componentView = createView(inflater, container)
        bindViews()
    }

    fun setInputHandler(inputHandler: InputHandler<out BaseInputComponent<*>>) {
        this.inputHandler = inputHandler
    }

    fun setResourcePath(inputResourcePath: String) {
        resourcePath = inputResourcePath
    }

    val inputResourcePath: String?
        get() = resourcePath

    fun getMaterialId(): String? = key

    fun getResourcePath(): String? {
        return resourcePath
    }

    fun setKeyAndValue(k: String?, value: String?) {
        key = k
        this.value = value
    }

    /** The material's id and name travel as the component's key and value. */
    fun setMaterialInfo(materialId: String?, materialName: String?) {
        setKeyAndValue(materialId, materialName)
    }

    /** Shows what the user chose before, restored with the component's state. */
    open fun showSelectedData() {
        updateView()
    }

    fun setMediaPicker(mediaPicker: IMediaPicker) {
        this.mediaPicker = mediaPicker
    }

    fun getMediaPicker(): IMediaPicker {
        return mediaPicker
    }

    fun setOnHandleListener(onHandleListener: ComponentListener) {
        this.onHandleListener = onHandleListener
    }

    /**
     * Returns silently when no handler or listener is set, and throws if attachFragment has not
     * run. onStart fires synchronously, then the handler runs in a main-thread coroutine of the
     * attached fragment, which is cancelled when that fragment is destroyed. Each call gets a
     * fresh ModificationCollector, and reHandle differs only in passing true to setReHandle.
     */
    fun dispatchInputChangeEvent() {
        val inputHandler = this.inputHandler ?: return
        val onHandleListener = this.onHandleListener ?: return
        onHandleListener.onStart()
        inputHandler.setReHandle(false)
        lifecycleScope.launch(Dispatchers.Main) {
            inputHandler.handle(this@BaseInputComponent, onHandleListener, ModificationCollector())
        }
    }

    /**
     * 每个输入路径是否需要人脸检测
     */
    val needFaceDetection: List<Boolean>
        get() {
            // Gives one entry per multiPath element when that list is non-empty, otherwise a
            // single entry from the bean itself; for example, three multiPath entries give three
            // flags. It reads inputBean, so setInputBean must have run first.
            val result: MutableList<Boolean> = ArrayList()
            val bean = getInputBean()
            if (bean.multiPath != null && bean.multiPath.size > 0) {
                for (multiBean in bean.multiPath) {
                    result.add(multiBean.isNeedFaceDetection)
                }
            } else {
                result.add(bean.isNeedFaceDetection)
            }
            return result
        }

    val lifecycleScope: LifecycleCoroutineScope
        get() = fragment.lifecycleScope

    val scope: LifecycleCoroutineScope
        get() = lifecycleScope

    /**
     * resourcePath is null until setResourcePath or the bound setter runs; resolveResourcePath
     * below makes the same call with a nullable argument.
     */
    fun resolvePath(relativePath: String): String? {
        return VideoEditOptions.getResAbsolutePath(resourcePath, relativePath)
    }

    /**
     * Resolved against the application context, not the themed context used for inflation.
     */
    fun getString(@StringRes id: Int, vararg formatArgs: Any): String {
        return appContext.getString(id, *formatArgs)
    }

    abstract fun createView(inflater: LayoutInflater, container: ViewGroup): View

    /**
     * 用于该组件内部自定义的View绑定事件
     */
    open fun bindViews() {
        setupView()
    }

    /** bindViews, under the name that some component files give it. */
    open fun setupView() {}

    fun getInputBean(): InputBean {
        return inputBean
    }

    val inputBean2: InputBean
        @JvmName("boundInputBean2") get() = inputBean

    fun getInputBean2(): InputBean {
        return inputBean
    }

    open fun onBeanBound(inputBean: InputBean) {
        bindInputBean(inputBean)
    }

    /** onBeanBound, under the name that some component files give it. */
    open fun bindInputBean(bean: InputBean) {}

    open fun updateView() {
        initialize()
    }

    /** updateView, under the name that some component files give it. */
    open fun initialize() {}

    // The picker's result codes of this component: the first pick under componentId, a crop or second
    // pick under subId.
    val componentId: Int
        get() = instanceId

    val subId: Int
        get() = serialId

    val appContext2: Context
        get() = appContext

    val view: View
        get() = componentView

    fun getFragment(): Fragment {
        return fragment
    }

    fun resolveResourcePath(relativePath: String?): String? {
        return VideoEditOptions.getResAbsolutePath(resourcePath, relativePath)
    }

    fun getFormattedString(@StringRes id: Int, vararg formatArgs: Any?): String {
        return appContext.getString(id, *formatArgs)
    }

    fun getString2(@StringRes id: Int): String {
        return appContext.getString(id)
    }

    /**
     * 保存组件状态
     */
    fun saveState(outState: Bundle) {
        // SaveMeAPI receives the component itself; InputEffectComponent marks its selection field
        // with saveme's @Save annotation.
        SaveMeAPI.save(this, outState)
    }

    /**
     * 恢复组件状态
     */
    fun restoreState(savedInstanceState: Bundle) {
        SaveMeAPI.restore(this, savedInstanceState)
    }

    /**
     * 重新产生事件分发
     */
    fun reHandle() {
        val inputHandler = this.inputHandler ?: return
        val onHandleListener = this.onHandleListener ?: return
        onHandleListener.onStart()
        inputHandler.setReHandle(true)
        lifecycleScope.launch(Dispatchers.Main) {
            inputHandler.handle(this@BaseInputComponent, onHandleListener, ModificationCollector())
        }
    }

    @CallSuper
    fun attachFragment(fragment: Fragment) {
        // Detaching from the previous fragment first keeps onResume and onDestroy tied to the
        // current fragment only; without it, a re-attached component would receive both fragments'
        // events.
        if (::fragment.isInitialized) {
            this.fragment.getLifecycle().removeObserver(this)
        }
        this.fragment = fragment
        fragment.getLifecycle().addObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    open fun onResume() {}

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    open fun onDestroy() {}

    fun setInputBean(bean: InputBean) {
        // The bean is stored before onBeanBound runs, so hooks can read it through getInputBean.
        this.inputBean = bean
        onBeanBound(bean)
    }

    /**
     * The base handles no result and returns false.
     */
    open fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        return false
    }

    /** Whether the input is complete; when not and showTip is set, the bean's tips are shown. */
    open fun interceptEvent(onlyClearSelected: Boolean): Boolean {
        // The argument passes on unchanged to validate's showToast parameter, and the base
        // validate accepts every input.
        return validate(onlyClearSelected)
    }

    /** interceptEvent, under the name that some component files give it. */
    open fun validate(showToast: Boolean): Boolean {
        return true
    }
}
