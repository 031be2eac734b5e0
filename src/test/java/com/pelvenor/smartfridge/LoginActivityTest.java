/*
 * Tests the sign-in handoff around LoginActivity. With no current user it starts SignInActivity
 * for a result under SIGN_IN_REQUEST_CODE. With a user already signed in, or after a RESULT_OK
 * reply, it starts MainActivity. Replies are delivered by hand with receiveResult. The last test
 * covers the reverse path: a resumed MainActivity with nobody signed in starts LoginActivity.
 */
package com.pelvenor.smartfridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.firebase.ui.auth.SignInActivity;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import app.fridge.AppTest;

/** LoginActivity -> sign-in screen -> MainActivity; a signed-out MainActivity goes back to LoginActivity. */
public class LoginActivityTest extends AppTest {

    private static String started(Activity activity) {
        // Pops the next started intent that Robolectric recorded, and fails the test if there is
        // none.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        return next.getComponent().getClassName();
    }

    @Test
    public void signedOutStartOpensSignInScreen() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ShadowActivity.IntentForResult signIn = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(SignInActivity.class.getName(), signIn.intent.getComponent().getClassName());
        // The request code must match the activity's own field so its result handler recognizes
        // the reply.
        assertEquals(login.SIGN_IN_REQUEST_CODE, signIn.requestCode);
    }

    @Test
    public void signingInReturnsOkAndOpensMain() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Intent request = shadowOf(login).getNextStartedActivityForResult().intent;
        // Feeds the recorded request intent into a real SignInActivity, whose form fields are
        // looked up by tag.
        SignInActivity screen = Robolectric.buildActivity(SignInActivity.class, request).setup().get();
        View root = screen.findViewById(android.R.id.content);
        ((EditText) root.findViewWithTag("name")).setText("Ann Smith");
        ((EditText) root.findViewWithTag("email")).setText("ann@example.com");
        root.findViewWithTag("signIn").performClick();

        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        assertEquals("Ann Smith", user.getDisplayName());
        assertEquals("ann@example.com", user.getEmail());
        // The screen finishes itself with RESULT_OK once the user exists.
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());

        // Replays the screen's result into LoginActivity, which reacts by starting MainActivity.
        shadowOf(login).receiveResult(request, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        assertEquals(MainActivity.class.getName(), started(login));
    }

    @Test
    public void cancelledSignInFinishesLogin() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Intent request = shadowOf(login).getNextStartedActivityForResult().intent;
        // Clears the starts recorded during setup, so the null check below only sees what the
        // cancelled result causes.
        shadowOf(login).clearNextStartedActivities();
        shadowOf(login).receiveResult(request, Activity.RESULT_CANCELED, null);
        assertTrue(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void signedInStartGoesToMain() {
        signIn();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), started(login));
    }

    @Test
    public void signedOutMainResumeOpensLogin() {
        signIn();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        // Drops the starts made during setup, so started() sees only what resume triggers.
        shadowOf(main.get()).clearNextStartedActivities();
        FirebaseAuth.getInstance().signOut();
        // Pausing then resuming runs onResume again, now with no current user.
        main.pause().resume();
        assertEquals(LoginActivity.class.getName(), started(main.get()));
    }
}
