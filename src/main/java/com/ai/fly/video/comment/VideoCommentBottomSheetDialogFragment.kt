/*
 * newInstance stores the moment in the arguments, and onViewCreated reads it back and shows its
 * comment count in the title. It then asks the WUP server for the comments on the IO thread and
 * adds them to the list on the main thread. The subscription is held in disposable until
 * onDestroyView disposes of it.
 */
package com.ai.fly.video.comment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import com.ai.fly.base.repository.ServerApiType
import com.ai.fly.base.service.CommonService
import com.ai.fly.base.wup.VF.CommentInfoReq
import com.ai.fly.base.wup.VF.MomentWrap
import com.ai.fly.video.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import tv.athena.core.axis.Axis

/**
 * The comments of a moment, "nickname: text" one a line, as the WUP server lists them.
 */
class VideoCommentBottomSheetDialogFragment : BottomSheetDialogFragment() {

    private var disposable: Disposable? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.video_comment_bottom_sheet, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Without a MomentWrap argument the sheet stays as inflated, with no title text and no
        // request.
        val moment = arguments?.getSerializable(KEY_MOMENT) as? MomentWrap ?: return
        val titleTv = view.findViewById<TextView>(R.id.commentTitleTv)!!
        titleTv.text = getString(R.string.video_comment_title, moment.iCommentNum)
        val adapter = ArrayAdapter<String>(view.context, android.R.layout.simple_list_item_1)
        view.findViewById<ListView>(R.id.commentListView)!!.adapter = adapter
        // With no CommonService the title and an empty list show, but no request is made.
        val common = Axis.getService(CommonService::class.java) ?: return
        val req = CommentInfoReq().apply {
            lMomId = moment.lMomId
            tId = common.userId
        }
        // Keeping the Disposable lets onDestroyView stop a reply that arrives after the views are
        // gone.
        disposable = common.getRetrofit(ServerApiType.WUP).create(CommentApi::class.java)
            .getCommentInfo(req)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result ->
                result.data?.vComment?.forEach { adapter.add("${it.sNickname}: ${it.sContent}") }
            }, {
                // On failure the title is replaced by a network message and the list stays empty.
                titleTv.setText(R.string.str_null_network)
            })
    }

    override fun onDestroyView() {
        // Disposing before the views are destroyed keeps the callbacks from touching the old title
        // and adapter.
        disposable?.dispose()
        super.onDestroyView()
    }

    companion object {
        private const val KEY_MOMENT = "key_moment"

        @JvmStatic
        fun newInstance(moment: MomentWrap?) = VideoCommentBottomSheetDialogFragment().apply {
            // A null moment is stored as well, and onViewCreated then returns early.
            arguments = Bundle().apply { putSerializable(KEY_MOMENT, moment) }
        }
    }
}
