package com.template.list.materialresources.pojo

import androidx.annotation.Keep
import java.io.Serializable

/**
 * A collection entry in a material list's header.
 */
@Keep
class CollectionItem : Serializable
