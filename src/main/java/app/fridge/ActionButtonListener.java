/*
 * Handles clicks for the product-detail screen's buttons, choosing what to do from the action code
 * given at construction and acting on the target, which every branch casts to
 * ProductDetailFragment. Codes 0, 1 and 2 launch system speech recognition for the name, quantity
 * and note fields, using request codes 104, 105 and 106, which the fragment's onActivityResult
 * matches to write the spoken text back. Code 3 loads an image search for the typed name into the
 * fragment's embedded WebView and shows the browser panel, and code 4 hides that panel again. The
 * fragment attaches one instance per button in onActivityCreated.
 */
package app.fridge;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.Locale;

public final class ActionButtonListener implements View.OnClickListener {
    /**
     * Chooses the onClick branch; only 0 to 4 are handled, and any other value makes onClick throw
     * a NullPointerException.
     */
    public final int action;
    /**
     * Held as Object but cast to ProductDetailFragment in every branch, so any other type fails
     * with ClassCastException on the first click.
     */
    public final Object target;

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                Fragment fragment = (ProductDetailFragment) this.target;
                Context context = fragment.getContext();
                // getContext is null once the fragment is detached, and that case ends the click
                // with a NullPointerException before any permission check.
                if (context == null) {
                    throw new NullPointerException();
                }

                // Without the permission, the request
                // is made and this click does nothing else, so the user has to tap again after
                // granting.
                if (ContextCompat.checkSelfPermission(context.getApplicationContext(), "android.permission.RECORD_AUDIO") != PackageManager.PERMISSION_GRANTED) {
                    // The permission is requested through the hosting activity, so the grant
                    // result arrives at that activity's permission callback with code 145.
                    ActivityCompat.requestPermissions(fragment.requireActivity(), new String[]{"android.permission.RECORD_AUDIO"}, 145);
                } else {
                    // Uses the free-form language model and the default locale; the prompt is the
                    // text the recognizer screen shows while listening.
                    Intent intent = new Intent("android.speech.action.RECOGNIZE_SPEECH");
                    intent.putExtra("android.speech.extra.LANGUAGE_MODEL", "free_form");
                    intent.putExtra("android.speech.extra.LANGUAGE", Locale.getDefault());
                    intent.putExtra("android.speech.extra.PROMPT", "What's the item's name?");

                    try {
                        // Request code 104 routes the recognized text to the name field in
                        // ProductDetailFragment.onActivityResult; a device with no recognizer
                        // activity throws ActivityNotFoundException, which is caught to show a
                        // toast instead.
                        fragment.startActivityForResult(intent, 104);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(fragment.getActivity(), "Sorry your device not supported", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            }
            case 1: {
                Fragment fragment = (ProductDetailFragment) this.target;
                Context context = fragment.getContext();
                if (context == null) {
                    throw new NullPointerException();
                }

                if (ContextCompat.checkSelfPermission(context.getApplicationContext(), "android.permission.RECORD_AUDIO") != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(fragment.requireActivity(), new String[]{"android.permission.RECORD_AUDIO"}, 145);
                } else {
                    Intent intent = new Intent("android.speech.action.RECOGNIZE_SPEECH");
                    intent.putExtra("android.speech.extra.LANGUAGE_MODEL", "free_form");
                    intent.putExtra("android.speech.extra.LANGUAGE", Locale.getDefault());
                    intent.putExtra("android.speech.extra.PROMPT", "What's the quantity?");

                    try {
                        // Same flow as the name button, but code 105 sends the result to the
                        // quantity field.
                        fragment.startActivityForResult(intent, 105);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(fragment.getActivity(), "Sorry your device not supported", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            }
            case 2: {
                Fragment fragment = (ProductDetailFragment) this.target;
                Context context = fragment.getContext();
                if (context == null) {
                    throw new NullPointerException();
                }

                if (ContextCompat.checkSelfPermission(context.getApplicationContext(), "android.permission.RECORD_AUDIO") != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(fragment.requireActivity(), new String[]{"android.permission.RECORD_AUDIO"}, 145);
                } else {
                    Intent intent = new Intent("android.speech.action.RECOGNIZE_SPEECH");
                    intent.putExtra("android.speech.extra.LANGUAGE_MODEL", "free_form");
                    intent.putExtra("android.speech.extra.LANGUAGE", Locale.getDefault());
                    intent.putExtra("android.speech.extra.PROMPT", "What's the note?");

                    try {
                        // Code 106 sends the result to the note field.
                        fragment.startActivityForResult(intent, 106);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(fragment.getActivity(), "Sorry your device not supported", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            }
            case 3: {
                ProductDetailFragment fragment = (ProductDetailFragment) this.target;
                EditText nameText = (EditText) fragment.findViewCached(ViewIds.textName);
                // An empty name marks the field with an error and loads nothing, because the
                // search query is built from that text.
                if (TextUtils.isEmpty(nameText.getText())) {
                    nameText.setError("Item name is required!");
                } else {
                    String searchText = nameText.getText().toString();
                    ViewGroup browserGroup = (ConstraintLayout) fragment.findViewCached(ViewIds.BrowserGroup);
                    browserGroup.setVisibility(View.VISIBLE);
                    WebView webView = (WebView) fragment.findViewCached(ViewIds.imageWebView);
                    WebSettings settings = webView.getSettings();
                    settings.setJavaScriptEnabled(true);
                    // The client is set before loadUrl, so the very first page load already goes
                    // through BrowserClient, which receives the fragment.
                    webView.setWebViewClient(new BrowserClient(fragment));
                    webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                    // Uri.encode escapes the name for the query string; for example, a typed name
                    // oat milk is sent as oat%20milk.
                    webView.loadUrl("https://www.ecosia.org/images?q=" + Uri.encode(searchText) + "&size=medium&license=share");
                    webView.setInitialScale(100);
                }
                break;
            }
            case 4: {
                // Closing only hides the browser panel; the WebView keeps its page, and the next
                // search click reloads it with the current name.
                ViewGroup browserGroup = (ConstraintLayout) ((ProductDetailFragment) this.target).findViewCached(ViewIds.BrowserGroup);
                browserGroup.setVisibility(View.GONE);
                break;
            }
            default:
                throw null;
        }
    }

    /**
     * Stores the code and target as given; neither is checked until onClick runs.
     */
    public ActionButtonListener(int action, Object target) {
        this.action = action;
        this.target = target;
    }
}
