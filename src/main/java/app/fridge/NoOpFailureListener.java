/*
 * Shared failure listener that ignores every failure. It throws only in the unexpected case of a
 * null exception.
 */
package app.fridge;

import com.google.android.gms.tasks.OnFailureListener;

import kotlin.jvm.internal.Intrinsics;

public final class NoOpFailureListener implements OnFailureListener {
    public static final NoOpFailureListener INSTANCE = new NoOpFailureListener();

    @Override
    public final void onFailure(Exception exc) {
        if (exc == null) {
            Intrinsics.throwNpe("it");
            throw null;
        }
    }
}
