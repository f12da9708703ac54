/*
 * Holds the details of one WebView download while storage permission is asked for. On a grant it
 * starts that download through DownloadHelper with the client's activity, and on a denial it does
 * nothing.
 */
package webviews;

import androidx.activity.result.ActivityResultCallback;

import app.services.DownloadHelper;

/**
 * The storage permission answer for a WebView download: a grant resumes the download it carries.
 */
public final class DownloadPermissionCallback implements ActivityResultCallback<Boolean> {
  public final ProductWebViewClient webViewClient;
  public final String url;
  public final String userAgent;
  public final String contentDisposition;
  public final String mimetype;
  public DownloadPermissionCallback(ProductWebViewClient webViewClient, String url, String userAgent,
      String contentDisposition, String mimetype) {
    this.webViewClient = webViewClient;
    this.url = url;
    this.userAgent = userAgent;
    this.contentDisposition = contentDisposition;
    this.mimetype = mimetype;
  }
  @Override
  public void onActivityResult(Boolean granted) {
    // The Boolean is unboxed here, so a null answer throws NullPointerException instead of
    // counting as a denial.
    if (granted) {
      DownloadHelper.startDownload(webViewClient.activity, url, userAgent, contentDisposition, mimetype);
    }
  }
}
