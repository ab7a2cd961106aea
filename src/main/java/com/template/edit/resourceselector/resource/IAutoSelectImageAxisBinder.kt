/*
 * Supplies IAutoSelectImage through the axis provider, building a new AutoSelectImageImpl on each
 * buildAxisPoint call.
 */
package com.template.edit.resourceselector.resource

import app.picker.annotation.AutoSelectImageImpl

import tv.athena.core.axis.AxisProvider

class `IAutoSelectImage$$AxisBinder` : AxisProvider<IAutoSelectImage> {
    override fun buildAxisPoint(clz: Class<IAutoSelectImage>): IAutoSelectImage {
        return AutoSelectImageImpl()
    }
}
