package com.ai.fly.user.message

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ai.fly.base.wup.VF.Notification
import com.dralavo.arch.repository.DataFrom
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * One page of notifications: requestId is the cursor it was asked with (0 for the first page),
 * nextId the cursor of the page after it (-1 after the last); a failed page has no list.
 */
class NotificationResult(val list: List<Notification>?, val requestId: Long, val nextId: Long, val from: DataFrom)

class MessageViewModel : ViewModel() {

    val notificationResult = MutableLiveData<NotificationResult>()

    /** A message opens its one moment, not a list to page through, so the preview gets no list id. */
    val previewDataSource = 0L

    private val repository by lazy { MessageRepository() }

    private val disposables = CompositeDisposable()

    fun loadNotifications(type: Int, nextId: Long) {
        disposables.add(repository.getNotificationList(type, nextId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ rsp ->
                notificationResult.value = NotificationResult(rsp.vNotification ?: ArrayList(), nextId, rsp.lNextId, DataFrom.NET)
            }, {
                notificationResult.value = NotificationResult(null, nextId, nextId, DataFrom.NET)
            }))
    }

    override fun onCleared() {
        disposables.clear()
    }
}
