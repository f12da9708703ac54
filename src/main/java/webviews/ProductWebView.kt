package webviews

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

/** The web view that shows the product portal (activity_main's webView). */
class ProductWebView(context: Context, attrs: AttributeSet?) : WebView(context, attrs)
