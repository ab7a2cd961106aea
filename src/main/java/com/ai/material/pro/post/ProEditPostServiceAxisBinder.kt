/*
 * Binds ProEditPostService for axis lookup, and each buildAxisPoint call returns a new
 * ProEditPostServiceImp.
 */
package com.ai.material.pro.post

import tv.athena.core.axis.AxisProvider

class `ProEditPostService$$AxisBinder` : AxisProvider<ProEditPostService> {
    override fun buildAxisPoint(clazz: Class<ProEditPostService>): ProEditPostService {
        return ProEditPostServiceImp()
    }
}
