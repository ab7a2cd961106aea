/*
 * Collects Android permission names as compile-time string constants, each with a getter that
 * returns the same value. A nested object's initializer calls every one of the getters once and
 * discards the results, so it changes no state.
 */
package permission

object PermissionConstants {
    /**
     * Each value must match the platform permission string exactly, because permissions are
     * identified by these strings.
     */
    const val READ_CALENDAR = "android.permission.READ_CALENDAR"

    const val WRITE_CALENDAR = "android.permission.WRITE_CALENDAR"

    const val CAMERA = "android.permission.CAMERA"

    const val READ_CONTACTS = "android.permission.READ_CONTACTS"

    const val WRITE_CONTACTS = "android.permission.WRITE_CONTACTS"

    const val GET_ACCOUNTS = "android.permission.GET_ACCOUNTS"

    const val ACCESS_FINE_LOCATION = "android.permission.ACCESS_FINE_LOCATION"

    const val ACCESS_COARSE_LOCATION = "android.permission.ACCESS_COARSE_LOCATION"

    const val RECORD_AUDIO = "android.permission.RECORD_AUDIO"

    const val READ_PHONE_STATE = "android.permission.READ_PHONE_STATE"

    const val CALL_PHONE = "android.permission.CALL_PHONE"

    const val READ_CALL_LOG = "android.permission.READ_CALL_LOG"

    const val WRITE_CALL_LOG = "android.permission.WRITE_CALL_LOG"

    /**
     * This one uses the voicemail permission namespace rather than the android.permission prefix
     * used by all the others.
     */
    const val ADD_VOICEMAIL = "com.android.voicemail.permission.ADD_VOICEMAIL"

    const val USE_SIP = "android.permission.USE_SIP"

    const val PROCESS_OUTGOING_CALLS = "android.permission.PROCESS_OUTGOING_CALLS"

    const val BODY_SENSORS = "android.permission.BODY_SENSORS"

    const val SEND_SMS = "android.permission.SEND_SMS"

    const val RECEIVE_SMS = "android.permission.RECEIVE_SMS"

    const val READ_SMS = "android.permission.READ_SMS"

    const val RECEIVE_WAP_PUSH = "android.permission.RECEIVE_WAP_PUSH"

    const val RECEIVE_MMS = "android.permission.RECEIVE_MMS"

    const val READ_EXTERNAL_STORAGE = "android.permission.READ_EXTERNAL_STORAGE"

    const val WRITE_EXTERNAL_STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE"

    /**
     * Each getter returns its constant unchanged, so these are equal in value to the constants and
     * only offer a function-call form.
     */
    fun getReadCalendar() = READ_CALENDAR

    fun getWriteCalendar() = WRITE_CALENDAR

    fun getCamera() = CAMERA

    fun getReadContacts() = READ_CONTACTS

    fun getWriteContacts() = WRITE_CONTACTS

    /**
     * The getter name drops the leading word of GET_ACCOUNTS, unlike the other getters, which
     * mirror their constant names.
     */
    fun getAccounts() = GET_ACCOUNTS

    fun getAccessFineLocation() = ACCESS_FINE_LOCATION

    fun getAccessCoarseLocation() = ACCESS_COARSE_LOCATION

    fun getRecordAudio() = RECORD_AUDIO

    fun getReadPhoneState() = READ_PHONE_STATE

    fun getCallPhone() = CALL_PHONE

    fun getReadCallLog() = READ_CALL_LOG

    fun getWriteCallLog() = WRITE_CALL_LOG

    fun getAddVoicemail() = ADD_VOICEMAIL

    fun getUseSip() = USE_SIP

    fun getProcessOutgoingCalls() = PROCESS_OUTGOING_CALLS

    fun getBodySensors() = BODY_SENSORS

    fun getSendSms() = SEND_SMS

    fun getReceiveSms() = RECEIVE_SMS

    fun getReadSms() = READ_SMS

    fun getReceiveWapPush() = RECEIVE_WAP_PUSH

    fun getReceiveMms() = RECEIVE_MMS

    fun getReadExternalStorage() = READ_EXTERNAL_STORAGE

    fun getWriteExternalStorage() = WRITE_EXTERNAL_STORAGE

    /**
     * Its init block runs once, the first time this nested object is accessed, and not when the
     * outer object is used alone.
     */
    object PermissionInitializer{

        init {
            getReadCalendar()
            getWriteCalendar()
            getCamera()
            getReadContacts()
            getWriteContacts()
            getAccounts()
            getAccessFineLocation()
            getAccessCoarseLocation()
            getRecordAudio()
            getReadPhoneState()
            getCallPhone()
            getReadCallLog()
            getWriteCallLog()
            getAddVoicemail()
            getUseSip()
            getProcessOutgoingCalls()
            getBodySensors()
            getSendSms()
            getReceiveSms()
            getReadSms()
            getReceiveWapPush()
            getReceiveMms()
            getReadExternalStorage()
            getWriteExternalStorage()
        }
    }
}
