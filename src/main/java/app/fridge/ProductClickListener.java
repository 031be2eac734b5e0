/*
 * One click handler shared by five BrowserFragment buttons, chosen by index. Indices 0, 1 and 2
 * start speech recognition for the name, quantity and note; 3 runs an image search for the typed
 * name in the embedded WebView; 4 hides that browser panel. Speech requires RECORD_AUDIO, and
 * without it a click only asks for the permission, so the user has to tap again after granting it.
 * Answers return to BrowserFragment.onActivityResult under request codes 104 to 106, and a device
 * with no recognizer gets a toast instead.
 */
package app.fridge;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

public final class ProductClickListener implements View.OnClickListener {
    /**
     * Only the values 0 to 4 are handled; any other value reaches throw null and raises
     * NullPointerException.
     */
    public final int index;
    /**
     * Typed as Object, but every branch casts it to BrowserFragment, so any other owner fails with
     * ClassCastException.
     */
    public final Object owner;

    @Override
    public final void onClick(View view) {
        // Assigned only in the catch blocks, which are the only paths that reach the toast at the
        // end.
        Context toastContext;
        if (this.index != 0) {
            if (this.index != 1) {
                if (this.index != 2) {
                    if (this.index != 3) {
                        // Index 4 closes the browser panel and leaves the page loaded in the
                        // WebView.
                        if (this.index == 4) {
                            ConstraintLayout browserGroup = (ConstraintLayout) ((BrowserFragment) this.owner).findCachedViewById(ViewIds.BrowserGroup);
                            Intrinsics.checkExpressionValueIsNotNull(browserGroup, "BrowserGroup");
                            browserGroup.setVisibility(View.GONE);
                            return;
                        }
                        throw null;
                    } else if (TextUtils.isEmpty(((EditText) ((BrowserFragment) this.owner).findCachedViewById(ViewIds.textName)).getText())) {
                        EditText nameText = (EditText) ((BrowserFragment) this.owner).findCachedViewById(ViewIds.textName);
                        Intrinsics.checkExpressionValueIsNotNull(nameText, "textName");
                        nameText.setError("Item name is required!");
                        return;
                    } else {
                        BrowserFragment browserFragment = (BrowserFragment) this.owner;
                        EditText nameText = (EditText) browserFragment.findCachedViewById(ViewIds.textName);
                        Intrinsics.checkExpressionValueIsNotNull(nameText, "textName");
                        String name = nameText.getText().toString();
                        ConstraintLayout browserGroup = (ConstraintLayout) browserFragment.findCachedViewById(ViewIds.BrowserGroup);
                        Intrinsics.checkExpressionValueIsNotNull(browserGroup, "BrowserGroup");
                        browserGroup.setVisibility(View.VISIBLE);
                        WebView webView = (WebView) browserFragment.findCachedViewById(ViewIds.imageWebView);
                        Intrinsics.checkExpressionValueIsNotNull(webView, "imageWebView");
                        WebSettings settings = webView.getSettings();
                        Intrinsics.checkExpressionValueIsNotNull(settings, "imageWebView.settings");
                        // The search results page needs JavaScript enabled, and
                        // ProductWebViewClient receives the WebView's navigation events along with
                        // the fragment.
                        settings.setJavaScriptEnabled(true);
                        webView.setWebViewClient(new ProductWebViewClient(browserFragment));
                        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                        // Uri.encode makes the typed name safe inside the query string; for
                        // example, "green tea" becomes "green%20tea".
                        webView.loadUrl("https://www.ecosia.org/images?q=" + Uri.encode(name) + "&size=medium&license=share");
                        webView.setInitialScale(100);
                        return;
                    }
                }
                // Index 2 handles the note.
                Fragment fragment = (BrowserFragment) this.owner;
                Context context = fragment.getContext();
                if (context != null) {
                    Intrinsics.checkExpressionValueIsNotNull(context, "this.context!!");
                    // Checked against the application context; a denial returns before any Intent
                    // is built.
                    if (ContextCompat.checkSelfPermission(context.getApplicationContext(), "android.permission.RECORD_AUDIO") != PackageManager.PERMISSION_GRANTED) {
                        // Request code 145 identifies this permission request, which is separate
                        // from the recognition codes 104 to 106.
                        ActivityCompat.requestPermissions(fragment.requireActivity(), new String[]{"android.permission.RECORD_AUDIO"}, 145);
                        return;
                    }
                    // Free-form model in the device's default locale. The answer returns to
                    // BrowserFragment.onActivityResult under code 106.
                    Intent intent = new Intent("android.speech.action.RECOGNIZE_SPEECH");
                    intent.putExtra("android.speech.extra.LANGUAGE_MODEL", "free_form");
                    intent.putExtra("android.speech.extra.LANGUAGE", Locale.getDefault());
                    intent.putExtra("android.speech.extra.PROMPT", "What's the note?");
                    try {
                        fragment.startActivityForResult(intent, 106);
                        return;
                    } catch (ActivityNotFoundException e) {
                        // No installed activity handles RECOGNIZE_SPEECH, so control falls through
                        // to the shared toast.
                        toastContext = fragment.getActivity();
                    }
                } else {
                    // A fragment with no context is detached, and the click throws instead of
                    // launching anything.
                    Intrinsics.throwNpe();
                    throw null;
                }
            } else {
                // Index 1 handles the quantity; its answer returns under code 105.
                Fragment fragment = (BrowserFragment) this.owner;
                Context context = fragment.getContext();
                if (context != null) {
                    Intrinsics.checkExpressionValueIsNotNull(context, "this.context!!");
                    if (ContextCompat.checkSelfPermission(context.getApplicationContext(), "android.permission.RECORD_AUDIO") != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(fragment.requireActivity(), new String[]{"android.permission.RECORD_AUDIO"}, 145);
                        return;
                    }
                    Intent intent = new Intent("android.speech.action.RECOGNIZE_SPEECH");
                    intent.putExtra("android.speech.extra.LANGUAGE_MODEL", "free_form");
                    intent.putExtra("android.speech.extra.LANGUAGE", Locale.getDefault());
                    intent.putExtra("android.speech.extra.PROMPT", "What's the quantity?");
                    try {
                        fragment.startActivityForResult(intent, 105);
                        return;
                    } catch (ActivityNotFoundException e) {
                        toastContext = fragment.getActivity();
                    }
                } else {
                    Intrinsics.throwNpe();
                    throw null;
                }
            }
        } else {
            // Index 0 handles the item name; its answer returns under code 104.
            Fragment fragment = (BrowserFragment) this.owner;
            Context context = fragment.getContext();
            if (context != null) {
                Intrinsics.checkExpressionValueIsNotNull(context, "this.context!!");
                if (ContextCompat.checkSelfPermission(context.getApplicationContext(), "android.permission.RECORD_AUDIO") != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(fragment.requireActivity(), new String[]{"android.permission.RECORD_AUDIO"}, 145);
                    return;
                }
                Intent intent = new Intent("android.speech.action.RECOGNIZE_SPEECH");
                intent.putExtra("android.speech.extra.LANGUAGE_MODEL", "free_form");
                intent.putExtra("android.speech.extra.LANGUAGE", Locale.getDefault());
                intent.putExtra("android.speech.extra.PROMPT", "Say the item's name");
                try {
                    fragment.startActivityForResult(intent, 104);
                    return;
                } catch (ActivityNotFoundException e) {
                    toastContext = fragment.getActivity();
                }
            } else {
                Intrinsics.throwNpe();
                throw null;
            }
        }
        // Shows the message for every branch whose speech launch failed.
        Toast.makeText(toastContext, "Sorry your device not supported", Toast.LENGTH_SHORT).show();
    }

    public ProductClickListener(int index, Object owner) {
        this.index = index;
        this.owner = owner;
    }
}
