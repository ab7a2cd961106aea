/*
 * Loads a festival list and optionally writes it into the device calendar. `ConfigSubscriber`
 * picks a bundled JSON asset by server country, hands it to `AppConfigSpeedUpHelper` under a fixed
 * key and parses the returned string. `loadFestival` chains that load on the IO scheduler,
 * publishes the list to `festivalListLiveData`, then runs the calendar step and reports completion
 * on the main thread.
 */
package festival

import androidx.lifecycle.MutableLiveData
import app.calendar.CalendarHelper
import app.klog.api.KLog
import app.util3.CommonUtils
import app.util3.FileUtil
import app.util3.GsonUtil
import com.ai.fly.settings.festival.IFestivalService
import com.template.util.AppConfigSpeedUpHelper
import com.template.util.RuntimeContext
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import support.service.festival.FestivalInfo
import java.util.Locale

class FestivalManager2 {

    val festivalListLiveData: MutableLiveData<List<FestivalInfo>> = MutableLiveData<List<FestivalInfo>>()

    /**
     * The caller owns the returned Disposable and can cancel the chain with it. Errors are only
     * printed, and the listener is called only when the chain emits true.
     */
    fun loadFestival(add: Boolean, listener: IFestivalService.Listener?): Disposable {
        return loadFestivalConf()
            .flatMap { conf ->
                val festivals = conf.festivals?.toList() ?: arrayListOf<FestivalInfo>()
                // postValue is used because this runs on an IO thread, not the main thread.
                festivalListLiveData.postValue(festivals)
                createCalendarObservable(add, festivals)
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ success ->
                if (success == true) {
                    listener?.onComplete()
                }
            }, {
                it.printStackTrace()
            })
    }

    private fun loadFestivalConf(): Observable<FestivalConfig> {
        return Observable.create(ConfigSubscriber)
    }

    /**
     * Always emits true once, whatever each addEvent returned. When `add` is false the calendar is
     * not touched. Otherwise the existing account is removed first so repeated loads do not
     * duplicate events. Each event ends 600000 ms (10 minutes) after feastDate.
     */
    private fun createCalendarObservable(add: Boolean, festivals: List<FestivalInfo>): Observable<Boolean> {
        return Observable.create { emitter ->
            if (add) {
                if (CalendarHelper.getOrCreateCalendarId(RuntimeContext.getApplicationContext()) > -1) {
                    KLog.error(TAG, "deleteCalendarAccountByName")
                    CalendarHelper.deleteCalendarAccountByName(RuntimeContext.getApplicationContext())
                }
                festivals.forEach {
                    val success = CalendarHelper.addEvent(
                        RuntimeContext.getApplicationContext(),
                        it.feastName,
                        it.displayDesc,
                        it.feastDate,
                        it.feastDate + 10 * 60 * 1000,
                        60
                    )
                    KLog.error(TAG, "addCalendarEvent, name = ${it.feastName}, success = $success")
                }
            }
            emitter.onNext(true)
            emitter.onComplete()
        }
    }

    private object ConfigSubscriber : ObservableOnSubscribe<FestivalConfig> {
        override fun subscribe(emitter: ObservableEmitter<FestivalConfig>) {
            val json: String
            // Locale.ENGLISH keeps lowercasing independent of the device locale, e.g. "BR" becomes
            // "br" and selects festival_br.json.
            val countryCode = CommonUtils.getServerCountry().lowercase(Locale.ENGLISH)

            json = if (countryCode in arrayListOf("br", "id", "in", "pk")) {
                try {
                    FileUtil.getJsonFromAssets("festival_${countryCode}.json")
                } catch (ex: Exception) {
                    KLog.error(TAG, "json parse error, message = ${ex.message}")
                    ex.printStackTrace()
                    ""
                }
            } else {
                FileUtil.getJsonFromAssets("festival_other.json")
            }

            KLog.error(TAG, "json:$countryCode = $json")

            // The asset JSON is passed as the second argument, and whatever string comes back is
            // what Gson parses.
            val config: String = AppConfigSpeedUpHelper.getString("shell_festival_notification", json)
            KLog.error(TAG, "config = $config")
            emitter.onNext(GsonUtil.fromJson(config, FestivalConfig::class.java))
            emitter.onComplete()
        }
    }

    companion object {
        private const val TAG = "FestivalManager"
    }
}
