package app.fridge;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentSnapshot;

/**
 * Sets the owner flag only when the member document marks the user as admin; it never clears it.
 */
public final class AdminCheckListener<TResult> implements OnSuccessListener {
    public final MembershipCheckListener listener;

    @Override
    public void onSuccess(Object data) {
        DocumentSnapshot doc_ = (DocumentSnapshot) data;

        if (doc_.exists()) {
            Boolean b = doc_.getBoolean("admin");
            // A member document without the admin field counts as not admin.
            boolean adminStatus = b != null && b;

            if (adminStatus) {
                listener.editor.putBoolean("owner", adminStatus);
            }

            listener.editor.apply();
        }
    }

    public AdminCheckListener(MembershipCheckListener mlisenr) {
        this.listener = mlisenr;
    }
}
