package enums

/**
 * The rank that a user profile carries in its iRank.
 */
enum class UserRank(private val value: Int) {
    NORMAL(0),
    VIP(1);

    fun value(): Int = value
}
