/*
 * Stateless success listener shared through INSTANCE. The task result goes unused.
 */
package app.fridge;

import com.google.android.gms.tasks.OnSuccessListener;

public final class FreezerSaveResult<TResult> implements OnSuccessListener {
    public static final FreezerSaveResult INSTANCE = new FreezerSaveResult<>();

    @Override
    public void onSuccess(Object result) {
        // Nothing to do on success.
    }
}
