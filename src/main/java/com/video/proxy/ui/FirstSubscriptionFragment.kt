/*
 * Shows a subscription screen built around a horizontally paged video carousel that loops in both
 * directions, with an extra auto-scrolling item strip for styles 3 and 4. onViewCreated runs
 * initViewmodel, initData, initView and setListener in that order. That order gives the view
 * models from the host activity first, then the style from the arguments, then the adapters, then
 * the listeners, and finally the onListenerReady call. The shared mute LiveData drives both the
 * mute button and the players. A click in the strip scrolls the carousel, and the selection
 * follows after a short timer. onResume starts an endless animator that nudges the strip, and
 * onPause cancels it.
 */
package com.video.proxy.ui

import android.animation.ValueAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import com.template.util.DensityUtils
import com.video.proxy.R
import com.video.proxy.databinding.FragmentFirstSubscriptionBinding
import com.video.proxy.viewmodel.BillingUiViewModel
import com.video.proxy.viewmodel.BillingViewModel
import com.video.proxy.widget.LinearItemDecoration
import framework.base.util.log.Logger
import tv.athena.core.axis.Axis
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import mt.service.billing.IBillingReportService
import java.util.concurrent.TimeUnit

class FirstSubscriptionFragment : Fragment() {

    /**
     * Snaps the carousel one page at a time. The idle-scroll handler also uses it to find which
     * item ended up centred.
     */
    private lateinit var pagerSnapHelper: SnapHelper
    private lateinit var subVideoAdapter: SubVideoAdapter
    private lateinit var linearLayoutManager: LinearLayoutManager
    private lateinit var billingViewModel: BillingViewModel
    private lateinit var binding: FragmentFirstSubscriptionBinding
    /**
     * Holds the pending delayed select from a strip click. It is disposed before each new click
     * and in onDestroy, so at most one select is waiting.
     */
    private var timeDisposable: Disposable? = null

    /**
     * Default style used when the arguments carry no KEY_SUB_STYLE entry.
     */
    private var subStyle: Int = 3

    private fun setListener() {
        // Observed with the fragment as lifecycle owner. A null value counts as unmuted, and the
        // button state and the players are updated together.
        billingUiViewModel.muteState().observe(this, Observer {
            val mute: Boolean = it ?: false
            binding.muteMusic.setSelected(mute)
            subVideoAdapter.mutePlayer(mute)
        })

        subVideoAdapter.setListener(object : SubVideoAdapter.ISubItemClickListener {
            override fun onItemInitFinish(position: Int) {
            }
        })

        // scollerAdapter is only created for styles 3 and 4, so for other styles the safe call
        // sets no listener.
        scollerAdapter?.setItemClickListener(object : ScollerAdapter.ItemClickListener {
            override fun itemClick(position: Int, text: String) {
                // The strip position is mapped by the video adapter into the carousel's position
                // space before scrolling.
                val actualPosition: Int = subVideoAdapter.transformPosition(position)
                binding.videoRecyclerView.scrollToPosition(actualPosition)
                timeDisposable?.dispose()
                // The select runs on the main thread 100 ms after the scroll instead of straight
                // away. A newer click cancels the older pending select.
                timeDisposable = Observable.timer(100, TimeUnit.MILLISECONDS)
                        ?.subscribeOn(Schedulers.io())
                        ?.observeOn(AndroidSchedulers.mainThread())
                        ?.subscribe(Consumer<Long> {
                            subVideoAdapter.select(actualPosition)
                        }, Consumer<Throwable> {
                    it.printStackTrace()
                })
                billingUiViewModel.selectItem(position)
                Axis
                        .getService(IBillingReportService::class.java)
                        ?.billingReport
                        ?.itemClick(position, text)
            }

        })

        binding.videoRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                when (newState) {
                    // Once scrolling settles, the snapped view's adapter position becomes the
                    // selected item. Dragging only pauses playback until then.
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        val snapView = pagerSnapHelper.findSnapView(linearLayoutManager)
                        if (null != snapView) {
                            val position = linearLayoutManager.getPosition(snapView)
                            subVideoAdapter.select(position)
                        }
                    }
                    RecyclerView.SCROLL_STATE_DRAGGING -> {
                        subVideoAdapter.pausePlayer()
                    }
                }
            }
        })
        binding.backImage.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View) {
                billingUiViewModel.closeEvent().setValue(true)
                Axis
                        .getService(IBillingReportService::class.java)
                        ?.billingReport
                        ?.clickCloseView()
            }
        })

        binding.muteMusic.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View) {
                val mute: Boolean = billingUiViewModel.muteState().value ?: false
                billingUiViewModel.muteState().setValue(!mute)
            }
        })

        binding.backImage.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View) {
                billingUiViewModel.closeEvent().setValue(true)
            }
        })
        // Called only after every listener is attached, so the view model can rely on them being
        // in place.
        billingUiViewModel.onListenerReady()
    }

    private fun initData() {
        val bundle = arguments
        // Only replaces the default when the key is present, so a missing or null bundle keeps
        // style 3.
        if (bundle != null && bundle.containsKey(KEY_SUB_STYLE)) {
            subStyle = bundle.getInt(KEY_SUB_STYLE)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated with no parent and not attached, because the fragment manager attaches the
        // returned root.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_first_subscription, null, false)
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops any pending delayed select so it cannot fire after the fragment is destroyed.
        timeDisposable?.dispose()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView reads billingUiViewModel and subStyle, and setListener uses the adapters built
        // in initView, so these calls must stay in this order.
        initViewmodel()
        initData()
        initView()
        setListener()
    }

    private fun initView() {
        val subVideoInfos = billingUiViewModel.purchaseVideos()
        // Returns early when the fragment is not attached to an activity.
        val activity = activity ?: return
        val subVideoInfoList: MutableList<SubVideoInfo> = subVideoInfos.map { video ->
            SubVideoInfo(video.video, video.preview)
        }.toMutableList()
        //寻找循环中心点
        var startPosition = Integer.MAX_VALUE / 2
        // Rounds Integer.MAX_VALUE / 2 up to a multiple of the list size, so the carousel opens on
        // the first video with room to scroll both ways. For example, with 4 videos 1073741823 % 4
        // is 3, so one step gives 1073741824. An empty list makes the modulo throw
        // ArithmeticException.
        while (startPosition % subVideoInfoList.size != 0) {
            startPosition++
        }
        val type: String = billingUiViewModel.videoType()
        subVideoAdapter = SubVideoAdapter(activity, subVideoInfoList, type)
        binding.videoRecyclerView.run {
            pagerSnapHelper = PagerSnapHelper()
            // Attached before the layout manager and adapter are set. The scroll listener later
            // queries this helper.
            pagerSnapHelper.attachToRecyclerView(this)
            setHasFixedSize(true)
            linearLayoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
            layoutManager = linearLayoutManager
            adapter = subVideoAdapter
            scrollToPosition(startPosition)
        }
        // Styles 1 and 2 each inflate their own stub, while 3 and 4 share a stub that contains the
        // strip. Any other value inflates nothing.
        when (subStyle) {
            1 -> {
                binding.viewstubStyleOne.viewStub?.inflate()
            }
            2 -> {
                binding.viewstubStyleTwo.viewStub?.inflate()
            }
            3, 4 -> {
                binding.viewstubStyleThree.viewStub?.inflate()
                // The strip only exists after the stub is inflated, so it is looked up again
                // through the fragment view.
                view?.findViewById<RecyclerView>(R.id.scoller_recyclerview)?.setHasFixedSize(true)
                view?.findViewById<RecyclerView>(R.id.scoller_recyclerview)?.setLayoutManager(LinearLayoutManager(context, RecyclerView.HORIZONTAL, false))

                scollerAdapter = ScollerAdapter(activity, subVideoInfos)
                view?.findViewById<RecyclerView>(R.id.scoller_recyclerview)?.setAdapter(scollerAdapter)

                // Sets 12 dp of spacing between strip items.
                val dp = DensityUtils.dp2px(12.toFloat()).toInt()
                val linear = LinearItemDecoration(dp)
                linear.setOrientation(0)
                view?.findViewById<RecyclerView>(R.id.scoller_recyclerview)?.addItemDecoration(linear)

                // Posted so the jump runs after the strip has its adapter and layout manager. It
                // uses the same startPosition as the carousel.
                view?.findViewById<RecyclerView>(R.id.scoller_recyclerview)?.post(object : Runnable {
                    override fun run() {
                        /**
                         * 从中心位置开始，两个方向都可循环滚动
                         */
                        view?.findViewById<RecyclerView>(R.id.scoller_recyclerview)?.scrollToPosition(startPosition)
                    }
                })
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Stops the endless scrolling animator while the fragment is not visible.
        translateAnimatior?.cancel()
    }

    override fun onResume() {
        super.onResume()
        // Takes the style from the view model rather than from the argument-based subStyle field.
        when (billingUiViewModel.subStyle()) {
            3, 4 -> {
                /**
                 * 指令列表自动滚动
                 */
                translateAnimatior = ValueAnimator.ofFloat(0f, 1f)
                // The duration only sets the cycle length. Every animation frame scrolls by dx, so
                // the strip's speed follows the frame rate.
                translateAnimatior?.duration = 1000
                translateAnimatior?.repeatCount = ValueAnimator.INFINITE
                // toInt truncates, so on low densities 0.5 dp can become 0, for example 0.75
                // becomes 0. Raising it to 1 keeps the strip moving.
                var dx = DensityUtils.dp2px(0.5f).toInt()
                if (dx < 1) {
                    dx = 1
                }
                translateAnimatior?.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
                    override fun onAnimationUpdate(animation: ValueAnimator) {
                        Logger.log(TAG, "scoller dx = " + dx)
                        // Does nothing when the view or the strip is gone.
                        view?.findViewById<RecyclerView>(R.id.scoller_recyclerview)?.scrollBy(dx, 0)
                    }
                })
                Logger.log(TAG, "scoller animator")
                translateAnimatior?.start()
            }
        }
    }

    private var scollerAdapter: ScollerAdapter? = null
    private var translateAnimatior: ValueAnimator? = null
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        Logger.log(TAG, "onSaveInstanceState")
    }

    private fun initViewmodel() {
        // Both view models are scoped to the host activity, so they are shared with anything else
        // in that activity. Without an activity they stay uninitialised.
        activity?.run {
            billingViewModel = ViewModelProviders.of(this).get(BillingViewModel::class.java)
            billingUiViewModel = ViewModelProviders.of(this).get(BillingUiViewModel::class.java)
            binding.setViewModel(billingViewModel)
            // Marks the first item as selected before any listener is attached.
            billingUiViewModel.selectItem(0)
        }
    }

    private lateinit var billingUiViewModel: BillingUiViewModel

    data class SubscriptionVideoInfo(
            var videoPath: String,
            var imgRes: String,
            var previewUrl: String,
            var textRes: Int,
            var tag: String
    )

    companion object {
        private const val KEY_SUB_STYLE = "subStyle"
        private const val TAG = "FirstSubscriptionFragment"

        /**
         * Puts the style into the arguments bundle, which the fragment keeps across recreation,
         * instead of passing it to a constructor.
         */
        fun newInstance(subStyle: Int): FirstSubscriptionFragment {
            val firstSubscriptionFragment = FirstSubscriptionFragment()
            val bundle = Bundle().apply {
                putInt(KEY_SUB_STYLE, subStyle)
            }
            firstSubscriptionFragment.arguments = bundle
            return firstSubscriptionFragment
        }
    }
}
