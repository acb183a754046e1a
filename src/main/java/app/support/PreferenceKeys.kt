package app.support

/**
 * Keys of the values AppHelper keeps in its preferences.
 */
object PreferenceKeys {
    fun runCountKey() = "run_count"

    fun levelKey() = "review_level"

    fun introKey() = "review_done"
}
