/*
 * Each property re-runs requireView().findViewById on every read. It throws IllegalStateException
 * when the fragment has no view and NullPointerException from !! when the id is absent. Store a
 * result in a local if it is used more than once in a call.
 */
package kotlinx.android.synthetic.main.setting_fragment

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.ai.fly.settings.R

/**
 * The views of layout setting_fragment that the settings fragment reads by id.
 */
val Fragment.mFeedbackLayout: LinearLayout
    get() = requireView().findViewById<LinearLayout>(R.id.mFeedbackLayout)!!

/**
 * The rows here and above, down to mDebugLayout, are all typed LinearLayout.
 */
val Fragment.mContactUsLayout: LinearLayout
    get() = requireView().findViewById<LinearLayout>(R.id.mContactUsLayout)!!

val Fragment.mClearCacheLayout: LinearLayout
    get() = requireView().findViewById<LinearLayout>(R.id.mClearCacheLayout)!!

val Fragment.mUserAgreementPrivacyLayout: LinearLayout
    get() = requireView().findViewById<LinearLayout>(R.id.mUserAgreementPrivacyLayout)!!

val Fragment.mPrivacyLayout: LinearLayout
    get() = requireView().findViewById<LinearLayout>(R.id.mPrivacyLayout)!!

val Fragment.mAuthorityLayout: LinearLayout
    get() = requireView().findViewById<LinearLayout>(R.id.mAuthorityLayout)!!

val Fragment.cloudLl: LinearLayout
    get() = requireView().findViewById<LinearLayout>(R.id.cloudLl)!!

val Fragment.mDebugLayout: LinearLayout
    get() = requireView().findViewById<LinearLayout>(R.id.mDebugLayout)!!

val Fragment.mLogoIv: ImageView
    get() = requireView().findViewById<ImageView>(R.id.mLogoIv)!!

/**
 * Typed TextView, unlike the LinearLayout rows above, so its text can be set directly.
 */
val Fragment.mCacheSizeTv: TextView
    get() = requireView().findViewById<TextView>(R.id.mCacheSizeTv)!!
