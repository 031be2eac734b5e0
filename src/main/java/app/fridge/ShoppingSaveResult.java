package app.fridge;

import com.google.android.gms.tasks.OnSuccessListener;

// ignores the result of a successful write
public final class ShoppingSaveResult<TResult> implements OnSuccessListener<Void> {
    /**
     * One shared instance serves every write, since it keeps no state.
     */
    public static final ShoppingSaveResult INSTANCE = new ShoppingSaveResult<>();

    @Override
    public void onSuccess(Void result) {
    }
}
