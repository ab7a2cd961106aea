package com.ai.fly.user.homepage

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ai.fly.base.wup.VF.UserProfile
import com.ai.fly.login.LoginService
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import tv.athena.core.axis.Axis

/**
 * The user page's login state, read from LoginService (a missing service counts as logged out),
 * and the profile of the user the page shows.
 */
class UserHomepageViewModel : ViewModel() {

    private val userProfile = MutableLiveData<UserProfile>()

    private val disposables = CompositeDisposable()

    private fun loginService(): LoginService? = Axis.getService(LoginService::class.java)

    fun loginUid(): Long = loginService()?.getUid() ?: 0L

    fun isLogin(): Boolean = loginService()?.isLogin() ?: false

    fun loginUserProfile(): UserProfile? = loginService()?.getUserProfile()

    fun userProfileLiveData(): LiveData<UserProfile> = userProfile

    /** Fetches another user's profile; a failed fetch leaves the page as it is. */
    fun queryUserProfile(uid: Long) {
        val service = loginService() ?: return
        disposables.add(service.getUserInfo(uid)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result ->
                result.data?.tProfile?.let { userProfile.value = it }
            }, {}))
    }

    override fun onCleared() {
        disposables.clear()
    }
}
