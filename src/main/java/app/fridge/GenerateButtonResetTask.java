/*
 * Puts the group screen's code button back to its "Generate Group Code" label and re-enables it
 * each time it runs, finding the button through the fragment's view cache.
 */
package app.fridge;

import android.widget.Button;

import kotlin.jvm.internal.Intrinsics;

public final class GenerateButtonResetTask implements Runnable {
    public final GroupFragment groupFragment;

    @Override
    public final void run() {
        Button button = (Button) this.groupFragment.findCachedViewById(ViewIds.buttonGenerateCode);
        // Throws IllegalStateException if the button can no longer be found, for example once the
        // fragment has no view.
        Intrinsics.checkExpressionValueIsNotNull(button, "buttonGenerateCode");
        button.setText("Generate Group Code");
        button.setEnabled(true);
    }

    public GenerateButtonResetTask(GroupFragment groupFragment) {
        this.groupFragment = groupFragment;
    }
}
