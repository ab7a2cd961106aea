/*
 * Holds Android permission names as string properties on one object, grouped by area such as
 * calendar, contacts, location, phone, SMS and storage. The nested PermissionPreloader reads each
 * property in its init block, so the first use of PermissionPreloader also initializes
 * Permissions.
 */
package tv.athena.util.permissions

object Permissions {
    /**
     * These are plain val properties, not const, so callers read them through getters at run time
     * instead of getting them inlined.
     */
    val readCalendarPermission = "android.permission.READ_CALENDAR"
    val writeCalendarPermission = "android.permission.WRITE_CALENDAR"

    val cameraPermission = "android.permission.CAMERA"

    val readContactsPermission = "android.permission.READ_CONTACTS"
    val writeContactsPermission = "android.permission.WRITE_CONTACTS"
    val getAccountsPermission = "android.permission.GET_ACCOUNTS"

    val fineLocationPermission = "android.permission.ACCESS_FINE_LOCATION"
    val coarseLocationPermission = "android.permission.ACCESS_COARSE_LOCATION"

    val recordAudioPermission = "android.permission.RECORD_AUDIO"

    val readPhoneStatePermission = "android.permission.READ_PHONE_STATE"
    val callPhonePermission = "android.permission.CALL_PHONE"
    val readCallLogPermission = "android.permission.READ_CALL_LOG"
    val writeCallLogPermission = "android.permission.WRITE_CALL_LOG"
    /**
     * This name starts with com.android.voicemail rather than android, unlike every other name
     * here.
     */
    val addVoicemailPermission = "com.android.voicemail.permission.ADD_VOICEMAIL"
    val useSipPermission = "android.permission.USE_SIP"
    val processOutgoingCallsPermission = "android.permission.PROCESS_OUTGOING_CALLS"

    val bodySensorsPermission = "android.permission.BODY_SENSORS"

    val sendSmsPermission = "android.permission.SEND_SMS"
    val receiveSmsPermission = "android.permission.RECEIVE_SMS"
    val readSmsPermission = "android.permission.READ_SMS"
    val receiveWapPushPermission = "android.permission.RECEIVE_WAP_PUSH"
    val receiveMmsPermission = "android.permission.RECEIVE_MMS"

    val readExternalStoragePermission = "android.permission.READ_EXTERNAL_STORAGE"
    val writeExternalStoragePermission = "android.permission.WRITE_EXTERNAL_STORAGE"

    /**
     * Reads every permission once when initialized.
     */
    object PermissionPreloader {
        /**
         * Each statement reads a property and discards the value, with nothing stored or checked;
         * the reads follow the declaration order, and all 24 properties appear once.
         */
        init {
            Permissions.readCalendarPermission
            Permissions.writeCalendarPermission
            Permissions.cameraPermission
            Permissions.readContactsPermission
            Permissions.writeContactsPermission
            Permissions.getAccountsPermission
            Permissions.fineLocationPermission
            Permissions.coarseLocationPermission
            Permissions.recordAudioPermission
            Permissions.readPhoneStatePermission
            Permissions.callPhonePermission
            Permissions.readCallLogPermission
            Permissions.writeCallLogPermission
            Permissions.addVoicemailPermission
            Permissions.useSipPermission
            Permissions.processOutgoingCallsPermission
            Permissions.bodySensorsPermission
            Permissions.sendSmsPermission
            Permissions.receiveSmsPermission
            Permissions.readSmsPermission
            Permissions.receiveWapPushPermission
            Permissions.receiveMmsPermission
            Permissions.readExternalStoragePermission
            // A permission added to Permissions is only read here if a matching line is added to
            // this block.
            Permissions.writeExternalStoragePermission
        }

    }
}
