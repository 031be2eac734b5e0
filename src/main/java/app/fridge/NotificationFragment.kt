/*
 * Lets the user switch a daily reminder on or off and shows the latest notification text. When the
 * activity is created, the switch is set from the "notifications" preference. A listener then
 * schedules or cancels a repeating AlarmManager broadcast to AlarmReceiver and records "on" or
 * "off" under the same key. onResume fills the text view from the "notification" key, or shows the
 * noNotifications string when that key is absent.
 */
package app.fridge

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.Switch
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.pelvenor.smartfridge.AlarmReceiver
import com.pelvenor.smartfridge.R
import java.util.Calendar

class NotificationFragment : Fragment() {
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        var sharedPref = activity?.getSharedPreferences("smartfridgePrefs", Context.MODE_PRIVATE)
        // The "off" default leaves the switch unchecked on first launch. A stored value other than
        // "on" or "off" leaves the switch as the layout sets it.
        var notification = sharedPref?.getString("notifications", "off")!!
        if(notification == "on"){
            requireView().findViewById<Switch>(ViewIds.BtnSwitch).setChecked(true)
        }else if(notification == "off"){
            requireView().findViewById<Switch>(ViewIds.BtnSwitch).setChecked(false)
        }
        // The listener is attached after the initial setChecked call, so restoring the saved state
        // does not schedule or cancel the alarm again.
        requireView().findViewById<Switch>(ViewIds.BtnSwitch).setOnCheckedChangeListener(object: CompoundButton.OnCheckedChangeListener{
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                if(isChecked){
                    // daily reminder starting at 8:00
                    val alarmMgr = context!!.getSystemService(Context.ALARM_SERVICE) as AlarmManager
                    val alarmIntent = Intent(context, AlarmReceiver::class.java)
                    // Both branches use request code 0 and the same explicit intent. The
                    // PendingIntent built when switching off therefore matches the scheduled one,
                    // and cancel() removes it.
                    val alarmPendingIntent = PendingIntent.getBroadcast(context, 0,
                        alarmIntent, 0)
                    // This is 08:00:00 today, or tomorrow once that time has passed, since
                    // AlarmManager delivers a past trigger right away.
                    val calendar: Calendar = Calendar.getInstance().apply {
                        timeInMillis = System.currentTimeMillis()
                        set(Calendar.HOUR_OF_DAY, 8)
                        set(Calendar.MINUTE, 0)
                        set(Calendar.SECOND, 0)
                        // At 09:30 the computed 08:00 today has already passed, so the first
                        // trigger moves to 08:00 tomorrow. At 07:15 it stays at 08:00 today.
                        if (timeInMillis <= System.currentTimeMillis()) add(Calendar.DAY_OF_MONTH, 1)
                    }
                    // The inexact repeat lets the system shift delivery to batch alarms, and
                    // RTC_WAKEUP wakes the device for each one-day occurrence.
                    alarmMgr.setInexactRepeating(AlarmManager.RTC_WAKEUP, calendar.timeInMillis, AlarmManager.INTERVAL_DAY, alarmPendingIntent)
                    var sharedPref = context!!.getSharedPreferences("smartfridgePrefs", Context.MODE_PRIVATE)
                    val editor = sharedPref.edit()
                    editor.putString("notifications", "on")
                    editor.apply()
                }else{
                    val alarmMgr = context!!.getSystemService(Context.ALARM_SERVICE) as AlarmManager
                    val alarmIntent = Intent(context, AlarmReceiver::class.java)
                    val alarmPendingIntent = PendingIntent.getBroadcast(context, 0,
                        alarmIntent, 0)
                    alarmMgr.cancel(alarmPendingIntent)
                    var sharedPref = context!!.getSharedPreferences("smartfridgePrefs", Context.MODE_PRIVATE)
                    val editor = sharedPref.edit()
                    editor.putString("notifications", "off")
                    editor.apply()
                }
            }
        })
    }
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.notification_fragment, container, false)
    }
    override fun onResume() {
        super.onResume()
        var sharedPref = activity?.getSharedPreferences("smartfridgePrefs", Context.MODE_PRIVATE)
        requireView().findViewById<TextView>(ViewIds.TextNotification).setText(sharedPref?.getString("notification", getString(R.string.noNotifications))!!)
    }
}
