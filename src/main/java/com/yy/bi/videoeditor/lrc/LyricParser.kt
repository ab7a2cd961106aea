/*
 * Turns a lyric file into a LyricTrack. parseLyric reads the file line by line, takes the roll
 * type from a "roll-type" line, and parses only the non-blank lines between "ori:start" and
 * "ori:end", using parseLyricLine for type 1 or parseLyricWord for type 2. After reading, it
 * derives the timing that depends on neighbouring lines: the track start from the first line, each
 * line's endTime or duration from the next line's start, and the track end. Timestamps pass
 * through parseTimestamp and word offsets through parseWordOffsets.
 */
package com.yy.bi.videoeditor.lrc

import android.text.TextUtils
import java.io.File
import java.io.FileNotFoundException
import logging.AppLogger
import tv.athena.util.file.FileTypes

object LyricParser {
    private const val TAG = "LyricParser"
    /**
     * The minute and second digits may be empty, and the unescaped dot matches any single
     * character between the seconds and the fraction.
     */
    private val TIME_TAG_REGEX = "\\[\\d*:\\d*.\\d*]".toRegex()
    private val WORD_TAG_REGEX = "<\\d*,\\d*>".toRegex()
    /**
     * 解析歌词
     */
    @Throws(FileNotFoundException::class)
    fun parseLyric(lyricPath: String): LyricTrack {
        // An empty path returns an empty type-0 track without touching the file system, the same
        // result as a non-lyric path at the end of this method.
        if (TextUtils.isEmpty(lyricPath)) {
            AppLogger.d(TAG, "parseLyric error lyricPath:$lyricPath")
            return LyricTrack(0, arrayListOf())
        }
        AppLogger.i(TAG, "parseLyric $lyricPath")
        val lyricRows = arrayListOf<LyricTrack.LyricLine>()
        var type = 0 // 2是逐词，1是逐行，0是错误
        var lyricStart = false // 开始解析歌词了
        if (FileTypes.isLyricFile(lyricPath)) {
            val file = File(lyricPath)
            file.forEachLine {
                when {
                    // The roll-type line has to come before the lyric block, because lines read
                    // while type is still 0 match neither parser branch and are dropped. A bad
                    // roll-type value throws outside the try below and ends the whole parse.
                    it.contains("roll-type") -> {
                        type = parseRollType(it)
                    }
                    it.contains("ori:start") -> {
                        lyricStart = true
                    }
                    it.contains("ori:end") -> {
                        lyricStart = false
                    }
                    lyricStart && it.isNotBlank() -> {
                        // A line that fails to parse is logged and skipped, so the remaining lines
                        // still load.
                        try {
                            if (type == 1) {
                                // 逐行
                                val lyricLine = parseLyricLine(it)
                                lyricRows.add(lyricLine)
                            } else if (type == 2) {
                                // 逐词
                                val lyricLine = parseLyricWord(it)
                                lyricRows.add(lyricLine)
                            }
                        } catch (e: Exception) {
                            AppLogger.e(TAG, "lyricPath ", e)
                        }
                    }
                }
            }
            val lyricTrack = LyricTrack(type, lyricRows) // 歌词轨道
            var endTime = 0L // 歌词结束时间
            // For type 1 each line ends where the next one starts. The last line keeps endTime 0,
            // and the track endTime stays 0 because endTime is not set in this branch.
            if (type == 1) {
                // 逐行，设置endTime
                lyricRows.forEachIndexed { index, lyricLine ->
                    if (index == 0) {
                        // 第一句
                        lyricTrack.startTime = lyricLine.startTime.toInt()
                    }
                    if (index < lyricRows.size - 1) {
                        // 不是最后一句
                        val nextLine = lyricRows[index + 1]
                        lyricLine.endTime = nextLine.startTime
                    }
                }
            } else if (type == 2) {
                // 逐词，设置duration
                lyricRows.forEachIndexed { index, lyricLine ->
                    if (index == 0) {
                        // 第一句
                        lyricTrack.startTime = lyricLine.startTime.toInt()
                    }
                    if (index < lyricRows.size - 1) {
                        // 不是最后一句
                        val nextLine = lyricRows[index + 1]
                        // Duration is the gap from this line's last word to the next line's start.
                        // For example, a last word ending at 5200 and a next line starting at 6000
                        // give 800.
                        lyricLine.duration = (nextLine.startTime - lyricLine.endTime).toInt()
                    }
                    AppLogger.trace(TAG, "$index $lyricLine")
                }
                endTime = lyricRows.lastOrNull()?.endTime ?: 0
            }
            lyricTrack.endTime = endTime.toInt()
            return lyricTrack
        }
        return LyricTrack(0, arrayListOf())
    }

    /**
     * 逐行 “[开始时间]歌词”
     */
    private fun parseLyricLine(line: String): LyricTrack.LyricLine {
        // first() throws when the line has no time tag, and parseLyric catches that. The text is
        // whatever follows the last time tag.
        val match = TIME_TAG_REGEX.findAll(line).asIterable().first()
        val startTime: Long = parseTimestamp(match.value)
        val lrcText = TIME_TAG_REGEX.split(line).last()
        AppLogger.trace(TAG, "parseLyricLine $startTime, $lrcText")
        return LyricTrack.LyricLine(startTime, 0L, lrcText)
    }

    /**
     * 逐词 “[开始时间]<相对开始时间,持续时间>歌词<相对开始时间,持续时间>歌词<相对开始时间,持续时间>歌词”
     */
    private fun parseLyricWord(line: String): LyricTrack.LyricLine {
        val match = TIME_TAG_REGEX.findAll(line).asIterable().first()
        val lineStartTime: Long = parseTimestamp(match.value) // 整句开始时间
        val lineText = TIME_TAG_REGEX.split(line).last()
        val lyricLine = LyricTrack.LyricLine(lineStartTime, 0L, "")
        // Each word runs from just after its tag to the start of the next tag, or to the end of
        // the line. With a line start of 1000, "<0,300>Hi<300,200>yo" gives "Hi" at 1000–1300,
        // "yo" at 1300–1500, and a line endTime of 1500.
        WORD_TAG_REGEX.findAll(lineText).asIterable().forEach { wordMatch ->
            val tag = wordMatch.value
            val offsets: Array<Int> = parseWordOffsets(tag)
            val startTime = lineStartTime + offsets[0]
            val endTime = startTime + offsets[1]
            val next = wordMatch.next()
            val endIndex =  next?.range?.first ?: lineText.length
            val word = lineText.substring(wordMatch.range.last + 1..endIndex - 1)
            lyricLine.text += word
            lyricLine.words.add(LyricTrack.LyricWord(startTime, endTime, word))
            // Only the final tag sets the line's endTime. A line with no word tags keeps endTime 0
            // and empty text.
            if (next == null) {
                // 最后一个字
                lyricLine.endTime = endTime
            }
        }
        AppLogger.trace(TAG, "parseLyricWord $lyricLine")
        return lyricLine
    }

    private fun parseRollType(lyricStr: String): Int {
        val rollType = lyricStr.replace("[", "").replace("]", "").split(":")
        // "[roll-type:2]" splits into "roll-type" and "2", giving 2. A missing or non-numeric part
        // throws.
        return rollType[1].toInt()
    }

    private fun parseTimestamp(timeStr: String): Long {
        val timeStrArr = timeStr.replace("[", "").replace("]", "").split(":")
        if (timeStrArr.size == 2) {
            val minutes = timeStrArr[0].toInt()
            val secondsParts = timeStrArr[1].split(".")
            var seconds = 0
            var milliSeconds = 0 // 该值为两位数
            // Without a "." the seconds and the fraction both stay 0, so only the minutes count.
            if (secondsParts.size == 2) {
                seconds = secondsParts[0].toInt()
                milliSeconds = secondsParts[1].toInt()
            }
            // The fraction counts as hundredths of a second. For example, "[01:02.50]" gives 60000
            // + 2000 + 500 = 62500 ms.
            return (minutes * 60 * 1000 + seconds * 1000 + milliSeconds * 10).toLong()
        }
        // Any tag that does not have exactly one colon yields 0.
        return 0
    }

    /**
     * 逐词 <相对开始时间,持续时间>word
     */
    private fun parseWordOffsets(wordStr: String): Array<Int> {
        // "<300,200>" becomes [300, 200]: a start relative to the line and a duration, both in ms.
        val offsetStr: List<String> = wordStr.replace("<", "").replace(">", "").split(",")
        return arrayOf(offsetStr[0].toInt(), offsetStr[1].toInt())
    }
}
