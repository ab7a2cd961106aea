package com.ai.material.videoeditor3

/**
 * The host's listener for one export of the edited video: the edit fragment's exportVideo reports
 * its start, progress and end through it.
 */
interface VideoExportListener : ExportCallback
