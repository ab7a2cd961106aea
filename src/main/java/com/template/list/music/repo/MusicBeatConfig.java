/*
 * Holds the beat and PCM timelines for a track and finds the entry nearest a timestamp. Both
 * lookups run the same bisection over a list that must be sorted by ascending time. They then
 * return the bracketing entry that matches exactly or lies less than 40 time units away, or null
 * when nothing is that close or the list is null or empty.
 */
package com.template.list.music.repo;

import com.template.util.DontProguardClass;

import java.util.List;

@DontProguardClass
public class MusicBeatConfig {
    public final List<BeatInfo> mBeatInfos;
    public final List<PcmInfo> mPcmInfos;

    /**
     * Stores the given lists as they are without copying; either may be null, which the lookups
     * treat as no data.
     */
    public MusicBeatConfig(List<BeatInfo> beatInfos, List<PcmInfo> pcmInfos) {
        this.mBeatInfos = beatInfos;
        this.mPcmInfos = pcmInfos;
    }

    /**
     * 获取节拍信息，拿不到节拍则返回null
     *
     * @param timestamp 时间戳
     * @return 节拍信息
     */
    public BeatInfo findRhythmInfoBeat(long timestamp) {
        if (mBeatInfos == null || mBeatInfos.isEmpty()) {
            return null;
        }
        int beginIndex = 0;
        int endIndex = mBeatInfos.size() - 1;
        int foundIndex = beginIndex + (endIndex - beginIndex) / 2;
        // The loop narrows the range until beginIndex and endIndex are adjacent; entries earlier
        // than the timestamp move the lower bound, the rest move the upper. For example, with
        // times [0,100,200,300] and timestamp 130, begin becomes 1, then end becomes 2. With one
        // or two entries the loop never runs.
        while (beginIndex + 1 < endIndex) {
            int foundBeat = mBeatInfos.get(foundIndex).time;
            if (foundBeat < timestamp) {
                beginIndex = foundIndex;
            } else {
                endIndex = foundIndex;
            }
            foundIndex = beginIndex + (endIndex - beginIndex) / 2;
        }

        // Only the begin entry is checked for an exact match. Otherwise the end entry wins when
        // both are within 40, so with times 100 and 200 the timestamp 130 returns 100 (gap 30) but
        // 180 returns 200. A timestamp equal to the end time is returned through the distance
        // check.
        BeatInfo beginBeat = mBeatInfos.get(beginIndex);
        if (beginBeat.time == timestamp) {
            return beginBeat;
        } else {
            BeatInfo endBeat = mBeatInfos.get(endIndex);
            if (Math.abs(endBeat.time - timestamp) < 40L) {
                return endBeat;
            } else if (Math.abs(timestamp - beginBeat.time) < 40L) {
                return beginBeat;
            }
        }
        return null;
    }


    /**
     * 获取pcminfo，拿不到返回null
     *
     * @param timestamp 时间戳
     * @return pcm信息
     */
    public PcmInfo findRhythmInfoPcm(long timestamp) {
        // Same search and 40-unit tolerance as findRhythmInfoBeat, applied to the PCM list.
        if (mPcmInfos == null || mPcmInfos.isEmpty()) {
            return null;
        }
        int beginIndex = 0;
        int endIndex = mPcmInfos.size() - 1;
        int foundIndex = beginIndex + (endIndex - beginIndex) / 2;
        while (beginIndex + 1 < endIndex) {
            int foundBeat = mPcmInfos.get(foundIndex).time;
            if (foundBeat < timestamp) {
                beginIndex = foundIndex;
            } else {
                endIndex = foundIndex;
            }
            foundIndex = beginIndex + (endIndex - beginIndex) / 2;
        }

        PcmInfo beginBeat = mPcmInfos.get(beginIndex);
        if (beginBeat.time == timestamp) {
            //找到首部恰好的节拍点返回
            return beginBeat;
        } else {
            PcmInfo endBeat = mPcmInfos.get(endIndex);
            if (Math.abs(endBeat.time - timestamp) < 40L) {
                return endBeat;
            } else if (Math.abs(timestamp - beginBeat.time) < 40L) {
                return beginBeat;
            }
        }
        return null;
    }

}
