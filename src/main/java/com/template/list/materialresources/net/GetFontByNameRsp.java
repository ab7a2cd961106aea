package com.template.list.materialresources.net;

import androidx.annotation.Keep;

import java.util.ArrayList;

/**
 * The server's answer to a font url request: one result for each requested font, in the order
 * asked.
 */
@Keep
public class GetFontByNameRsp extends ArrayList<GetFontByNameResult> {
}
