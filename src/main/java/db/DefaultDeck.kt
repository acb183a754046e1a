package db

import app.db.CardSnapshot

/**
 * The built-in deck for one player count.
 */
class DefaultDeck(val cards: List<CardSnapshot>)
