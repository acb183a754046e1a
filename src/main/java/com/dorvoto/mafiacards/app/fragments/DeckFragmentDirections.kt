/*
 * Builds the navigation actions that leave the deck screen: one goes to the names screen and one
 * to card editing. Each action is a private NavDirections class that pairs a fixed action id from
 * R with a Bundle of its arguments. The ActionFactory companion is the only way to create them,
 * because the outer class cannot be instantiated. Equality and hash codes are based on the
 * argument values, so two actions with the same arguments compare equal.
 */
package com.dorvoto.mafiacards.app.fragments

import android.os.Bundle
import androidx.navigation.NavDirections
import com.dorvoto.mafiacards.app.R

class DeckFragmentDirections private constructor() {
  private class ActionDeckFragmentToNamesFragment(
    public val playersCount: Int,
    public val deckId: Int,
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.action_deckFragment_to_namesFragment

    /**
     * The destination reads these values by key, so "playersCount" and "deckId" must match the
     * argument names declared for it.
     */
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
      if (other !is ActionDeckFragmentToNamesFragment) {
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
     * Combines both fields with multiplier 31; for example, playersCount 8 and deckId 2 give 31 *
     * 8 + 2 = 250.
     */
    public override fun hashCode(): Int {
      var result = playersCount
      result = 31 * result + deckId
      return result
    }

    public override fun toString(): String {
      return "ActionDeckFragmentToNamesFragment(playersCount=${playersCount}, deckId=${deckId})"
    }
  }

  private class ActionDeckFragmentToEditCardFragment(
    public val cardId: String,
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.action_deckFragment_to_editCardFragment

    public override fun getArguments(): Bundle {
        val result = Bundle()
        result.putString("cardId", this.cardId)
        return result
      }

    public override fun equals(other: Any?): Boolean {
      if (this === other) {
        return true
      }
      if (other !is ActionDeckFragmentToEditCardFragment) {
        return false
      }

      if (cardId != other.cardId) {
        return false
      }
      return true
    }

    public override fun hashCode(): Int = cardId.hashCode()

    public override fun toString(): String =
        "ActionDeckFragmentToEditCardFragment(cardId=${cardId})"
  }

  public companion object ActionFactory {
    public fun toNames(playersCount: Int, deckId: Int): NavDirections =
        ActionDeckFragmentToNamesFragment(playersCount, deckId)

    public fun toEditCard(cardId: String): NavDirections = ActionDeckFragmentToEditCardFragment(
        cardId)
  }
}
