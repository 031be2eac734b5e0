package app.fridge;

import android.widget.Button;

public final class GenerateButtonResetTask implements Runnable {
    public final GroupFragment groupFragment;

    @Override
    public final void run() {
        Button button = (Button) this.groupFragment.findView(ViewIds.buttonGenerateCode);
        k.l.b.f_2.b(button, "buttonGenerateCode");
        button.setText("Generate Group Code");
        Button button2 = (Button) this.groupFragment.findView(ViewIds.buttonGenerateCode);
        k.l.b.f_2.b(button2, "buttonGenerateCode");
        button2.setEnabled(true);
    }

    public GenerateButtonResetTask(GroupFragment groupFragment) {
        this.groupFragment = groupFragment;
    }
}
