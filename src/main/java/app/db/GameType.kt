package app.db

/**
 * The two games; key is what preference pref_theme stores.
 */
enum class GameType(val key: String, val label: String) {
    Mafia("mafia", "Mafia"),
    Werewolf("werewolf", "Werewolf")
}
