package com.dralavo.venus.bean

/**
 * The server's venus model config: a negative code is a failure; config gives each model's zip
 * address, null for a model that is not offered.
 */
class VenusModelResponse(
    val code: Int = 0,
    val config: Config? = null
) {
    data class Config(
        val venus: String? = null,
        val vn2Hair: String? = null,
        val vn2Face: String? = null,
        val vn2Sky: String? = null,
        val vn2Portrait: String? = null,
        val vn2Head: String? = null,
        val vn2Clothes: String? = null,
        val vn2Animal: String? = null,
        val vn2Comic: String? = null,
        val vn2Cartoon: String? = null
    )
}
