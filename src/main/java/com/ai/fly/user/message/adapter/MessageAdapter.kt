package com.ai.fly.user.message.adapter

import android.widget.ImageView
import com.ai.fly.base.wup.VF.Notification
import com.ai.fly.user.R
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * The rows of one message page (comments or likes): who, what they wrote and on which moment;
 * the sender's icon is a child click that opens their page.
 */
class MessageAdapter(notificationType: Int) :
        BaseQuickAdapter<Notification, BaseViewHolder>(R.layout.message_item, ArrayList()) {

    override fun convert(helper: BaseViewHolder, item: Notification) {
        helper.setText(R.id.message_nickname_tv, item.sNickname)
        helper.setText(R.id.message_content_tv, if (item.sContent.isNullOrEmpty()) item.sMessage else item.sContent)
        helper.addOnClickListener(R.id.user_icon_iv)
        Glide.with(helper.itemView).load(item.sIconUrl).placeholder(R.drawable.user_user_default_icon)
                .into(helper.getView<ImageView>(R.id.user_icon_iv))
        Glide.with(helper.itemView).load(item.sPicUrl).into(helper.getView<ImageView>(R.id.moment_cover_iv))
    }
}
