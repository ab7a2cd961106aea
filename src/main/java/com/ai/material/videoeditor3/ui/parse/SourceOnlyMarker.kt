package com.ai.material.videoeditor3.ui.parse

/**
 * Source retention: the annotation is dropped at compile time and is not visible at runtime.
 */
@Retention(AnnotationRetention.SOURCE)
annotation class SourceOnlyMarker
