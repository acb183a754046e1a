/*
 * Shows the preferences from R.xml.settings and adds behaviour for two keys. A change to
 * "pref_theme" clears the card cache and recreates the hosting MainActivity, and a tap on
 * "pref_rate" opens a choice dialog. The change listener is registered in onResume and removed in
 * onPause, so only changes made while the fragment is resumed reach it. The theme preference opens
 * a ThemePickerDialog targeted back at this fragment, while every other preference dialog falls
 * through to the default handling.
 */
package com.dorvoto.mafiacards.app.fragments

import android.content.SharedPreferences
import android.os.Bundle
import android.os.Handler
import androidx.appcompat.app.AlertDialog
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.dorvoto.mafiacards.app.R
import com.dorvoto.mafiacards.app.activity.MainActivity
import app.db.CardCache
import app.support.AppHelper
import theme.ThemePickerDialog

class SettingsFragment : PreferenceFragmentCompat(),
    SharedPreferences.OnSharedPreferenceChangeListener {
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(R.xml.settings)
    }

    override fun onPause() {
        // Unregistering before super.onPause keeps this listener active for the whole resumed
        // period and no longer.
        preferenceManager.sharedPreferences
            .unregisterOnSharedPreferenceChangeListener(this)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        preferenceManager.sharedPreferences
            .registerOnSharedPreferenceChangeListener(this)
    }

    /**
     * Only "pref_theme" is handled. Changes to every other key are ignored here.
     */
    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences, key: String) {
        if ("pref_theme" == key) {
            CardCache.clearCache()
            // Recreate the activity so the new theme is applied
            (activity as MainActivity).run {
                // Posting the recreate() defers it until the current preference-change callback
                // has returned. Handler() binds to the current thread's looper. The cast throws if
                // the host is not a MainActivity.
                Handler().post { recreate() }
            }
        }
    }

    override fun onDisplayPreferenceDialog(preference: Preference) {
        val dialog: ThemePickerDialog? = when (preference.key) {
            "pref_theme" -> ThemePickerDialog.newInstance(preference.key)
            else -> null
        }
        // apply returns the non-null dialog, so super.onDisplayPreferenceDialog runs only when the
        // key gave no dialog.
        dialog?.let {
            it.apply {
                setTargetFragment(this@SettingsFragment, 0)
                // fragmentManager must be non-null here or the `!!` throws.
                show(
                    this@SettingsFragment.fragmentManager!!,
                    "android.support.v7.preference.PreferenceFragment.DIALOG"
                )
            }
        } ?: super.onDisplayPreferenceDialog(preference)
    }

    override fun onPreferenceTreeClick(preference: Preference): Boolean {
        when (preference.key) {
            "pref_rate" -> {
                showRateDialog()
                return true
            }
        }
        return super.onPreferenceTreeClick(preference)
    }

    private fun showRateDialog() {
        AlertDialog.Builder(
            requireContext()
        )
            .setTitle(R.string.title_evaluate_the_app_panel)
            .setSingleChoiceItems(R.array.rate_entries, -1) { dialog, i ->
                if (i == 0) {
                    AppHelper.rateApp(requireActivity())
                } else {
                    AppHelper.contactSupport(requireActivity())
                }
                dialog.dismiss()
            }
            .create()
            .run { show() }
    }
}
