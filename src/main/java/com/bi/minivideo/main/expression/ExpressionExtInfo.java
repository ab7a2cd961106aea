package com.bi.minivideo.main.expression;

import java.io.Serializable;

/**
 * The extension info of a face sticker whose file was decompressed; handed on unchanged by
 * IExpressionClient_decompressFaceStickerFileSuccess_EventArgs.
 */
public class ExpressionExtInfo implements Serializable {
}
