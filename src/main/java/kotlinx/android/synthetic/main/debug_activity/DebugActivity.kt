/*
 * Extension properties on Activity that look up views of the debug screen's layout by resource id.
 * Each getter calls findViewById on every read, with no caching, so repeated reads repeat the
 * search of the view tree. The !! means that reading a property throws NullPointerException in two
 * cases: before setContentView, or in an activity whose layout lacks that id.
 */
package kotlinx.android.synthetic.main.debug_activity

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.TextView
import com.ai.fly.settings.R

/**
 * The views of layout debug_activity that the debug screen reads by id.
 */
val Activity.mTestSwitcherTv: TextView
    get() = findViewById<TextView>(R.id.mTestSwitcherTv)!!

/**
 * The returned views are the live ones in the hierarchy, so changes made through them change what
 * the screen shows.
 */
val Activity.deviceQuality: RadioGroup
    get() = findViewById<RadioGroup>(R.id.deviceQuality)!!

val Activity.skyMediaDecodeOptionRg: RadioGroup
    get() = findViewById<RadioGroup>(R.id.skyMediaDecodeOptionRg)!!

val Activity.skyMediaEncodeOptionRg: RadioGroup
    get() = findViewById<RadioGroup>(R.id.skyMediaEncodeOptionRg)!!

val Activity.buildTv: TextView
    get() = findViewById<TextView>(R.id.buildTv)!!

val Activity.versionTv: TextView
    get() = findViewById<TextView>(R.id.versionTv)!!

val Activity.abTestTv: TextView
    get() = findViewById<TextView>(R.id.abTestTv)!!

val Activity.venusTv: TextView
    get() = findViewById<TextView>(R.id.venusTv)!!

/**
 * Reading an edit text's contents gives the user's input at the moment of the call, not a stored
 * copy.
 */
val Activity.regionEt: EditText
    get() = findViewById<EditText>(R.id.regionEt)!!

val Activity.deviceEt: EditText
    get() = findViewById<EditText>(R.id.deviceEt)!!

val Activity.pushTokenEt: EditText
    get() = findViewById<EditText>(R.id.pushTokenEt)!!

val Activity.h5UrlEt: EditText
    get() = findViewById<EditText>(R.id.h5UrlEt)!!

/**
 * Check boxes likewise report their checked state as of each read.
 */
val Activity.doNotCheckNewUserCb: CheckBox
    get() = findViewById<CheckBox>(R.id.doNotCheckNewUserCb)!!

val Activity.googleDeepLinkIsTestCb: CheckBox
    get() = findViewById<CheckBox>(R.id.googleDeepLinkIsTestCb)!!

val Activity.facebookDeepLinkIsTestCb: CheckBox
    get() = findViewById<CheckBox>(R.id.facebookDeepLinkIsTestCb)!!

val Activity.simulateWeakNetworkCb: CheckBox
    get() = findViewById<CheckBox>(R.id.simulateWeakNetworkCb)!!

val Activity.autoTestCb: CheckBox
    get() = findViewById<CheckBox>(R.id.autoTestCb)!!

val Activity.forceUseSkyMedia: CheckBox
    get() = findViewById<CheckBox>(R.id.forceUseSkyMedia)!!

val Activity.cbForceVip: CheckBox
    get() = findViewById<CheckBox>(R.id.cbForceVip)!!

val Activity.mediaSourceBtn: Button
    get() = findViewById<Button>(R.id.mediaSourceBtn)!!

/**
 * Typed as plain View, so only View members are reachable without a cast.
 */
val Activity.test_crash: View
    get() = findViewById<View>(R.id.test_crash)!!
