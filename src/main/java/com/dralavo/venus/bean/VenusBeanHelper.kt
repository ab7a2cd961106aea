package com.dralavo.venus.bean

object VenusBeanHelper {
    /**
     * The model types that the server's model config names (the fields of
     * VenusModelResponse.Config).
     */
    object Keys {
        @JvmStatic
        fun modelNames(): Array<String> = arrayOf(
            "venus", "vn2Hair", "vn2Face", "vn2Sky", "vn2Portrait", "vn2Head", "vn2Clothes",
            "vn2Animal", "vn2Comic", "vn2Cartoon"
        )
    }
}
