/*
 * Merges paged feed items (videos, operation ads, platform ads) into one list without duplicates,
 * and finds a video's position by id. Videos are keyed by moment id, operation ads by adKey, and
 * platform ads by the string of their hash code. The merge first uses these keys to drop new items
 * that are already shown, then to dedupe the old list.
 */
package com.ai.fly.video

import com.ai.fly.base.wup.VF.MomentWrap
import com.ai.fly.base.wup.VF.OperAdInfo
import com.dralavo.log.LogUtil

object MomentListMerger {
    // iWrapType: 0 视频, 1 运营广告, 2 平台广告
    fun mergeMomentLists(
        isRefresh: Boolean,
        originList: List<MomentWrap>?,
        newList: List<MomentWrap>?,
        lastRemainId: Set<Long>,
        lastRemainAds: Set<String>,
    ): MutableList<MomentWrap> {
        // The key sets are filled in the first pass from old items the caller still shows. They
        // are then cleared and reused to dedupe the old list in the second pass.
        val momId = mutableSetOf<Long?>()
        val opsIds = mutableSetOf<String>()
        val reps = mutableSetOf<String>()
        val result = mutableListOf<MomentWrap>()
        // On refresh the new list is ignored entirely, and the result is just the deduplicated old
        // list.
        if (!isRefresh) {
            // 如果不是刷新，则需要把新的与旧的合并成一个新的集合
            originList?.forEach {
                when (it.iWrapType) {
                    0 -> {
                        if (lastRemainId.contains(it.lMomId)) {
                            // 刷新前时间段包含这个 momId
                            momId.add(it.lMomId)
                        }
                    }
                    1 -> {
                        it.tOperAd?.let { ad ->
                            if (lastRemainAds.contains(adKey(ad))) {
                                opsIds.add(adKey(ad))
                            }
                        }
                    }

                    2 -> {
                        // 平台广告使用的是 hashcode
                        val platAdKey = it.tPlatAd?.hashCode()?.toString()
                        if (platAdKey != null && lastRemainAds.contains(platAdKey)) {
                            opsIds.add(platAdKey)
                        }
                    }
                }
            }

            if (momId.size > 0 || opsIds.size > 0) {
                LogUtil.log("BaseFragmentStateAdapter", "重复数据去重,mixVideo:${momId.size},mixAds:${opsIds.size}")
            }

            // New items go first. An item is dropped if its key matched a remaining old item, an
            // ad without its ad payload is dropped, and an unknown wrap type is always kept.
            // Example: old videos 5 and 6, new videos 6 and 7, and lastRemainId {6}. The new pass
            // yields [7], and the old pass then gives [7, 5, 6].
            newList?.forEach {
                when (it.iWrapType) {
                    0 -> {
                        if (!momId.contains(it.lMomId)) {
                            result.add(it)
                        }
                    }

                    1 -> {
                        it.tOperAd?.let { ad ->
                            if (!opsIds.contains(adKey(ad))) {
                                result.add(it)
                            }
                        }
                    }

                    2 -> {
                        // 这个平台广告需要在 result 中消除与旧的平台广告重复问题
                        val platAdKey = it.tPlatAd?.hashCode()?.toString()
                        if (platAdKey != null) {
                            if (!opsIds.contains(platAdKey)) {
                                result.add(it)
                            }
                        }
                    }
                    else -> {
                        result.add(it)
                    }
                }
            }
        }

        momId.clear()
        opsIds.clear()
        reps.clear()

        //过滤旧视频
        originList?.forEach {
            when (it.iWrapType) {
                0 -> {
                    if (!momId.contains(it.lMomId)) {
                        result.add(it)
                        momId.add(it.lMomId)
                    }
                }
                1 -> {
                    it.tOperAd?.let { ad ->
                        if (!opsIds.contains(adKey(ad))) {
                            result.add(it)
                            opsIds.add(adKey(it.tOperAd))
                        }
                    }
                }

                2 -> {
                    // 平台广告使用的是 hashcode
                    val platAdKey = it.tPlatAd?.hashCode()?.toString()
                    if (platAdKey != null && !opsIds.contains(platAdKey)) {
                        opsIds.add(platAdKey)
                        result.add(it)
                    }
                }
            }
        }

        return result
    }

    /**
     * Two operation ads with the same type and timestamp count as the same ad.
     */
    fun adKey(it: OperAdInfo) = "${it.iType}-${it.lTimestamp}"

    /**
     * A linear scan that returns the first index whose moment id matches, or -1 for a null or
     * empty list or when nothing matches.
     */
    fun indexOfMoment(list: List<MomentWrap>?, momId: Long): Int {
        if (list == null || list.size == 0) {
            return -1
        }

        var index = 0
        list.forEach {
            if (momId == it.lMomId) {
                return index
            }
            index++
        }

        return -1
    }
}
