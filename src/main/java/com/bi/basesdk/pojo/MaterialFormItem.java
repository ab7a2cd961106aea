package com.bi.basesdk.pojo;

import androidx.annotation.Keep;

/**
 * A field of a material's form, as the editor's form item describes it.
 */
@Keep
public class MaterialFormItem extends com.template.edit.videoeditor.pojo.MaterialFormItem {
}
