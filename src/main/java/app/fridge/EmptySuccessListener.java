package app.fridge;

/**
 * Shared no-op success listener for tasks whose result needs no handling.
 */
public final class EmptySuccessListener<TResult> implements b.d.b.b.o.f_2 {
    public static final EmptySuccessListener INSTANCE = new EmptySuccessListener<>();
    @Override
    public void a(Object obj) {
        Void aVoid = (Void) obj;
    }
}
