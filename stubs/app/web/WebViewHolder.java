// Stand-in for an androidx.webkit internal: holds the WebView to destroy later.
package app.web;

import android.webkit.WebView;

public final class WebViewHolder {
    public final WebView webView;

    public WebViewHolder(WebView webView) {
        this.webView = webView;
    }
}
