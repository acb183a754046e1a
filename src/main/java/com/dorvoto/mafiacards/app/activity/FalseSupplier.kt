/*
 * Stateless function object that always returns false; MainActivity uses it as its navigate-up
 * fallback.
 */
package com.dorvoto.mafiacards.app.activity

object FalseSupplier: () -> Boolean {
    override fun invoke(): Boolean {
        return false
    }
}
