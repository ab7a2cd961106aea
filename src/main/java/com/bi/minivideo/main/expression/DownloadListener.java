package com.bi.minivideo.main.expression;

/**
 * Hears how an expression's download goes (IExpressionCore.commonDownloadExpressionInfo and
 * downloadStickerFile). No caller reads a callback of it, so it names none.
 */
public interface DownloadListener {
}
