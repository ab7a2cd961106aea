/*
 * Shows a full-screen, undimmed loading dialog with a rotating image and a title. Callers add it
 * through showLoading or show and close it with hide. show guards against a second show while the
 * view is still being created, against a manager whose state is saved or destroyed, and against an
 * instance left from an earlier dialog. The creating and showing flags follow these steps through
 * the lifecycle. Dismiss failures are only logged, and the listeners hear of showing, hiding and
 * closing.
 */
package com.dralavo.videocropper

import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.dralavo.videocropper.R
import tv.athena.klog.api.KLog

open class LoadingFragment : DialogFragment() {

    /**
     * Loaded in onViewCreated, which runs before onResume starts the animation; any use before
     * that throws an uninitialised-lateinit error.
     */
    private lateinit var rotationAnim: Animation
    private var loadingImage: View? = null
    private var titleView: TextView? = null

    private var rootView: View? = null

    /**
     * Set true right after super.show and cleared once the view is created or torn down; while it
     * is true, further show calls are refused.
     */
    private var creating: Boolean = false
    /**
     * Set by a successful show and cleared by either dismiss path and by teardown; isShowing
     * reports this flag, not the real state of the window.
     */
    private var showing: Boolean = false

    /**
     * Copied to the title view only in onViewCreated, so a change made after the view exists is
     * not displayed.
     */
    var title: String = ""

    /**
     * Nothing in this class assigns it, so it stays false and touching outside the dialog does not
     * cancel it.
     */
    private var cancelOnTouchOutside: Boolean = false

    /**
     * Runs from onViewCreated, once the dialog window exists, and sets the full-screen flag and
     * the given system UI visibility value on that window.
     */
    private fun applyFullscreenFlags() {
        dialog?.window?.apply {
            setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
            decorView.systemUiVisibility = 4866
        }

        dialog?.setCanceledOnTouchOutside(cancelOnTouchOutside)
    }

    /**
     * Does nothing for a finishing activity, and an empty tag falls back to a default one. onShown
     * is called whenever show returns, even if show declined to add the dialog, and any exception
     * is only logged.
     */
    fun showLoading(activity: FragmentActivity, tag: String) {
        if (activity.isFinishing) {
            return
        }
        try {
            val tagText = if (TextUtils.isEmpty(tag)) "common_progress_loading" else tag
            val mgr = activity.supportFragmentManager
            show(mgr, tagText)
            lifecycleListener?.onShown()
        } catch (ex: Exception) {
            KLog.error("LoadingFragment", "loading dialog show failed:$ex")
        }
    }

    /**
     * Sends a plain dismiss through the state-loss variant so it does not fail after the activity
     * has saved its state; the showing flag is cleared before the attempt.
     */
    override fun dismiss() {
        try {
            showing = false
            super.dismissAllowingStateLoss()
        } catch (all: Throwable) {
            KLog.infoFormat(
                "LoadingFragment",
                "Dismiss Error! Dismiss now Hash: %d TAG:%s",
                hashCode(),
                tag
            )
        }
    }

    override fun dismissAllowingStateLoss() {
        try {
            showing = false
            super.dismissAllowingStateLoss()
        } catch (all: Throwable) {
            KLog.infoFormat(
                "LoadingFragment",
                "DismissAllowingStateLoss Error! Dismiss now Hash: %d TAG:%s",
                hashCode(),
                tag
            )
        }
    }

    /**
     * Stops the rotation and notifies both listeners before dismissing; dismissListener is also
     * called again from onDismiss when the dialog actually closes.
     */
    fun hide() {
        try {
            loadingImage?.clearAnimation()
            lifecycleListener?.onDismiss()
            dismissListener?.onDismissed(this)
            dismiss()
            KLog.infoFormat(
                "LoadingFragment",
                "Loading Fragment dismiss! Hash: %d Tag:%s",
                hashCode(),
                tag
            )
        } catch (ex: Exception) {
            KLog.error("LoadingFragment", "loading dialog hide failed:$ex")
        }
    }

    fun isShowing(): Boolean {
        return showing
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        KLog.debug("LoadingFragment", "onAttach! ")
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Cleared here so that a later show is not blocked. The window background is set
        // transparent so that only the inflated layout is drawn.
        creating = false
        val win = dialog?.window
        win?.setBackgroundDrawable(ColorDrawable(0))
        rootView =
                inflater.inflate(
                        R.layout.vc_fragment_loading,
                        container,
                        false
                )
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        creating = false
        showing = false
        KLog.infoFormat(
            "LoadingFragment",
            "Dialog had destroyed! Hash: %d TAG:%s",
            hashCode(),
            tag
        )
    }

    override fun onDetach() {
        super.onDetach()
        creating = false
        showing = false
        KLog.info("LoadingFragment", "onDetach! ")
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissListener?.onDismissed(this)
    }

    override fun onPause() {
        super.onPause()
        loadingImage?.clearAnimation()
    }

    /**
     * The rotation runs only while the fragment is resumed, since onPause clears it.
     */
    override fun onResume() {
        super.onResume()
        loadingImage?.startAnimation(rotationAnim)
    }

    /**
     * Sets dimAmount to 0 so nothing behind the dialog is darkened; the changed attributes are
     * assigned back to the window to apply them.
     */
    override fun onStart() {
        super.onStart()
        val win = dialog?.window
        val attr = win?.attributes
        if (win != null && attr != null) {
            attr.dimAmount = 0f
            win.attributes = attr
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        creating = false
        loadingImage = rootView?.findViewById(R.id.ve_loading_img)
        titleView = rootView?.findViewById(R.id.ve_loading_title)
        rotationAnim =
                AnimationUtils.loadAnimation(context, R.anim.vc_view_rotation_self).apply {
                    interpolator = LinearInterpolator()
                }
        applyFullscreenFlags()
        titleView?.text = title
    }

    /**
     * Refuses while an earlier show is still creating the view. When the manager has saved its
     * state or is destroyed, it only logs and adds nothing.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        if (creating) {
            KLog.warnFormat(
                "LoadingFragment",
                "Maybe Something Error! Fragment is Creating!!!! Trace: %s",
                Log.getStackTraceString(Exception())
            )
            return
        }
        if (manager.isStateSaved || manager.isDestroyed) {
            KLog.warnFormat(
                "LoadingFragment",
                "Fragment Manager State Invalid!show now Hash: %d TAG:%s",
                hashCode(),
                tag
            )
        } else {
            // An already added fragment whose dialog still exists is just made visible. One whose
            // dialog is gone is removed first, so that super.show can add it again.
            if (isAdded || manager.fragments.contains(this)) {
                if (dialog != null) {
                    manager.beginTransaction().show(this).commit()
                    KLog.infoFormat(
                        "LoadingFragment",
                        "Fragment had Added! show now Hash: %d TAG:%s",
                        hashCode(),
                        tag
                    )
                    return
                }
                manager.beginTransaction().remove(this).commitAllowingStateLoss()
                KLog.infoFormat(
                    "LoadingFragment",
                    "Remove pre destoryed dialog! show now Hash: %d TAG:%s",
                    hashCode(),
                    tag
                )
            }

            try {
                KLog.infoFormat(
                    "LoadingFragment",
                    "Start create View! Hash:%d TAG:%s",
                    hashCode(),
                    tag
                )
                // The flags are set only after super.show returns; if it throws, the error is
                // logged and both flags keep their old values.
                super.show(manager, tag)
                creating = true
                showing = true
            } catch (all: Throwable) {
                KLog.infoFormat(
                    "LoadingFragment",
                    "Remove pre destoryed dialog! show now Hash: %d TAG:%s",
                    hashCode(),
                    tag
                )
            }
        }
    }

    /**
     * onShown is called from showLoading, and onDismiss from hide.
     */
    var lifecycleListener: LifecycleListener? = null
    /**
     * Called both from hide and from onDismiss.
     */
    var dismissListener: DismissListener? = null

    interface LifecycleListener {

        /**
         * 在加载对话完成后回调
         */
        fun onShown()

        /**
         * 在加载完成后回调
         */
        fun onDismiss()
    }

    interface DismissListener {

        /**
         * 当被dismisss时回调
         */
        fun onDismissed(loadingFragment: LoadingFragment)
    }

    companion object
}
