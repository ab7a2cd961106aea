package com.ai.material.videoeditor3

/**
 * An edit page's listener of its video's export, as the edit fragment's export takes it.
 */
interface VideoExportListener : ExportCallback
