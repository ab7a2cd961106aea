package com.yy.bi.videoeditor.lrc

/**
 * A parsed lyric file: its roll type (2 word by word, 1 line by line, 0 not parsed), its lines and
 * the times in ms where the lyrics start and end.
 */
class LyricTrack(val type: Int, val lines: ArrayList<LyricLine>) {
    var startTime: Int = 0
    var endTime: Int = 0

    /**
     * One line: its start and end in ms, its text, and in word mode its words and the gap in ms to
     * the next line.
     */
    class LyricLine(var startTime: Long, var endTime: Long, var text: String) {
        var duration: Int = 0
        val words = arrayListOf<LyricWord>()

        override fun toString(): String = "LyricLine(startTime=$startTime, endTime=$endTime, text=$text, words=$words)"
    }

    data class LyricWord(val startTime: Long, val endTime: Long, val text: String)
}
