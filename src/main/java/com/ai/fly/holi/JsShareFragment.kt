/*
 * Reads its JSON param from the arguments each time its view is made; the share button opens the
 * system chooser and the cancel button closes, each telling the callback before dismissing. The
 * callback is held only in a field, so a fragment that the system recreates has none.
 */
package com.ai.fly.holi

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.ai.fly.R

import org.json.JSONException
import org.json.JSONObject

/**
 * The page's share panel, laid over its content: shows the title that the page asks to share
 * (the param's "title") and hands its "url" to the system's share sheet.
 */
class JsShareFragment : DialogFragment() {

    private var shareCallback: ShareCallback? = null

    fun onShareCallback(callback: ShareCallback) {
        shareCallback = callback
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_js_share, container, false)
        // A missing or malformed param becomes an empty object, so title and url read as empty
        // strings.
        val param = try {
            JSONObject(arguments?.getString(KEY_PARAM) ?: "")
        } catch (e: JSONException) {
            JSONObject()
        }
        val title = param.optString("title")
        view.findViewById<TextView>(R.id.js_share_title)!!.text = title
        view.findViewById<View>(R.id.js_share_system)!!.setOnClickListener {
            val send = Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, title)
                .putExtra(Intent.EXTRA_TEXT, param.optString("url"))
            startActivity(Intent.createChooser(send, title))
            // Code 0 is sent once the chooser is launched, before the user picks an app or sends
            // anything.
            shareCallback?.onShareResult(0, "system")
            dismiss()
        }
        view.findViewById<View>(R.id.js_share_cancel)!!.setOnClickListener {
            shareCallback?.onShareResult(-1, "cancel")
            dismiss()
        }
        return view
    }

    companion object {
        private const val KEY_PARAM = "param"

        @JvmStatic
        fun newInstance(param: String): JsShareFragment {
            val fragment = JsShareFragment()
            fragment.arguments = Bundle().apply { putString(KEY_PARAM, param) }
            return fragment
        }
    }
}
