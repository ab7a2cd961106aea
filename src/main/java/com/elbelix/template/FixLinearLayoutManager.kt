package com.elbelix.template

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * A LinearLayoutManager that survives the rows changing under a layout pass: the
 * "Inconsistency detected" IndexOutOfBoundsException is dropped and the next pass lays out again.
 */
class FixLinearLayoutManager(context: Context?, orientation: Int, reverseLayout: Boolean) :
    LinearLayoutManager(context, orientation, reverseLayout) {

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        try {
            super.onLayoutChildren(recycler, state)
        } catch (e: IndexOutOfBoundsException) {
            util.log.api.core.Logger.error("FixLinearLayoutManager", "onLayoutChildren", e)
        }
    }
}
