/*
 * Builds the navigation action from the names screen to the take-cards screen. Its Bundle carries
 * only a deck id, under the key "deckId". The action is created through the ActionFactory
 * companion and compares by that id alone.
 */
package com.dorvoto.mafiacards.app.fragments

import android.os.Bundle
import androidx.navigation.NavDirections
import com.dorvoto.mafiacards.app.R

class NamesFragmentDirections private constructor() {
  private class ActionNamesFragmentToTakeCardsFragment(
    public val deckId: Int,
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.action_namesFragment_to_takeCardsFragment

    public override fun getArguments(): Bundle {
        val result = Bundle()
        result.putInt("deckId", this.deckId)
        return result
      }

    public override fun equals(other: Any?): Boolean {
      if (this === other) {
        return true
      }
      if (other !is ActionNamesFragmentToTakeCardsFragment) {
        return false
      }

      if (deckId != other.deckId) {
        return false
      }
      return true
    }

    /**
     * The id itself serves as the hash, which is consistent with equals comparing only deckId.
     */
    public override fun hashCode(): Int = deckId

    public override fun toString(): String =
        "ActionNamesFragmentToTakeCardsFragment(deckId=${deckId})"
  }

  public companion object ActionFactory {
    public fun toTakeCards(deckId: Int): NavDirections = ActionNamesFragmentToTakeCardsFragment(
        deckId)
  }
}
