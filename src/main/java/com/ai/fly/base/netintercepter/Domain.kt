/*
 * Pairs a source host with its replacement, and either side may be null.
 */
package com.ai.fly.base.netintercepter

data class Domain(val preDomain: String?, val targetDomain: String?)
