/*
 * Holds one push message as mutable fields: type, data, description, service name, method name and
 * HTTP headers. Equality, hashing and text form are written by hand over all six fields, so two
 * messages with equal fields count as the same key in hash maps and sets.
 */
package com.bi.baseapi.user

class PushMessage2 {

    /**
     * 消息类型
     */
    var messageType: Int = 0
    /**
     * 消息数据
     */
    lateinit var data: String
    /**
     * 消息描述
     */
    lateinit var desc: String
    /**
     * 服务名
     */
    lateinit var serverName: String
    /**
     * 协议类型
     */
    lateinit var methodName: String

    /**
     * http网络协议头部信息
     */
    lateinit var headers: Map<String, String>

    /**
     * Compares field by field and stops at the first mismatch; reading a lateinit field that was
     * never assigned throws UninitializedPropertyAccessException, so all five must be set first.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is PushMessage2) return false

        if (messageType != other.messageType) return false
        if (data != other.data) return false
        if (desc != other.desc) return false
        if (serverName != other.serverName) return false
        if (methodName != other.methodName) return false
        if (headers != other.headers) return false

        return true
    }

    /**
     * Starts from messageType and folds in each field with the 31 multiplier, e.g. messageType 2
     * gives 62 plus data's hash at the first step; changing a field afterwards changes the hash.
     */
    override fun hashCode(): Int {
        var result = messageType
        result = 31 * result + data.hashCode()
        result = 31 * result + desc.hashCode()
        result = 31 * result + serverName.hashCode()
        result = 31 * result + methodName.hashCode()
        result = 31 * result + headers.hashCode()
        return result
    }

    override fun toString(): String {
        return "PushMessage(messageType=$messageType, data=$data, desc=$desc" +
                ", serverName=$serverName, methodName=$methodName, " +
                "headers=$headers)"
    }
}
