/*
 * Declares an empty class with no members, state or behavior.
 */
package com.bi.baseapi.service.user

class UserHelper
