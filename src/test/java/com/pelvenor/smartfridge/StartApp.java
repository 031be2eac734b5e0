/*
 * Runs the app's start the way a user would: sign in through the sign-in screen, seed two Fridge
 * items under the new user's id, hand the result back to LoginActivity and start the MainActivity
 * it asks for. walk then turns the visible view tree, plus any showing dialog, into text lines
 * that are printed. savePng tries to render the screen to a file. The final assertions require the
 * Fridge tab to be selected and Milk to appear in the dump.
 */
package com.pelvenor.smartfridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.firebase.ui.auth.SignInActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.fridge.AppTest;

/**
 * Starts the app as the launcher does, under Robolectric:
 * mvn -B test -Dtest=StartApp -Dname="Ann Smith" -Demail=ann@example.com
 * and prints what the home screen shows (target/start.png too, if native graphics run here).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends AppTest {

    @Test
    public void start() {
        // Name and email come from system properties when given, otherwise from these defaults.
        String name = System.getProperty("name", "Ann Smith");
        String email = System.getProperty("email", "ann@example.com");

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Intent request = shadowOf(login).getNextStartedActivityForResult().intent;
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class, request).setup().get();
        View form = signIn.findViewById(android.R.id.content);
        ((EditText) form.findViewWithTag("email")).setText(email);
        ((EditText) form.findViewWithTag("name")).setText(name);
        form.findViewWithTag("signIn").performClick();
        System.out.println("Signed in: " + FirebaseAuth.getInstance().getCurrentUser().getDisplayName()
                + " <" + FirebaseAuth.getInstance().getCurrentUser().getEmail() + ">");

        // The new user's uid decides the Firestore path the items go under.
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        // Seeded before MainActivity starts, so its list loads them. The items expire in 4 and 30
        // days.
        addItem(uid, "Milk", "1 l", 4, "4006381333931");
        addItem(uid, "Cola", "330 ml", 30, "5449000000996");

        // Passes on the screen's actual result code and intent instead of assuming success.
        shadowOf(login).receiveResult(request, shadowOf(signIn).getResultCode(), shadowOf(signIn).getResultIntent());
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle();

        View root = main.getWindow().getDecorView();
        List<String> screen = new ArrayList<>();
        walk(root, "", screen);
        // Any first-start dialog still showing is added to the dump, indented under its own
        // heading.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            screen.add("Dialog:");
            walk(dialog.getWindow().getDecorView(), "  ", screen);
        }
        System.out.println("=== MainActivity ===");
        for (String line : screen) System.out.println(line);
        savePng(root, new File("target/start.png"));

        TabLayout tabs = main.findViewById(R.id.tabLayout);
        assertEquals("Fridge", tabs.getTabAt(tabs.getSelectedTabPosition()).getText().toString());
        // On failure the whole dump is the message, which shows what was on screen instead of
        // Milk.
        assertTrue(String.join("\n", screen), String.join("\n", screen).contains("Milk"));
    }

    private static void addItem(String uid, String name, String quantity, int days, String barcode) {
        // The id is derived from the barcode, so a repeated run overwrites the same documents.
        String id = "sample-" + barcode;
        Map<String, Object> item = new HashMap<>();
        item.put("name", name);
        // The image points at a local PNG through a file URI.
        item.put("image_url", new File("stubs/org/openfoodfacts/images/" + barcode + ".png").toURI().toString());
        item.put("barcode", barcode);
        // The L makes the product a long: 30 days is 2,592,000,000 ms, above int's maximum of
        // 2,147,483,647.
        item.put("date", new Date(System.currentTimeMillis() + days * 86400000L));
        item.put("storage_type", "Fridge");
        item.put("id", id);
        item.put("quantity", quantity);
        item.put("done", false);
        item.put("note", "");
        FirebaseFirestore.getInstance().collection("users").document(uid).collection("Fridge").document(id).set(item);
    }

    /** Visible texts, buttons, tabs, menu titles and list cards, one a line. */
    static void walk(View v, String indent, List<String> out) {
        // An invisible or gone view is skipped along with its whole subtree.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TabLayout) {
            TabLayout tabs = (TabLayout) v;
            StringBuilder line = new StringBuilder(indent + "Tabs:");
            for (int i = 0; i < tabs.getTabCount(); i++) {
                // The selected tab is shown in brackets.
                line.append(i == tabs.getSelectedTabPosition() ? " [" + tabs.getTabAt(i).getText() + "]" : " " + tabs.getTabAt(i).getText());
            }
            out.add(line.toString());
        } else if (v instanceof BottomNavigationView) {
            BottomNavigationView nav = (BottomNavigationView) v;
            StringBuilder line = new StringBuilder(indent + "Menu:");
            for (int i = 0; i < nav.getMenu().size(); i++) {
                CharSequence title = nav.getMenu().getItem(i).getTitle();
                line.append(nav.getMenu().getItem(i).isChecked() ? " [" + title + "]" : " " + title);
            }
            out.add(line.toString());
        } else if (v instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) v;
            // The count is the adapter's full item count, while cards are listed only for attached
            // children.
            out.add(indent + "List: " + (list.getAdapter() == null ? 0 : list.getAdapter().getItemCount()) + " items");
            for (int i = 0; i < list.getChildCount(); i++) {
                List<String> card = new ArrayList<>();
                // Each card is walked with no indent and joined with " | " onto a single line.
                walk(list.getChildAt(i), "", card);
                out.add(indent + "  Card: " + String.join(" | ", card));
            }
        } else if (v instanceof EditText) {
            EditText edit = (EditText) v;
            // Shows the entered text, else the hint, else empty brackets.
            out.add(indent + "[" + (edit.length() > 0 ? edit.getText() : edit.getHint() == null ? "" : edit.getHint()) + "]");
        } else if (v instanceof Button) {
            out.add(indent + "(" + ((Button) v).getText() + ")");
        } else if (v instanceof TextView) {
            CharSequence text = ((TextView) v).getText();
            // Blank text is skipped. Multi-line text is trimmed and its later lines get the same
            // indent.
            if (text.length() > 0) out.add(indent + text.toString().trim().replace("\n", "\n" + indent));
        } else if (v instanceof ImageButton && v.getContentDescription() != null) {
            out.add(indent + "(" + v.getContentDescription() + ")");
        } else if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            for (int i = 0; i < group.getChildCount(); i++) walk(group.getChildAt(i), indent, out);
        }
    }

    private static void savePng(View root, File file) {
        try {
            // A view of zero width or height makes createBitmap throw, which the catch below
            // reports.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            file.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen saved: " + file.getPath() + " (" + root.getWidth() + "x" + root.getHeight() + ")");
        } catch (Throwable t) {
            System.out.println("No PNG (" + t + ")");
        }
    }
}
