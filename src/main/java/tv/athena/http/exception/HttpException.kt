package tv.athena.http.exception

/**
 * HttpException
 */
class HttpException(val code:Int, message:String):Exception(message)
