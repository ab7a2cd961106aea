/*
 * Declares an empty class with no members, fields or behavior.
 */
package com.ad.admob

class AdPlaceholder
