package com.ai.fly.settings.local

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import com.ai.fly.base.service.CommonService
import com.ai.fly.biz.base.BizBaseActivity
import com.ai.fly.settings.R
import java.util.Locale
import tv.athena.core.axis.Axis

/**
 * The debug country choice: the first row goes back to the device's own country, every other row
 * is a country code that the app then sends to its servers in its place.
 */
class LocalSettingActivity : BizBaseActivity() {

    companion object {
        fun start(context: Context?) {
            context ?: return
            context.startActivity(Intent(context, LocalSettingActivity::class.java))
        }
    }

    override fun getLayoutId() = R.layout.activity_local_setting

    override fun initView(savedInstanceState: Bundle?) {
        val codes = listOf("") + Locale.getISOCountries().toList()
        val names = codes.map {
            if (it.isEmpty()) getString(R.string.local_setting_default)
            else "$it  ${Locale("", it).displayCountry}"
        }
        val listView = findViewById<ListView>(R.id.countryLv)!!
        listView.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, names)
        listView.setOnItemClickListener { _, _, position, _ ->
            Axis.getService(CommonService::class.java)?.setDebugCountry(codes[position])?.subscribe()
            finish()
        }
    }
}
