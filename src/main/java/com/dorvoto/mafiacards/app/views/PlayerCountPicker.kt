package com.dorvoto.mafiacards.app.views

import android.content.Context
import android.util.AttributeSet
import android.widget.NumberPicker

/**
 * A NumberPicker whose value is the player count; only the user's changes reach the listener.
 */
class PlayerCountPicker @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : NumberPicker(context, attrs) {

    var cardCount: Int
        get() = value
        set(count) {
            value = count
        }

    var onCountChangedListener: ((Int) -> Unit)? = null

    init {
        setOnValueChangedListener { _, _, newVal -> onCountChangedListener?.invoke(newVal) }
    }

}
