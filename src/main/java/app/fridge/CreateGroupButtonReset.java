/*
 * Runnable that returns the group fragment's create-group button to its idle state by restoring
 * its "Create A Group" label and enabling it again.
 */
package app.fridge;

import android.widget.Button;

import kotlin.jvm.internal.Intrinsics;

public final class CreateGroupButtonReset implements Runnable {
    public final GroupFragment fragment;

    public CreateGroupButtonReset(GroupFragment groupFragment) {
        this.fragment = groupFragment;
    }

    @Override
    public final void run() {
        Button button = (Button) fragment.findCachedViewById(ViewIds.buttonCreateGroup);
        // Throws if the cached view lookup returns null, for example when the fragment has no
        // view.
        Intrinsics.checkExpressionValueIsNotNull(button, "buttonCreateGroup");
        button.setText("Create A Group");
        button.setEnabled(true);
    }
}
