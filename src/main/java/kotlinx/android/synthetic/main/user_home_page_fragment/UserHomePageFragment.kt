/*
 * Extension properties on Fragment that find the user home page's views by id each time they are
 * read. Every getter goes through requireView(), so reading one before the fragment's view exists,
 * or after it is destroyed, throws IllegalStateException. The !! throws when the current view
 * holds no view with that id. Nothing is cached, so code that touches a view often can keep it in
 * a local variable. The ids come from com.ai.fly.user.R.
 */
package kotlinx.android.synthetic.main.user_home_page_fragment

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.ai.fly.biz.me.widget.UserHomeUnloginLayout
import com.ai.fly.user.R
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayoutEx

/**
 * The views of layout user_home_page_fragment that a fragment showing it reads by id.
 */
val Fragment.mAppBarLayout: AppBarLayout
    get() = requireView().findViewById<AppBarLayout>(R.id.mAppBarLayout)!!
/**
 * Declared as a plain View, so using it as anything more specific needs a cast.
 */
val Fragment.mTopLayout: View
    get() = requireView().findViewById<View>(R.id.mTopLayout)!!
val Fragment.mBtnBackIv: ImageView
    get() = requireView().findViewById<ImageView>(R.id.mBtnBackIv)!!
val Fragment.mTopNicknameTv: TextView
    get() = requireView().findViewById<TextView>(R.id.mTopNicknameTv)!!
val Fragment.mBtnMsgIv: ImageView
    get() = requireView().findViewById<ImageView>(R.id.mBtnMsgIv)!!
val Fragment.mMsgRedPointIv: ImageView
    get() = requireView().findViewById<ImageView>(R.id.mMsgRedPointIv)!!
val Fragment.mBtnSettingIv: ImageView
    get() = requireView().findViewById<ImageView>(R.id.mBtnSettingIv)!!
val Fragment.mUserIconIv: ImageView
    get() = requireView().findViewById<ImageView>(R.id.mUserIconIv)!!
val Fragment.mNicknameTv: TextView
    get() = requireView().findViewById<TextView>(R.id.mNicknameTv)!!
val Fragment.mUserIdTv: TextView
    get() = requireView().findViewById<TextView>(R.id.mUserIdTv)!!
val Fragment.mBtnLogin: TextView
    get() = requireView().findViewById<TextView>(R.id.mBtnLogin)!!
val Fragment.mUnloginLayout: UserHomeUnloginLayout
    get() = requireView().findViewById<UserHomeUnloginLayout>(R.id.mUnloginLayout)!!
val Fragment.mTabLayout: TabLayoutEx
    get() = requireView().findViewById<TabLayoutEx>(R.id.mTabLayout)!!
val Fragment.mVp: ViewPager
    get() = requireView().findViewById<ViewPager>(R.id.mVp)!!
