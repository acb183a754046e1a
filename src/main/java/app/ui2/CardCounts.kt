/*
 * Counts the entries that share the given item's id.
 */
package app.ui2

import app.db.Describable

fun List<Describable>.countCopies(card: Describable) = count { it.id == card.id }
