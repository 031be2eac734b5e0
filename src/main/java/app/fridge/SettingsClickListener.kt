/*
 * Turns one integer action code into a settings operation when its view is clicked: saving a theme
 * name, opening the premium screen, deleting the account or signing out. The owning
 * SettingsFragment supplies the code and also the methods that carry each operation out, so the
 * listener keeps no state beyond those two values.
 */
package app.fridge

import android.view.View
import android.widget.CheckBox

import com.firebase.ui.auth.AuthUI
import com.pelvenor.smartfridge.R

// action selects which settings control was clicked
class SettingsClickListener(action: Int,settings :SettingsFragment): View.OnClickListener {

    val settings = settings
    val action = action

    /**
     * Codes 0 to 20 are handled, and any other code throws NullPointerException on click. Codes 2
     * to 9 all open a new PremiumFragment, whichever control carried them.
     */
    override fun onClick(view: View?) {
        when (action) {
            0 -> { settings.applyTheme("purpleLight")}
            1 -> { settings.applyTheme("purpleDark")}
            2 -> { settings.replaceFragment(PremiumFragment())}
            3 -> { settings.replaceFragment(PremiumFragment())}
            4 -> { settings.replaceFragment(PremiumFragment())}
            5 -> { settings.replaceFragment(PremiumFragment())}
            6 -> { settings.replaceFragment(PremiumFragment())}
            7 -> { settings.replaceFragment(PremiumFragment())}
            8 -> { settings.replaceFragment(PremiumFragment())}
            9 -> { settings.replaceFragment(PremiumFragment())}
            10 -> { settings.applyTheme("light")}
            11 -> {
                // Deletion runs only once the confirmation checkbox is ticked. If it is unticked,
                // an error is set on the checkbox and nothing else happens.
                val deleteCheckBox = settings.requireView().findViewById<CheckBox>(R.id.CheckboxDelete)
                if (deleteCheckBox.isChecked==false)
                    settings.requireView().findViewById<CheckBox>(R.id.CheckboxDelete).error = ""
                else
                {
                    val auth = AuthUI.getInstance()
                    // The success and failure callbacks both receive the fragment. The activity
                    // must still be attached, or the !! throws.
                    auth.delete(settings.activity!!.applicationContext)!!.addOnSuccessListener(
                        DeleteSuccessCallback<Void>(settings)
                    )
                        .addOnFailureListener(
                            DeleteFailureCallback(
                                settings
                            )
                        )
                }
            }
            12 -> {
                AuthUI.getInstance().signOut(settings.activity!!.applicationContext)!!.addOnCompleteListener(SignOutCallback<Void>(settings))
            }
            13 -> { settings.applyTheme("dark")}
            14 -> { settings.applyTheme("easter")}
            15 -> { settings.applyTheme("pepper")}
            16 -> { settings.applyTheme("galaxy")}
            17 -> { settings.applyTheme("pinkLight")}
            18 -> { settings.applyTheme("pinkDark")}
            19 -> { settings.applyTheme("greenLight")}
            20 -> { settings.applyTheme("greenDark")}
            else -> throw NullPointerException()
        }
    }
}
