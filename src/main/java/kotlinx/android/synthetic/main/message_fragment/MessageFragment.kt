package kotlinx.android.synthetic.main.message_fragment

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.ai.fly.user.R

/**
 * The views of layout message_fragment that a fragment showing it reads by id.
 */
val Fragment.mRv: RecyclerView
    get() = requireView().findViewById<RecyclerView>(R.id.mRv)!!
