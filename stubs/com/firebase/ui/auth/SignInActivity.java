// Stand-in for FirebaseUI Auth's sign-in screens: signs in the typed email and name, then returns RESULT_OK.
package com.firebase.ui.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.UUID;

public class SignInActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int theme = getIntent().getIntExtra("theme", 0);
        if (theme != 0) setTheme(theme);
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        int logo = getIntent().getIntExtra("logo", 0);
        if (logo != 0) {
            ImageView logoView = new ImageView(this);
            logoView.setImageResource(logo);
            layout.addView(logoView);
        }
        EditText email = new EditText(this);
        email.setHint("Email");
        email.setTag("email");
        EditText name = new EditText(this);
        name.setHint("Name");
        name.setTag("name");
        Button signIn = new Button(this);
        signIn.setText("Sign in");
        signIn.setTag("signIn");
        signIn.setOnClickListener(v -> {
            String address = email.getText().toString().trim();
            if (address.isEmpty()) {
                email.setError("Enter your email address");
                return;
            }
            byte[] key = address.toLowerCase(Locale.ROOT).getBytes(StandardCharsets.UTF_8);
            // The uid is a name-based UUID of the lowercased address with its dashes removed, so
            // the same email always gets the same uid; no password or account check is made,
            // unlike real Firebase sign-in.
            String uid = UUID.nameUUIDFromBytes(key).toString().replace("-", "");
            FirebaseAuth.getInstance().updateCurrentUser(new FirebaseUser(uid, name.getText().toString().trim(), address));
            setResult(RESULT_OK, new Intent().putExtra("email", address));
            finish();
        });
        layout.addView(email);
        layout.addView(name);
        layout.addView(signIn);
        setContentView(layout);
    }
}
