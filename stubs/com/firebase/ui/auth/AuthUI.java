// Stand-in for FirebaseUI Auth's AuthUI: the sign-in intent opens SignInActivity; sign out and delete act on FirebaseAuth.
package com.firebase.ui.auth;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.auth.FirebaseAuth;

import java.util.List;

public final class AuthUI {
    private static final AuthUI instance = new AuthUI();

    public static AuthUI getInstance() { return instance; }

    public SignInIntentBuilder createSignInIntentBuilder() { return new SignInIntentBuilder(); }

    /**
     * Only the in-memory user is cleared here, while the library also signs out of the identity
     * providers.
     */
    public Task<Void> signOut(Context context) {
        FirebaseAuth.getInstance().signOut();
        return Tasks.forResult(null);
    }

    /**
     * In this stub this only signs out, while the library deletes the Firebase account itself.
     */
    public Task<Void> delete(Context context) {
        if (FirebaseAuth.getInstance().getCurrentUser() == null) {
            return Tasks.forException(new IllegalStateException("No currently signed in user."));
        }
        FirebaseAuth.getInstance().signOut();
        return Tasks.forResult(null);
    }

    public static final class IdpConfig {
        private IdpConfig() {}

        public static final class GoogleBuilder {
            public IdpConfig build() { return new IdpConfig(); }
        }

        public static final class EmailBuilder {
            public IdpConfig build() { return new IdpConfig(); }
        }
    }

    public static final class SignInIntentBuilder {
        private int theme, logo;

        /**
         * Providers are ignored: SignInActivity always asks for an email and a name.
         */
        public SignInIntentBuilder setAvailableProviders(List<IdpConfig> providers) { return this; }

        public SignInIntentBuilder setTheme(int theme) { this.theme = theme; return this; }

        public SignInIntentBuilder setLogo(int logo) { this.logo = logo; return this; }

        public SignInIntentBuilder setTosAndPrivacyPolicyUrls(String tosUrl, String privacyPolicyUrl) { return this; }

        public Intent build() {
            Context app;
            try {
                app = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            return new Intent(app, SignInActivity.class).putExtra("theme", theme).putExtra("logo", logo);
        }
    }
}
