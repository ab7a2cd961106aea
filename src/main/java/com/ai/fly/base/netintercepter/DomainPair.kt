/*
 * Holds a source and target domain, either possibly null, with equality and hashing over both
 * fields, so equal pairs match in hash-based collections.
 */
package com.ai.fly.base.netintercepter

class DomainPair(
        val preDomain: String?,
        val targetDomain: String?
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DomainPair) return false

        if (preDomain != other.preDomain) return false
        if (targetDomain != other.targetDomain) return false

        return true
    }

    override fun hashCode(): Int {
        // Null fields hash as 0, so two null domains give 0.
        var result = preDomain?.hashCode() ?: 0
        result = 31 * result + (targetDomain?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Domain(preDomain=$preDomain, targetDomain=$targetDomain)"
    }
}
