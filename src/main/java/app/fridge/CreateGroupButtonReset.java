package app.fridge;

import android.widget.Button;

/**
 * Restores the create-group button's label and enables it again, so another group can be created.
 */
public final class CreateGroupButtonReset implements Runnable {
    public final GroupFragment fragment;

    public CreateGroupButtonReset(GroupFragment groupFragment) {
        this.fragment = groupFragment;
    }

    @Override
    public final void run() {
        Button button = (Button) fragment.findView(ViewIds.buttonCreateGroup);
        k.l.b.f_2.b(button, "buttonCreateGroup");
        button.setText("Create A Group");
        Button button2 = (Button) fragment.findView(ViewIds.buttonCreateGroup);
        k.l.b.f_2.b(button2, "buttonCreateGroup");
        button2.setEnabled(true);
    }
}
