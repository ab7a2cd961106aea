package com.app.base.event.data

/**
 * The result of an operation on a playing video: resultCode 0 is success, 2 is failure.
 */
class PlayerAbnormalOperation(val resultCode: Int)
