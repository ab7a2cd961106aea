/*
 * Base fragment for a search result list. Subclasses supply the adapter, status view, recycler
 * styling, empty text and image, and a type string, and onViewCreated wires them together.
 * Scrolling to the end asks the activity-scoped SearchViewModel for more results of getType(), but
 * only after setUserVisibleHint has marked the fragment visible. showStatus() reports load
 * results: load-more calls end the adapter's paging, while first loads fill the status view's
 * empty or error content. The fragment subscribes to Sly in onCreate and unsubscribes in
 * onDestroy, and it only logs the follow-state and removal events it receives.
 */
package com.template.list.home.search

import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.template.list.R
import com.template.list.widget.MultiStatusView
import common.ui.util.DimensUtils
import tv.athena.annotation.MessageBinding
import tv.athena.core.sly.Sly
import utils.app.log.api.Logger

abstract class SearchBaseFragment<T, K : BaseViewHolder> : Fragment() {

    companion object {
        private const val TAG = "SearchBaseFragment"
    }

    var recyclerView: RecyclerView? = null
        private set
    var statusView: MultiStatusView? = null
        private set
    var adapter: BaseQuickAdapter<T, K>? = null
        private set
    var viewModel: SearchViewModel? = null
        private set

    /**
     * Starts false and then mirrors setUserVisibleHint, so observers can react to visibility
     * changes.
     */
    var isVisible2User = MutableLiveData<Boolean>()

    init {
        isVisible2User.value = false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Logger.i(
            TAG,
            "onActivityResult requestCode: $requestCode, resultCode: $resultCode"
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registers the @MessageBinding methods for events, and must stay paired with the
        // unSubscribe in onDestroy.
        Sly.subscribe(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.search_fragment, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // statusView is still null here if the view was never created, so the safe call skips
        // stopping the animation.
        Sly.unSubscribe(this)
        statusView?.stopLoadAnimation()
    }

    @MessageBinding
    fun freshUserRecommendFollowState(event: RefreshSearchUserRecommendFollowStateEvent?) {
        // Only logs the uid and follow flag, and nothing in the list changes here.
        Logger.i(TAG, "freshUserRecommendFollowState uid:${event?.uid} followed:${event?.isFollowed}")
    }

    @MessageBinding
    fun freshUserRecommendRemoveState(event: RefreshSearchUserRecommendRemoveEvent?) {
        Logger.i(
            TAG,
            "$this freshUserRecommendRemoveState uid:${event?.uid} remove position:${event?.position}" +
                "total = ${event?.total}"
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        recyclerView = view.findViewById(R.id.recycler_view)

        // The status view is built before the adapter because it becomes the adapter's empty view.
        // The 189 dp bottom padding is converted to device pixels.
        statusView = createStatusView().apply { setPadding(0, 0, 0, DimensUtils.dp2px(189f)) }
        adapter = createAdapter().apply { emptyView = statusView }
        recyclerView?.let {
            it.adapter = adapter
            setRecyclerStyle(it)
        }
        // Load-more requests are ignored while canLoadMore is false. viewModel is only assigned at
        // the end of this method, so until then the safe call does nothing.
        adapter?.setOnLoadMoreListener(
            {
                if (canLoadMore) {
                    viewModel?.searchMore(type = getType())
                }
            },
            recyclerView
        )
        statusView?.setOuterOnClickListener {
            // Ignore clicks while in status 0
            if (statusView?.status == 0) {
                return@setOuterOnClickListener
            }
            // For any other status, a click posts a SearchRequestEvent on the Sly bus so the
            // search can be retried.
            Sly.postMessage(SearchRequestEvent())
        }
        // Scoped to the activity, so fragments in the same activity share one SearchViewModel
        // instance.
        viewModel = ViewModelProvider(requireActivity()).get(SearchViewModel::class.java)
    }

    /**
     * Gates load-more and is set only from setUserVisibleHint, so it stays false until the
     * fragment is reported visible.
     */
    private var canLoadMore = false

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        canLoadMore = isVisibleToUser
        isVisible2User.value = isVisibleToUser
    }

    private var shouldLoadWhenVisible = false

    fun resetSearchData() {
        Logger.i(TAG, "resetSearchData")
    }

    private fun errorImage(): Drawable? {
        return context?.let {
            ContextCompat.getDrawable(
                it,
                R.drawable.search_network_error
            )
        }
    }

    private fun errorText() = getString(R.string.cui_msv_load_failed_and_retry)

    /**
     * With isLoadMore true, the adapter is told that no more data remains and the images are left
     * alone. Otherwise status 0 loads the subclass's empty content and status 2 loads the error
     * content; for example, showStatus(2, false) sets the network-error image and retry text, then
     * switches to status 2.
     */
    fun showStatus(status: Int, isLoadMore: Boolean) {
        if (isLoadMore) {
            adapter?.loadMoreEnd(true)
        } else {
            // Any status other than 0 or 2 only changes the status, without new images or text.
            when (status) {
                0 -> {
                    statusView?.setEmptyImage(emptyImage())
                    statusView?.setEmptyText(emptyText())
                }

                2 -> {
                    statusView?.setErrorImage(errorImage())
                    statusView?.setErrorText(errorText())
                }
            }
        }
        // Runs in both branches, so a load-more call also changes the status view's status.
        statusView?.setStatus(status)
    }

    abstract fun setRecyclerStyle(recyclerView: RecyclerView)

    abstract fun createStatusView(): MultiStatusView

    abstract fun emptyText(): String

    abstract fun emptyImage(): Drawable?

    abstract fun getType(): String

    abstract fun createAdapter(): BaseQuickAdapter<T, K>
}
