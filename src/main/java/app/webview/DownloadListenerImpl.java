package app.webview;

import android.os.Build;
import android.webkit.DownloadListener;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import com.seldevik.assignmentpro.MainActivity;

import app.services.DownloadHelper;
import webviews.DownloadPermissionCallback;
import webviews.ProductWebViewClient;

/**
 * Starts WebView downloads. From API 29 on, no storage permission is checked.
 */
public final class DownloadListenerImpl implements DownloadListener {
  public final ProductWebViewClient webView;
  public DownloadListenerImpl(ProductWebViewClient productWebViewClient) {
    this.webView = productWebViewClient;
  }
  @Override
  public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
    ProductWebViewClient webViewClient = webView;
    webViewClient.getClass();
    int sdkInt = Build.VERSION.SDK_INT;
    MainActivity MainActivity = webViewClient.activity;
    if (sdkInt >= 29 || ContextCompat.checkSelfPermission(MainActivity,
        "android.permission.WRITE_EXTERNAL_STORAGE") == 0) {
      DownloadHelper.startDownload(MainActivity, url, userAgent, contentDisposition, mimetype);
    } else if (MainActivity.shouldShowRequestPermissionRationale(
          "android.permission.WRITE_EXTERNAL_STORAGE")) {
      Toast.makeText(MainActivity, "\"External Storage\" permissions must be enabled to download files",
          Toast.LENGTH_SHORT).show();
    } else {
      // Each request registers a new launcher whose callback carries the download arguments, so
      // the download can resume once permission is granted.
      ActivityResultLauncher<String> permLauncher = MainActivity.registerForResult(new DownloadPermissionCallback(webViewClient,
          url, userAgent, contentDisposition, mimetype),
          new ActivityResultContracts.RequestPermission());
      String name = "android.permission.WRITE_EXTERNAL_STORAGE";
      permLauncher.launch(name);
    }
  }
}
