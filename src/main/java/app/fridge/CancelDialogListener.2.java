package app.fridge;

import android.content.DialogInterface;

/**
 * Listener that just cancels its dialog; it holds no state, so a single instance is shared.
 */
public final class CancelDialogListener implements DialogInterface.OnClickListener {

    public static final CancelDialogListener instance = new CancelDialogListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
