package theme

import android.os.Bundle
import androidx.preference.ListPreferenceDialogFragmentCompat

/**
 * The list dialog of the game type preference; the chosen key is stored by the preference itself.
 */
class ThemePickerDialog : ListPreferenceDialogFragmentCompat() {

    companion object {
        fun newInstance(key: String): ThemePickerDialog {
            val dialog = ThemePickerDialog()
            dialog.arguments = Bundle(1).apply {
                putString("key", key)
            }
            return dialog
        }
    }

}
