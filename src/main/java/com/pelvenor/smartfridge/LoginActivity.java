/*
 * Gates the app on sign-in. A user who is already signed in goes straight to MainActivity.
 * Otherwise the sign-in flow offers Google and email providers with the app's theme, logo and
 * terms and privacy pages. Its result comes back through onActivityResult, where success opens
 * MainActivity and anything else closes this activity.
 */
package com.pelvenor.smartfridge;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.firebase.ui.auth.AuthUI;
import com.firebase.ui.auth.IdpResponse;
import com.google.firebase.auth.FirebaseAuth;

import java.util.ArrayList;
import java.util.Arrays;

public final class LoginActivity extends AppCompatActivity {

    /**
     * Tags the sign-in request so that onActivityResult can tell its result apart from the results
     * of other requests.
     */
    public final int SIGN_IN_REQUEST_CODE = 123;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // already signed in
        FirebaseAuth auth = FirebaseAuth.getInstance();
        if (auth.getCurrentUser() != null) {
            startActivity(new Intent(this, MainActivity.class));
        }
        // not signed in
        else {
            ArrayList<AuthUI.IdpConfig> providers = new ArrayList<>(
                    Arrays.asList(
                            new AuthUI.IdpConfig.GoogleBuilder().build(),
                            new AuthUI.IdpConfig.EmailBuilder().build()
                    ));
            Intent signInIntent = AuthUI.getInstance().createSignInIntentBuilder()
                    .setAvailableProviders(providers)
                    .setTheme(R.style.LoginTheme)
                    .setLogo(R.drawable.logo)
                    .setTosAndPrivacyPolicyUrls("https://www.fridge-app.example/terms-conditions/", "https://www.fridge-app.example/privacy-policy/")
                    .build();

            // Launched for a result so that the outcome of the sign-in flow returns here together
            // with SIGN_IN_REQUEST_CODE.
            startActivityForResult(
                    signInIntent,
                    SIGN_IN_REQUEST_CODE
            );
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == SIGN_IN_REQUEST_CODE) {
            IdpResponse response = IdpResponse.fromResultIntent(data);

            // Only RESULT_OK goes on to MainActivity; cancelling the flow or a failed sign-in
            // reaches the else branch and closes this activity without retrying.
            if (resultCode == Activity.RESULT_OK) {

                FirebaseAuth auth = FirebaseAuth.getInstance();

                startActivity(new Intent(this, MainActivity.class));

            } else {

                finish();

            }

        }

    }

}
