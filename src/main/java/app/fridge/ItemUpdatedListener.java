/*
 * An OnSuccessListener for a write task with a Void result; the BrowserFragment it holds supplies
 * the activity used as the toast's context.
 */
package app.fridge;

import android.widget.Toast;

import com.google.android.gms.tasks.OnSuccessListener;

/**
 * Shows a short toast after an item write succeeds.
 */
public final class ItemUpdatedListener<TResult> implements OnSuccessListener<Void> {
    public final BrowserFragment fragment;

    public ItemUpdatedListener(BrowserFragment browserFragment) {
        this.fragment = browserFragment;
    }

    @Override
    public void onSuccess(Void result) {
        Toast.makeText(this.fragment.getActivity(), "Item Updated", Toast.LENGTH_SHORT).show();
    }
}
