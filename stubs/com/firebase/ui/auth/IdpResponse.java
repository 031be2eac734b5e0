// Stand-in for FirebaseUI Auth's IdpResponse: the sign-in result carried back by SignInActivity.
package com.firebase.ui.auth;

import android.content.Intent;

public final class IdpResponse {
    private IdpResponse() {}

    public static IdpResponse fromResultIntent(Intent data) {
        return data == null || !data.hasExtra("email") ? null : new IdpResponse();
    }
}
