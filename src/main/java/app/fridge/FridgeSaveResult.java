/*
 * Stateless success listener shared through INSTANCE. The task result goes unused.
 */
package app.fridge;

import com.google.android.gms.tasks.OnSuccessListener;

public final class FridgeSaveResult<TResult> implements OnSuccessListener {
    public static final FridgeSaveResult INSTANCE = new FridgeSaveResult<>();

    @Override
    public void onSuccess(Object result) {
        // Nothing to do on success.
    }
}
