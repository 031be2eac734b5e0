/*
 * Intercepts link taps in a WebView hosted by ProductDetailFragment. A URL ending in .jpg or .png,
 * checked after trimming and lowercasing, is saved as the host's imageUrl and loaded by Picasso
 * into the product ImageView. That view then takes focus and the browser group is hidden, and the
 * WebView handles every other URL.
 */
package app.fridge

import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.squareup.picasso.Picasso

class BrowserClient(val host: ProductDetailFragment) : WebViewClient() {
    //keeps every navigation inside; an image link becomes the product image and the browser is hidden
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {

        // Only the end of the URL is checked, so " Photo.JPG " matches while a.jpg?w=200 does not,
        // because after the extension it ends in =200.
        if (url.trim().toLowerCase().endsWith(".jpg")) {
            host.imageUrl = url
            // requireView() throws if the host fragment has no view when the link is tapped.
            Picasso.get().load(host.imageUrl).into(host.requireView().findViewById<ImageView>(ViewIds.imageProduct), null)
            host.requireView().findViewById<ImageView>(ViewIds.imageProduct).requestFocus()
            var browserGroup = host.requireView().findViewById(ViewIds.BrowserGroup) as ConstraintLayout
            browserGroup.visibility = View.GONE
            return true
        }
        if (url.trim().toLowerCase().endsWith(".png")) {
            host.imageUrl = url
            Picasso.get().load(host.imageUrl).into(host.requireView().findViewById<ImageView>(ViewIds.imageProduct), null)
            host.requireView().findViewById<ImageView>(ViewIds.imageProduct).requestFocus()
            var browserGroup = host.requireView().findViewById(ViewIds.BrowserGroup) as ConstraintLayout
            browserGroup.visibility = View.GONE
            return true
        }
        // Returning false lets the WebView load any other link itself.
        return false
    }
}
