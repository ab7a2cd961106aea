/*
 * Averages its children's progress, weighted by each child's weight. The total weight is summed on
 * first read and cached until release, and release also resets every child.
 */
package com.ai.fly.utils

class ProgressGroup : ProgressSource {
    lateinit var children: List<ProgressSource>

    private var cachedWeight: Int = 0

    override val weight: Int
        get() {
            // Zero means "not yet computed", so children whose weights total 0 are summed again on
            // every read.
            if (cachedWeight == 0) {
                var w = 0
                for (child in children) {
                    w += child.weight
                }
                cachedWeight = w
            }

            return cachedWeight
        }

    override val progress: Double
        get() {
            var weightedProgress = 0.0

            for (child in children) {
                weightedProgress += child.progress * child.weight
            }

            // Example: a child at 50 with weight 5 and one at 100 with weight 85 give (250 + 8500)
            // / 90 ≈ 97.2.
            return weightedProgress * 1.0 / weight
        }

    override fun release() {
        cachedWeight = 0
        for (child in children) {
            child.release()
        }
    }
}
