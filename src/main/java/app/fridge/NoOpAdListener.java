/*
 * Ad initialization listener that ignores the status; the shared instance serves wherever a
 * completion callback is required.
 */
package app.fridge;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class NoOpAdListener implements OnInitializationCompleteListener {

    public static final NoOpAdListener instance = new NoOpAdListener();

    @Override
    public final void onInitializationComplete(InitializationStatus status) {}
}
