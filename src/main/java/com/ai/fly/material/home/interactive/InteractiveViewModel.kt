/*
 * Reads the "interactive_platform" config value as a JSON list of InteractivePlatform and starts
 * an ad loader for the first enabled entry. observePlatforms must be called first, since it stores
 * the LiveData that the chosen loader posts its View into. When the config is empty or
 * unparseable, it registers as a config listener and retries from keyChanged. onCleared removes
 * that listener.
 */
package com.ai.fly.material.home.interactive

import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ai.fly.base.util.JsonUtil
import com.ai.fly.material.home.interactive.okspin.OkSpinAdLoader
import com.google.gson.reflect.TypeToken
import tv.athena.config.manager.AppConfig
import tv.athena.config.manager.event.ConfigKeyListener
import java.util.Locale

class InteractiveViewModel : ViewModel(), ConfigKeyListener {
    companion object {
        private const val KEY_PLATFORM = "interactive_platform"
    }
    var adLoader: InteractiveAdLoader<View>? = null

    private var viewLiveData: MutableLiveData<View>? = null

    /**
     * A JSON parse failure is swallowed and returns null, which callers treat the same as an empty
     * list.
     */
    private fun loadPlatforms(): ArrayList<InteractivePlatform>? {
        val json = AppConfig.getString3(KEY_PLATFORM, "")
        val type = object : TypeToken<ArrayList<InteractivePlatform>>() {
        }.type
        var list: ArrayList<InteractivePlatform>? = null
        try {
            list = JsonUtil.fromJson<ArrayList<InteractivePlatform>>(json, type)
        } catch (ignored: Exception) {
        }
        return list
    }

    fun observePlatforms(callback: MutableLiveData<View>) {
        viewLiveData = callback
        val platforms = loadPlatforms()
        if (platforms.isNullOrEmpty()) {
            AppConfig.addListener(KEY_PLATFORM, this)
        } else {
            chooseAdLoader(platforms)
        }
    }

    private fun chooseAdLoader(platforms: List<InteractivePlatform>) {
        // Only the first entry with stateOn is used. For example,
        // [{type:"Roulax",stateOn:false},{type:"okspin",stateOn:true}] selects okspin.
        val current = platforms.firstOrNull {
            it.stateOn
        }
        val curType = current?.type?.toUpperCase(Locale.US)
        val okType = InteractiveType.OkSpin.name.toUpperCase(Locale.US)
        // The comparison ignores case, so "okspin" matches OkSpin. Any other or missing type
        // starts no loader.
        if (curType == okType) {
            adLoader = OkSpinAdLoader()
            adLoader?.load(viewLiveData)
        }
    }

    /**
     * Runs on each change of the key and only acts once the list is non-empty.
     */
    override fun keyChanged(valuse: String) {
        val platforms = loadPlatforms()
        if (!platforms.isNullOrEmpty()) {
            chooseAdLoader(platforms)
        }
    }

    override fun onCleared() {
        super.onCleared()
        AppConfig.removeListener(KEY_PLATFORM, this)
    }
}
