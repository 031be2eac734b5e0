/*
 * Shows a short toast asking the user to check their connection when the Firebase task it is
 * attached to fails. The exception itself is not used.
 */
package app.fridge;

import android.widget.Toast;

import com.google.android.gms.tasks.OnFailureListener;

public final class ConnectionErrorListener implements OnFailureListener {
    public final BrowserFragment fragment;

    @Override
    public final void onFailure(final Exception exception) {
        Toast.makeText(this.fragment.getActivity(), "please check your connection", Toast.LENGTH_SHORT).show();
    }

    public ConnectionErrorListener(BrowserFragment fragment) {
        this.fragment = fragment;
    }
}
