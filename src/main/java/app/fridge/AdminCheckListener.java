/*
 * Reads the user's member document in the current group. When the document marks the user as
 * admin, it records owner true through the editor it shares with its MembershipCheckListener.
 */
package app.fridge;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentSnapshot;

public final class AdminCheckListener<TResult> implements OnSuccessListener {
    public final MembershipCheckListener listener;

    @Override
    public void onSuccess(Object data) {
        DocumentSnapshot member = (DocumentSnapshot) data;

        if (member.exists()) {
            Boolean admin = member.getBoolean("admin");
            // A member document without the admin field counts as not admin.
            boolean adminStatus = admin != null && admin;

            // A non-admin result writes nothing, so any earlier owner value stays as it was.
            if (adminStatus) {
                listener.editor.putBoolean("owner", adminStatus);
            }

            listener.editor.apply();
        }
    }

    public AdminCheckListener(MembershipCheckListener listener) {
        this.listener = listener;
    }
}
