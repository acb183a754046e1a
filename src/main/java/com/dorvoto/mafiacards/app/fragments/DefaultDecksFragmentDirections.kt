/*
 * Builds the single navigation action from the default decks screen to the names screen, carrying
 * a player count and a deck id. The private action class supplies the action id and packs both
 * values into a Bundle under the keys "playersCount" and "deckId". The ActionFactory companion is
 * the only way to create the action, since the outer constructor is private.
 */
package com.dorvoto.mafiacards.app.fragments

import android.os.Bundle
import androidx.navigation.NavDirections
import com.dorvoto.mafiacards.app.R

class DefaultDecksFragmentDirections private constructor() {
  private class ActionDefaultDecksFragmentToNamesFragment(
    public val playersCount: Int,
    public val deckId: Int,
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.action_defaultDecksFragment_to_namesFragment

    public override fun getArguments(): Bundle {
        val result = Bundle()
        result.putInt("playersCount", this.playersCount)
        result.putInt("deckId", this.deckId)
        return result
      }

    public override fun equals(other: Any?): Boolean {
      if (this === other) {
        return true
      }
      if (other !is ActionDefaultDecksFragmentToNamesFragment) {
        return false
      }

      if (playersCount != other.playersCount) {
        return false
      }
      if (deckId != other.deckId) {
        return false
      }
      return true
    }

    /**
     * Uses the same scheme as the deck screen's action, so playersCount 10 and deckId 1 give 31 *
     * 10 + 1 = 311.
     */
    public override fun hashCode(): Int {
      var result = playersCount
      result = 31 * result + deckId
      return result
    }

    public override fun toString(): String {
      return "ActionDefaultDecksFragmentToNamesFragment(playersCount=${playersCount}, deckId=${deckId})"
    }
  }

  public companion object ActionFactory {
    public fun toNames(playersCount: Int, deckId: Int): NavDirections =
        ActionDefaultDecksFragmentToNamesFragment(playersCount, deckId)
  }
}
