/*
 * Handles WebView download requests by checking the legacy storage permission before passing the
 * request to DownloadHelper.startDownload. The check is skipped from Android Q on. Below that, a
 * denied permission either shows a toast, when the system says a rationale is due, or requests the
 * permission through a DownloadPermissionCallback that holds the download arguments.
 */
package app.webview;

import android.content.pm.PackageManager;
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

public final class DownloadListenerImpl implements DownloadListener {
  public final ProductWebViewClient webViewClient;
  public DownloadListenerImpl(ProductWebViewClient productWebViewClient) {
    this.webViewClient = productWebViewClient;
  }
  @Override
  public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
    webViewClient.getClass();
    int sdkInt = Build.VERSION.SDK_INT;
    MainActivity activity = webViewClient.activity;
    if (sdkInt >= Build.VERSION_CODES.Q || ContextCompat.checkSelfPermission(activity,
        "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
      DownloadHelper.startDownload(activity, url, userAgent, contentDisposition, mimetype);
    } else if (activity.shouldShowRequestPermissionRationale(
          "android.permission.WRITE_EXTERNAL_STORAGE")) {
      // The download is not kept here, so the user must enable the permission and start the
      // download again.
      Toast.makeText(activity, "\"External Storage\" permissions must be enabled to download files",
          Toast.LENGTH_SHORT).show();
    } else {
      // A new launcher is built for each request and carries this download's url, user agent,
      // disposition and MIME type into the result callback.
      ActivityResultLauncher<String> permLauncher = activity.registerForResult(new DownloadPermissionCallback(webViewClient,
          url, userAgent, contentDisposition, mimetype),
          new ActivityResultContracts.RequestPermission());
      String name = "android.permission.WRITE_EXTERNAL_STORAGE";
      permLauncher.launch(name);
    }
  }
}
