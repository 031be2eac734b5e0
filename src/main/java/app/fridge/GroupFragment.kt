/*
 * Shows and changes the signed-in user's group membership, switching between four layouts:
 * create/join forms, group management, or a waiting screen. The choice is driven by the keys "gid"
 * and "connection" in the "smartfridgePrefs" shared preferences, which this fragment's methods and
 * the listeners it hands an editor to read and write. Button clicks go through ButtonClickListener
 * or the create dialog; for non-subscribers each action first goes through showRewardedAd, while
 * subscribers call generateInviteCode, createGroup, joinGroup or leaveGroup directly. Those
 * methods write Firestore documents under "groups", "invites" and "users" and finish in
 * asynchronous listeners. onCreateView must inflate the layout before onActivityCreated wires the
 * buttons, and onResume then calls updateLayout.
 */
package app.fridge

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdCallback
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.QuerySnapshot
import com.pelvenor.smartfridge.MainActivity
import com.pelvenor.smartfridge.R
import java.security.SecureRandom

class GroupFragment : Fragment() {

    /**
     * Set by the create dialog before createGroup or the ad runs; "Yes" stores true and "No"
     * stores false, and this is the only difference between the two answers.
     */
    var bringItems = false
    /**
     * Assigned only by loadRewardedAd; onActivityCreated calls that under the same
     * checkSubscription test that guards every showRewardedAd call.
     */
    lateinit var rewardedAd: RewardedAd
    private val viewCache = HashMap<Int, View?>()

    // The listeners and reset tasks look views up here; each id is looked up once.
    fun findCachedViewById(id: Int): View? {
        // getOrPut also runs the lambda when the stored value is null, so a lookup made before the
        // view exists is retried on the next call rather than cached as null.
        return viewCache.getOrPut(id) { view?.findViewById(id) }
    }


    // Click handler for the generate, share, join and leave buttons
    internal class ButtonClickListener(private val which: Int, private val fragment: GroupFragment) :
        View.OnClickListener {
        /**
         * Index 0 is generate, 1 is share, 2 is join and 3 is leave, matching the setup in
         * onActivityCreated. Any other value throws.
         */
        override fun onClick(view: View) {
            when (which) {
                0 -> {
                    // Each guarded branch sends non-subscribers through showRewardedAd with a tag
                    // naming the action, and calls the action directly for subscribers.
                    val activity = fragment.activity as MainActivity
                    if (!activity.checkSubscription()) {
                        fragment.showRewardedAd("generate")
                    } else {
                        fragment.generateInviteCode()
                    }
                }
                1 -> {
                    run {
                        val sendIntent = Intent()
                        sendIntent.action = Intent.ACTION_SEND
                        sendIntent.type = "text/plain"
                        // The shared message carries whatever text the TextBoxGID field holds at
                        // the moment of the click.
                        val textBoxGID = fragment.requireView().findViewById<EditText>(ViewIds.TextBoxGID)
                        val groupInviteCode: String = textBoxGID.text.toString()
                        val shareBody =
                            "Come join my group on Smart Fridge! Here is my group invite code: $groupInviteCode"
                        val shareSub = "Group invite code"
                        sendIntent.putExtra(Intent.EXTRA_SUBJECT, shareSub)
                        sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody)
                        fragment.startActivity(Intent.createChooser(sendIntent, "Share via"))
                    }
                }
                2 -> {
                    val textJoinGroupBox =
                        fragment.requireView().findViewById<EditText>(ViewIds.TextBoxJoin)
                    // An empty code only marks the field with an error; no ad is shown and
                    // joinGroup, which uses the text as a document id, is not reached.
                    if (TextUtils.isEmpty(textJoinGroupBox.text)) {
                        val editText: EditText =
                            fragment.requireView().findViewById<EditText>(ViewIds.TextBoxJoin)
                        editText.error = "Group code is required!"
                    } else {
                        val activity = fragment.activity as MainActivity
                        if (!activity.checkSubscription()) {
                            fragment.showRewardedAd("join")
                        } else {
                            fragment.joinGroup()
                        }
                    }
                }
                3 -> {
                    val activity = fragment.activity as MainActivity
                    if (!activity.checkSubscription()) {
                        fragment.showRewardedAd("leave")
                    } else {
                        fragment.leaveGroup()
                    }
                }
                else -> throw NullPointerException()
            }
        }
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)


        val activity = activity as MainActivity
        // Non-subscribers start with "connection" false, so updateLayout shows the waiting layout
        // until the rewarded ad loads, or fails to, and sets it back to true.
        if (!activity.checkSubscription()) {
            // SharedPreferences.apply updates the in-memory values at once, so the isConnected
            // read in onResume already sees false.
            val sharedPreferences = context!!.getSharedPreferences("smartfridgePrefs", Context.MODE_PRIVATE)
            val spEditor = sharedPreferences.edit()
            spEditor.putBoolean("connection", false)
            spEditor.apply()
            loadRewardedAd()
        }

        // Button Create Group activate
        val buttonCreateGroup = requireView().findViewById<Button>(ViewIds.buttonCreateGroup)

        // If they click the 'Create Group' Button
        // Create process starts
        //On click listener for creating group button
        buttonCreateGroup.setOnClickListener {

            // One listener serves both dialog buttons, told apart by the which argument.
            val dialogClickListener = DialogInterface.OnClickListener { dialog, which ->
                when (which) {
                    DialogInterface.BUTTON_POSITIVE -> {
                        bringItems = true

                        val activity = activity as MainActivity
                        if (!activity.checkSubscription()) {
                            showRewardedAd("create")
                        } else {
                            createGroup()
                        }
                    }
                    DialogInterface.BUTTON_NEGATIVE -> {
                        bringItems = false

                        val activity = activity as MainActivity
                        if (!activity.checkSubscription()) {
                            showRewardedAd("create")
                        } else {
                            createGroup()
                        }
                    }
                }
            }

            val builder = AlertDialog.Builder(buttonCreateGroup.context)
            builder.setMessage("Would you like to bring your items to the group?")
            builder.setPositiveButton("Yes", dialogClickListener)
            builder.setNegativeButton("No", dialogClickListener)
            builder.show()


        }

        //Generate code button gets set here
        val buttonGenerateCode = requireView().findViewById<Button>(ViewIds.buttonGenerateCode)
        // The integer passed here selects the branch in ButtonClickListener.onClick.
        buttonGenerateCode.setOnClickListener(ButtonClickListener(0,this))

        //Share invite code button is set here
        val shareCodeButton = requireView().findViewById<ImageButton>(ViewIds.ButtonShare)
        shareCodeButton.setOnClickListener(ButtonClickListener(1,this))


        //join group button is set here
        val buttonJoinGroup = requireView().findViewById<Button>(ViewIds.buttonJoinGroup)
        buttonJoinGroup.setOnClickListener(ButtonClickListener(2,this))

        //leave group button set here
        val leaveGroupButton = requireView().findViewById<Button>(ViewIds.ButtonLeaveGroup)
        leaveGroupButton.setOnClickListener(ButtonClickListener(3,this))
    }


    private fun showRewardedAd(action: String?) {
        // If the ad is not loaded yet, the requested action is dropped and only a new load starts;
        // the user has to tap again once it finishes.
        if (rewardedAd.isLoaded) {
            // The action tag travels with the fragment into the callback that handles the ad's
            // outcome.
            val adCallback: RewardedAdCallback = ProductQuery(this, action)
            rewardedAd.show(activity, adCallback)
        } else {
            loadRewardedAd()
        }

    }


    //updates layout, should be called immediately after a firebase read/write or something
    fun updateLayout() {
        // Three outcomes: gid set and connected shows management, not connected shows only the
        // waiting layout, otherwise the forms. For example gid "" with connection true gives the
        // create/join forms, and any gid with connection false gives the waiting layout.
        if (groupId != "" && isConnected) { // group exists and a member, make group management visible
            // A members snapshot listener is attached each time this branch runs, for example on
            // every onResume while in a group.
            FirebaseFirestore.getInstance().collection("groups")
                .document(groupId)
                .collection("members").addSnapshotListener(MembersListener<QuerySnapshot>(this))
            requireView().findViewById<LinearLayout>(ViewIds.LayoutCreateGroup).visibility =
                View.GONE
            requireView().findViewById<LinearLayout>(ViewIds.LayoutJoinGroup).visibility =
                View.GONE
            requireView().findViewById<LinearLayout>(ViewIds.LayoutGroupManagement).visibility =
                View.VISIBLE
        } else if(!isConnected){
            requireView().findViewById<LinearLayout>(ViewIds.LayoutCreateGroup).visibility =
                View.GONE
            requireView().findViewById<LinearLayout>(ViewIds.LayoutJoinGroup).visibility =
                View.GONE
            requireView().findViewById<LinearLayout>(ViewIds.LayoutGroupManagement).visibility =
                View.GONE
            requireView().findViewById<LinearLayout>(ViewIds.LayoutWaitingForConnection).visibility =
                View.VISIBLE
            // Returning here keeps the waiting layout visible; the other two branches fall through
            // to hide it below.
            return
        } else { // no group exists or not a member, show create/join forms
            requireView().findViewById<LinearLayout>(ViewIds.LayoutGroupManagement).visibility =
                View.GONE
            requireView().findViewById<LinearLayout>(ViewIds.LayoutCreateGroup).visibility =
                View.VISIBLE
            requireView().findViewById<LinearLayout>(ViewIds.LayoutJoinGroup).visibility =
                View.VISIBLE
        }
        requireView().findViewById<LinearLayout>(ViewIds.LayoutWaitingForConnection).visibility =
            View.GONE
    }

    //own func to get the current user's name
    val userName: String
        get() {
            val auth = FirebaseAuth.getInstance()
            // A null display name becomes the string "null" through toString on a nullable value.
            return auth.currentUser!!.displayName.toString()
        }

    // Resets layout after going back a fragment
    override fun onResume() {
        super.onResume()
        updateLayout()
    }

    //own func to return gid
    val groupId: String
        get() {
            val sharedPreferences = activity?.getSharedPreferences("smartfridgePrefs", Context.MODE_PRIVATE)
            // "" means no group. The !! throws when activity gave null.
            return sharedPreferences?.getString("gid", "")!!
        }
    val isConnected: Boolean
        get() {
            val sharedPreferences = activity?.getSharedPreferences("smartfridgePrefs", Context.MODE_PRIVATE)
            // A missing key counts as connected, so users who never had the flag written, such as
            // subscribers, go straight to the forms or management.
            return sharedPreferences?.getBoolean("connection", true)!!
        }


    //get invite code
    private fun getInviteId(): String {
        val sharedPreferences = activity?.getSharedPreferences("smartfridgePrefs", Context.MODE_PRIVATE)
        // "" means no invite code has been stored.
        return sharedPreferences?.getString("inviteID", "")!!
    }

    fun generateInviteCode() {
        val sharedPreferences = context!!.getSharedPreferences("smartfridgePrefs", Context.MODE_PRIVATE)
        val spEditor = sharedPreferences.edit()

        //get firebase auth and store
        val db = FirebaseFirestore.getInstance()
        val auth = FirebaseAuth.getInstance()
        val uid = auth.currentUser!!.uid
        val gid = groupId

        // The invite document from the previous code is deleted so the old code stops resolving to
        // this group.
        if (getInviteId() != "") {
            db.collection("invites").document(getInviteId()).delete()
        }

        //create the invite code with it being 8 numbers
        val random = SecureRandom()
        val sb = StringBuilder(8)
        val digits = "0123456789"
        // Eight digits from SecureRandom give 100,000,000 possible codes; kept as a string, so a
        // code such as "04718263" keeps its leading zero.
        for (i in 0..7) {
            sb.append(digits[random.nextInt(digits.length)])
        }
        val inviteCode = sb.toString()
        val data = hashMapOf(
            "gid" to gid,
            "owner" to uid
        )
        // The invite document's id is the code itself, so joinGroup can fetch it directly from the
        // text the joiner types.
        db.collection("invites").document(inviteCode).set(data)
            .addOnSuccessListener(InviteIdListener<Void>(this,spEditor,inviteCode))
        // The button stays disabled for 10,000 ms until GenerateButtonResetTask runs, limiting how
        // often invite documents are written.
        requireView().findViewById<Button>(ViewIds.buttonGenerateCode)
            .isEnabled = false
        requireView().findViewById<Button>(ViewIds.buttonGenerateCode)
            .text = "Please wait few seconds"
        // Handler() binds to the calling thread's looper; here that is the main thread, because a
        // click started this.
        android.os.Handler().postDelayed(
            GenerateButtonResetTask(this), 10000L
        )
    }




    // Function to create a group
    fun createGroup() {
        val sharedPreferences = context!!.getSharedPreferences("smartfridgePrefs", Context.MODE_PRIVATE)
        val spEditor = sharedPreferences.edit()
        // Setting connection to false before the write makes the first updateLayout show the
        // waiting layout while Firestore works.
        spEditor.putBoolean("connection", false)
        spEditor.apply()
        updateLayout()
        //store variables that will be used
        val db = FirebaseFirestore.getInstance()
        val auth = FirebaseAuth.getInstance()
        val uid = auth.currentUser!!.uid
        val data = hashMapOf(
            "admin" to true,
            "banned" to false,
            "name" to userName
        )
        //Create the group and set the data
        val groupDocRef = db.collection("groups").document()
        // The creator is written as the group's first member with admin true; the rest is left to
        // GroupWriter and GroupCreateFailureListener, which get the same editor.
        groupDocRef
            .collection("members").document(uid).set(data)
            .addOnSuccessListener(
                GroupWriter<Void>(this,groupDocRef,db,uid,spEditor)
            )
            .addOnFailureListener(GroupCreateFailureListener(this,spEditor))
        // The write above is asynchronous, so this call still sees connection false and keeps the
        // waiting layout.
        updateLayout()
    }


    // Function to join a group
    fun joinGroup() {
        val sharedPreferences = context!!.getSharedPreferences("smartfridgePrefs", Context.MODE_PRIVATE)
        val spEditor = sharedPreferences.edit()
        // Same waiting pattern as createGroup: connection goes false before the Firestore read and
        // is left to the listeners that receive spEditor.
        spEditor.putBoolean("connection", false)
        spEditor.apply()
        updateLayout()
        //get firebase auth and store
        val db = FirebaseFirestore.getInstance()

        // The typed code is used as the invite document id; ButtonClickListener has already
        // rejected an empty code.
        val inviteRef: DocumentReference = db.collection("invites").document(requireView().findViewById<EditText>(
            ViewIds.TextBoxJoin).text.toString())
        val auth = FirebaseAuth.getInstance()
        val uid = auth.currentUser!!.uid
        inviteRef
            .get()
            .addOnSuccessListener(
                GroupJoinSuccessListener2<DocumentSnapshot>(this,inviteRef,db,uid,spEditor)
            )
            .addOnFailureListener(
                GroupJoinFailureListener(this,spEditor)
            )
        updateLayout()
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.user_profile_fragment, container, false)
    }


    // Function that leaves the group they are in
    fun leaveGroup() {
        val sharedPreferences = context!!.getSharedPreferences("smartfridgePrefs", Context.MODE_PRIVATE)
        val spEditor = sharedPreferences.edit()
        val db  = FirebaseFirestore.getInstance()
        val auth = FirebaseAuth.getInstance()
        val uid = auth.currentUser!!.uid

        // With no stored gid nothing is deleted and the preferences stay unchanged, but the create
        // button below is still locked.
        if (groupId != "") {
            // Both deletes are started without waiting for a result; the local "gid" and "owner"
            // values are cleared straight away, so updateLayout shows the forms at once.
            db.collection("groups").document(groupId).collection("members").document(uid).delete()
            db.collection("users").document(uid).collection("group").document("current").delete()
            spEditor.putString("gid", "")
            spEditor.putBoolean("owner", false);
            spEditor.apply();
            updateLayout()
        }
        // The create button stays disabled for 10,000 ms until CreateGroupButtonReset runs.
        requireView().findViewById<Button>(ViewIds.buttonCreateGroup)
            .isEnabled = false
        requireView().findViewById<Button>(ViewIds.buttonCreateGroup)
            .text = "Please wait few seconds before creating another group"
        android.os.Handler().postDelayed(
            CreateGroupButtonReset(this), 10000L
        )
    }

    private fun loadRewardedAd() {
        // Each call builds a new RewardedAd and replaces the previous one, so showRewardedAd
        // always checks the most recent load.
        rewardedAd = RewardedAd(activity, "YOUR_REWARDED_AD_UNIT_ID")
        val adRequest = AdRequest.Builder().build()


        val adLoadCallback: RewardedAdLoadCallback = object : RewardedAdLoadCallback() {
            override fun onRewardedAdLoaded() {
                // Ad successfully loaded. A screen left meanwhile loads again when it is opened.
                val sharedPreferences = (context ?: return).getSharedPreferences("smartfridgePrefs", Context.MODE_PRIVATE)
                val spEditor = sharedPreferences.edit()
                // Setting connection back to true ends the waiting layout that onActivityCreated
                // set up for non-subscribers.
                spEditor.putBoolean("connection", true)
                spEditor.apply()
                updateLayout()
            }

            // A failure leaves the waiting layout too; the next action then loads again.
            override fun onRewardedAdFailedToLoad(errorCode: Int) {
                // Running the success path on failure means the waiting layout never stays stuck;
                // a later showRewardedAd then finds the ad not loaded.
                onRewardedAdLoaded()
            }
        }
        // The callbacks run later, after this method has returned.
        rewardedAd.loadAd(adRequest, adLoadCallback)
    }


}
