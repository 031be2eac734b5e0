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
            // Unboxing throws when the document exists but has no admin field.
            boolean adminStatus = b;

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
