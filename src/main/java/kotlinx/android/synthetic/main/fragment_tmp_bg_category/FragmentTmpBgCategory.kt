package kotlinx.android.synthetic.main.fragment_tmp_bg_category

import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.dralavo.templatemaker.R
import com.template.list.widget.BaseRecyclerView

/**
 * The views of layout fragment_tmp_bg_category that the category page reads by id.
 */
val Fragment.refreshLayout: SwipeRefreshLayout
    get() = requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout)!!

val Fragment.contentRecyclerView: BaseRecyclerView
    get() = requireView().findViewById<BaseRecyclerView>(R.id.contentRecyclerView)!!
