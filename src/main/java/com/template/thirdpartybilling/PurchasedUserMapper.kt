/*
 * True when any stored user is marked purchased; an empty list gives false.
 */
package com.template.thirdpartybilling

import androidx.arch.core.util.Function
import mt.database.entity.UserInfo

object PurchasedUserMapper : Function<List<UserInfo>, Boolean> {
  override fun apply(input: List<UserInfo>): Boolean = input.filter { it.isPurchased }.isNotEmpty()
}
