package com.template.list.materialresources.pojo

import androidx.annotation.Keep
import java.io.Serializable

/**
 * An activity entry in a material list's header.
 */
@Keep
class ActiveItem : Serializable
