package com.dralavo.toponads.atadapter

/**
 * Answer of an ad network adapter that reads its ids from the mediation server's extras.
 */
interface IParseServerListener {
    fun onSuccess(appId: String, unitId: String)

    fun onFailed(errorCode: String, errorMsg: String)
}
