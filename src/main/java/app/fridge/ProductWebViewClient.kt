package app.fridge

import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import com.squareup.picasso.Picasso
import com.pelvenor.smartfridge.R

import java.util.Locale

/**
 * Receives links clicked inside the fragment's browser view so an image URL can be stored on the
 * host and shown as the product picture.
 */
class ProductWebViewClient(fragment :BrowserFragment): WebViewClient() {
    val host = fragment

    // Image links are loaded into the product image instead of being opened in the browser
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {

        // Only URLs ending in .jpg or .png, after trimming and lowercasing, are taken; every other
        // URL returns false, so the WebView follows it.
        if (url.trim().lowercase(Locale.getDefault()).endsWith(".jpg"))
        {
            host.imageUrl = url
            Picasso.get().load(host.imageUrl).into(host.requireView().findViewById<ImageView>(R.id.imageProduct))
        }
        else
        {
            if (url.trim().lowercase(Locale.getDefault()).endsWith(".png"))
            {
                host.imageUrl = url
                Picasso.get().load(host.imageUrl).into(host.requireView().findViewById<ImageView>(R.id.imageProduct))
            }
            else
                return false
        }

        // The browser panel is hidden only once an image has been picked.
        host.requireView().findViewById<ConstraintLayout>(R.id.BrowserGroup).visibility = View.GONE

        return true
    }
}
