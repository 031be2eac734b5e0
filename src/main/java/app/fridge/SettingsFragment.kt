/*
 * Shows the settings screen and, once the activity exists, wires each control to a listener with a
 * fixed action code. Theme controls get theme codes when MainActivity reports a subscription, and
 * premium-screen codes otherwise, with the premium groups dimmed. The listeners call back into
 * replaceFragment and applyTheme. applyTheme stores the chosen name under "theme" in the
 * "smartfridgePrefs" preferences and then relaunches the activity.
 */
package app.fridge

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.google.firebase.auth.FirebaseAuth
import com.pelvenor.smartfridge.MainActivity
import com.pelvenor.smartfridge.R
import unnamed.DateStyleClickListener

class SettingsFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.setting_fragment, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Detach, attach and replace go into one transaction that is committed together, leaving the
     * target in frameLayout. An attached activity is required, since activity!! throws otherwise.
     */
    fun replaceFragment(target: Fragment) {
        val transaction = activity!!.supportFragmentManager.beginTransaction()

        transaction.detach(target)
        transaction.attach(target)
        transaction.replace(R.id.frameLayout, target)
        transaction.commit()
    }
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val prefs = getActivity()?.getSharedPreferences("smartfridgePrefs", Context.MODE_PRIVATE)
        // A missing "datestyle" value counts as "world". A stored value other than "world" or "us"
        // leaves both radio buttons unchecked.
        val style = prefs?.getString("datestyle", "world")!!
        if (style == "world")
            requireView().findViewById<RadioButton>(R.id.WorldStyleBtn).isChecked = true
        else
            if (style == "us")
                requireView().findViewById<RadioButton>(R.id.USStyleBtn).isChecked = true

        // US style passes code 0 to its listener and World style passes code 1.
        requireView().findViewById<RadioButton>(R.id.USStyleBtn).setOnClickListener(DateStyleClickListener(0,this))
        requireView().findViewById<RadioButton>(R.id.WorldStyleBtn).setOnClickListener(DateStyleClickListener(1,this))

        // Default light, default dark and Easter are wired the same way whatever the subscription
        // state.
        requireView().findViewById<Button>(R.id.chipDefaultLight).setOnClickListener(SettingsClickListener(10,this))
        requireView().findViewById<Button>(R.id.chipDefaultDark).setOnClickListener(SettingsClickListener(13,this))
        requireView().findViewById<ImageButton>(R.id.buttonEaster).setOnClickListener(SettingsClickListener(14,this))

        // With a subscription, each premium control gets the code that applies its theme. For
        // example, chipPinkLight gets 17, which SettingsClickListener maps to
        // applyTheme("pinkLight").
        if ((getActivity() as MainActivity).checkSubscription() )
        {
            requireView().findViewById<ImageButton>(R.id.buttonPepper).setOnClickListener(SettingsClickListener(15,this))
            requireView().findViewById<ImageButton>(R.id.buttonGalaxy).setOnClickListener(SettingsClickListener(16,this))

            requireView().findViewById<Button>(R.id.chipPinkLight).setOnClickListener(SettingsClickListener(17,this))
            requireView().findViewById<Button>(R.id.chipPinkDark).setOnClickListener(SettingsClickListener(18,this))
            requireView().findViewById<Button>(R.id.chipGreenLight).setOnClickListener(SettingsClickListener(19,this))
            requireView().findViewById<Button>(R.id.chipGreenDark).setOnClickListener(SettingsClickListener(20,this))
            requireView().findViewById<Button>(R.id.chipPurpleLight).setOnClickListener(SettingsClickListener(0,this))
            requireView().findViewById<Button>(R.id.chipPurpleDark).setOnClickListener(SettingsClickListener(1,this))
        }
        else
        {
            // The subscription is queried a second time here. When it is false, the same controls
            // get codes 2 to 9, each of which opens PremiumFragment instead of changing the theme.
            if (!(getActivity() as MainActivity).checkSubscription() )
            {
                requireView().findViewById<ImageButton>(R.id.buttonPepper).setOnClickListener(SettingsClickListener(2,this))
                requireView().findViewById<ImageButton>(R.id.buttonGalaxy).setOnClickListener(SettingsClickListener(3,this))

                requireView().findViewById<Button>(R.id.chipPinkLight).setOnClickListener(SettingsClickListener(4,this))
                requireView().findViewById<Button>(R.id.chipPinkDark).setOnClickListener(SettingsClickListener(5,this))
                requireView().findViewById<Button>(R.id.chipGreenLight).setOnClickListener(SettingsClickListener(6,this))
                requireView().findViewById<Button>(R.id.chipGreenDark).setOnClickListener(SettingsClickListener(7,this))
                requireView().findViewById<Button>(R.id.chipPurpleLight).setOnClickListener(SettingsClickListener(8,this))
                requireView().findViewById<Button>(R.id.chipPurpleDark).setOnClickListener(SettingsClickListener(9,this))

                // Half opacity is set on the three premium groups, but their controls stay
                // clickable and lead to the premium screen.
                requireView().findViewById<LinearLayout>(R.id.chipGroupThemePremium).alpha = 0.5F
                requireView().findViewById<LinearLayout>(R.id.chipGroupThemePremium2).alpha = 0.5F
                requireView().findViewById<LinearLayout>(R.id.chipGroupImageThemePremium).alpha = 0.5F
            }
        }

        // Account deletion (code 11) and sign-out (code 12) are wired for every user.
        requireView().findViewById<Button>(R.id.buttonDeleteAccount).setOnClickListener(SettingsClickListener(11,this))
        requireView().findViewById<Button>(R.id.buttonSignOut).setOnClickListener(SettingsClickListener(12,this))

        // Both lines need a signed-in Firebase user; with none, currentUser!! throws.
        requireView().findViewById<TextView>(R.id.textName).text = "Name: " + FirebaseAuth.getInstance().currentUser!!.displayName
        requireView().findViewById<TextView>(R.id.textEmail).text = "Email: " + FirebaseAuth.getInstance().currentUser!!.email
   }

   fun applyTheme(newTheme: String)
   {
        val editor: SharedPreferences.Editor =  context!!.getSharedPreferences(
            "smartfridgePrefs",
            Context.MODE_PRIVATE
       ).edit()
        editor.putString("theme",newTheme)
        // apply() writes the preference to disk asynchronously, but the in-memory value is already
        // updated before the activity restarts below.
        editor.apply()

        // Restart the activity so the new theme is applied
        val intent = activity!!.intent
        // CLEAR_TASK combined with NEW_TASK clears the task's existing activities before the
        // reused intent starts a fresh one.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK

        // finish() runs before startActivity, so the current instance is closing while the
        // relaunched one starts from the same intent.
        activity!!.finish()
        startActivity(intent)
    }

}
