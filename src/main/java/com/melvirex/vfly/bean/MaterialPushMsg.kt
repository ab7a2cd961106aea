package com.melvirex.vfly.bean

import java.io.Serializable

/**
 * One material card of a lock-screen push.
 */
class MaterialPushMsg(
    var title: String?,
    var subTitle: String?,
    var coverPic: String?,
    var btnText: String?,
    var action: String?
) : Serializable
