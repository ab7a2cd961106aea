package com.yy.bi.videoeditor.record

/**
 * The state of the current camera step; [value] is what EffectRecordData keeps.
 */
enum class RecordState(val value: Int) {
    NONE(0),
    RECORDING(1),
    FINISH(2);

    companion object {
        /** An unknown value counts as NONE. */
        @JvmStatic
        fun fromValue(value: Int): RecordState = values().firstOrNull { it.value == value } ?: NONE
    }
}
