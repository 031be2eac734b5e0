/*
 * Runs the app's main screen. It applies the theme saved in the shared preferences file, shows a
 * one-time release-notes dialog, creates the reminder notification channel, and swaps fragments
 * into the frame layout when a bottom navigation item is chosen or the launching intent's
 * "fragment" extra asks for one. Each creation and resume builds and connects a billing client;
 * once setup succeeds, checkSubscription queries subscription purchases, records the result under
 * "sb" and shows or hides the ad banner. onResume also opens the login screen when no Firebase
 * user is signed in, and the back key must be pressed twice within two seconds to save items and
 * exit.
 */
package com.pelvenor.smartfridge

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Handler
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

import app.fridge.GroupFragment
import app.fridge.ItemListActivity
import app.fridge.NotificationFragment
import app.fridge.PremiumFragment
import app.fridge.SettingsFragment

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.auth.FirebaseAuth

class MainActivity : AppCompatActivity(), PurchasesUpdatedListener {

    /**
     * Holds each view found by findViewById under its id, so later lookups of the same id return
     * the first result without searching the hierarchy again.
     */
    private val viewCache = HashMap<Int, View>()

    fun findViewCached(id: Int): View {
        return viewCache.getOrPut(id) { findViewById(id) }
    }

    /**
     * Set by the first back press and cleared by a delayed task two seconds later; a second press
     * while it is true exits the app.
     */
    private var backPressedOnce = false

    /**
     * Assigned only in initBillingClient, which must run before checkSubscription or onDestroy
     * touch it; each call replaces the previous instance.
     */
    private lateinit var billingClient: BillingClient

    /**
     * Every selection creates a new fragment instance, so switching tabs starts the fragment
     * fresh; an unknown id returns true without changing the screen.
     */
    val navigationListener: BottomNavigationView.OnNavigationItemSelectedListener =
        object : BottomNavigationView.OnNavigationItemSelectedListener {
            override fun onNavigationItemSelected(item: MenuItem): Boolean {
                var fragment: Fragment? = null
                when (item.itemId) {
                    R.id.NavHome -> fragment = ItemListActivity()
                    R.id.NavReminder -> fragment = NotificationFragment()
                    R.id.NavStore -> fragment = PremiumFragment()
                    R.id.NavSetting -> fragment = SettingsFragment()
                    R.id.NavUser -> fragment = GroupFragment()
                    else -> return true
                }
                showFragment(fragment)
                return true
            }

        }

    /**
     * Returns true only when an acknowledged purchase with sku "main_subscription" is found; it is
     * called from the billing setup callback once the connection reports success.
     */
    fun checkSubscription(): Boolean {

        // Reads the purchases the billing client holds for the subscription product type "subs".
        val purchasesResult: Purchase.PurchasesResult = billingClient.queryPurchases("subs")

        val list: List<Purchase>? = purchasesResult.purchasesList
        val prefs = getSharedPreferences("smartfridgePrefs", Context.MODE_PRIVATE)
        val prefsEditor = prefs.edit()

        // A null or empty list counts as not subscribed: the flag is cleared, ads are initialised
        // and the banner is loaded and made visible.
        if (list == null || list.size == 0) {
            prefsEditor.putBoolean("sb", false).apply();

            // No subscription: initialise ads and show the banner
            MobileAds.initialize(this) {}
            val adRequest: AdRequest = AdRequest.Builder().build()

            (findViewCached(R.id.adView) as AdView).loadAd(adRequest)
            val adView: AdView = findViewCached(R.id.adView) as AdView
            adView.setVisibility(View.VISIBLE)

            return false

        } else {

            // The loop stops at the first matching acknowledged purchase. If only unacknowledged
            // or other-sku purchases exist, it falls through to the final false without touching
            // the preference or the banner visibility.
            for ( purchase in list ) {

                if( purchase.sku == "main_subscription" ) {

                    val bool: Boolean = purchase.isAcknowledged;

                    if (bool == true) {
                        val adView = findViewCached(R.id.adView) as AdView
                        adView.setVisibility(View.GONE)

                        prefsEditor.putBoolean("sb", true).apply();
                        return true
                    }
                }
            }

        }

        return false
    }

    /**
     * Replaces whatever fragment sits in the frame layout. The argument must be non-null, which
     * each caller meets because every path assigns a fragment before calling.
     */
    private fun showFragment(fragment: Fragment?) {
        val fragmentManager: FragmentManager = supportFragmentManager
        val fragmentTransaction: FragmentTransaction =
            fragmentManager.beginTransaction()
        fragmentTransaction.replace(R.id.frameLayout, fragment!!, null)
        fragmentTransaction.commit()
    }

    /**
     * Reports purchase changes to this activity and connects asynchronously. The subscription
     * check waits for response code 0, so nothing is checked if setup fails or the service
     * disconnects.
     */
    fun initBillingClient() {
        billingClient = BillingClient.newBuilder(applicationContext)
            .enablePendingPurchases()
            .setListener(this)
            .build()
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode == 0) {
                    checkSubscription()
                }
            }

            override fun onBillingServiceDisconnected() {
            }
        })
    }

    /**
     * Hides the soft keyboard on every touch while any view has focus, then dispatches the event
     * normally so the touch still reaches its target.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (currentFocus != null) {
            val imm = this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(currentFocus!!.windowToken, 0)
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Example: a press at time 0 sets the flag and shows the toast. A second press at 1.5 s saves
     * the fridge items and closes every activity in the task. A second press at 2.5 s finds the
     * flag already cleared and only starts the cycle again.
     */
    override fun onBackPressed() {
        if (backPressedOnce) {
            FridgeContent.saveItems()
            finishAffinity()
            return
        }
        backPressedOnce = true
        Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show()
        // Handler() binds to the current thread's looper, here the main thread, so the reset runs
        // on the UI thread.
        Handler().postDelayed( { backPressedOnce = false }, 2000);
    }

    /**
     * The theme is set before setContentView so its styles apply to the inflated layout.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val prefs: SharedPreferences? = getSharedPreferences("smartfridgePrefs", MODE_PRIVATE)
        // A missing key reads as "light"; any value not listed keeps the activity's default theme.
        when (prefs?.getString("theme", "light")!!) {
            "easter" -> setTheme(R.style.Easter)
            "galaxy" -> setTheme(R.style.Galaxy)
            "pepper" -> setTheme(R.style.Pepper)
            "purpleDark" -> setTheme(R.style.PurpleDark)
            "pinkDark" -> setTheme(R.style.PinkDark)
            "greenLight" -> setTheme(R.style.GreenLight)
            "pinkLight" -> setTheme(R.style.PinkLight)
            "dark" -> setTheme(R.style.DarkTheme)
            "light" -> setTheme(R.style.AppTheme)
            "purpleLight" -> setTheme(R.style.PurpleLight)
            "greenDark" -> setTheme(R.style.GreenDark)
        }

        setContentView(R.layout.activity_main)

        val prefsWhatsNew = getSharedPreferences("smartfridgePrefs", MODE_PRIVATE)
        if (prefsWhatsNew != null) {
            // A missing whatsNew key reads as 1, so the dialog appears on first run. The flag is
            // written as 0 right after show() rather than on dismissal, and the dialog can be
            // closed only through its OK button because it is not cancelable.
            if ( prefsWhatsNew.getInt("whatsNew", 1) == 1 ) {
                val dialog = AlertDialog.Builder(this)
                val basicDialog = dialog.setMessage("1. Expiry Date Entry is now optional \uD83C\uDF89\n\n2. Items that do not have a photo are now removed from the barcode search \uD83D\uDCF7\n\n3. It is now possible to search for an item by typing the barcode (useful for users who have phones with barcode scanners or have no camera)\n\n4. Some crash and bug fixes \uD83D\uDD27\n\nNOTE: User defined storage locations are now in testing phase. The update can be expected in the near future.\n\n")
                    .setTitle("What's new in version 1.5")
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok) { dialogInterface, _ -> dialogInterface.dismiss() }
                    .setIcon(R.mipmap.icon)
                basicDialog.show()
                val prefsWhatsNewEditor: SharedPreferences.Editor =
                    getSharedPreferences("smartfridgePrefs", MODE_PRIVATE).edit()
                prefsWhatsNewEditor.putInt("whatsNew", 0).apply()
            }
        }

        initBillingClient()

        // Obtain the FirebaseAnalytics instance.
        val firebaseAnalytics: FirebaseAnalytics = FirebaseAnalytics.getInstance(this)

        //Check android version and initialise reminder notification channel
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            val name: CharSequence = getString(R.string.channel_name)
            val description: String = getString(R.string.channel_description)
            val importance: Int = NotificationManager.IMPORTANCE_DEFAULT
            // Creating a channel with the same "reminder" id again does not add a second channel,
            // so running this on every creation leaves one channel.
            val channel = NotificationChannel("reminder", name, importance)
            channel.description = description
            val notificationManager: NotificationManager =
                getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)
        }


        val bottomNavigation = findViewById<BottomNavigationView>(R.id.BottomnavigationView)
        bottomNavigation.setOnNavigationItemSelectedListener(navigationListener)

        //Open the reminder fragment or the shopping list if the intent asks for it

        val destination: String? = getIntent().getStringExtra("fragment")

        // The storage preference is written before the item list fragment is created: "Shopping
        // List" for the shoppinglist extra, "Fridge" when no extra is given. Any other extra value
        // shows no fragment from here.
        if (destination != null) {
            when (destination) {
                "notificationFragment" -> showFragment( NotificationFragment() )
                "shoppinglist" -> {
                    val prefsStorage: SharedPreferences.Editor = getSharedPreferences("smartfridgePrefs",
                        MODE_PRIVATE).edit()
                    prefsStorage.putString("storage", "Shopping List").apply()
                    showFragment( ItemListActivity() )
                }
                else -> {
                }
            }
        } else {
            val prefsStorage: SharedPreferences.Editor = getSharedPreferences("smartfridgePrefs",
                MODE_PRIVATE).edit()
            prefsStorage.putString("storage", "Fridge").apply()
            showFragment( ItemListActivity() )
        }

    }

    override fun onResume() {
        super.onResume()

        val auth: FirebaseAuth = FirebaseAuth.getInstance()

        // Starting the login screen does not finish this activity, so it stays beneath it on the
        // back stack.
        if (auth.getCurrentUser() == null) {
            val login = Intent(this, LoginActivity::class.java)
            startActivity(login)
        }

        // Calling this here as well re-checks the subscription each time the activity returns to
        // the foreground.
        initBillingClient()

    }

    /**
     * Purchase updates are not handled; subscription state is refreshed only by checkSubscription
     * after a connection.
     */
    override fun onPurchasesUpdated( billingResult: BillingResult?, purchases: MutableList<Purchase>? ) {
    }

    override fun onDestroy() {
        super.onDestroy()
        // Ends the connection of the most recently built client.
        billingClient.endConnection()
    }

}
