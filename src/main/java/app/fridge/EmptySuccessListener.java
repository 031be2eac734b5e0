/*
 * Shared no-op success callback for tasks whose success needs no handling, such as a completed
 * delete.
 */
package app.fridge;

import com.google.android.gms.tasks.OnSuccessListener;

public final class EmptySuccessListener<TResult> implements OnSuccessListener {
    public static final EmptySuccessListener INSTANCE = new EmptySuccessListener<>();
    @Override
    public void onSuccess(Object result) {
    }
}
