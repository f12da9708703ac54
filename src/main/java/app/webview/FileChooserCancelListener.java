/*
 * When the file-chooser dialog is cancelled, delivers null to the WebView's file path callback so
 * the pending request ends with no files; a null callback is skipped.
 */
package app.webview;

import android.content.DialogInterface;
import android.net.Uri;
import android.webkit.ValueCallback;

import com.seldevik.assignmentpro.MainActivity;

public final class FileChooserCancelListener implements DialogInterface.OnCancelListener {
  public final ValueCallback<Uri[]> filePathCallback;
  public FileChooserCancelListener(ValueCallback<Uri[]> valueCallback) {
    this.filePathCallback = valueCallback;
  }
  @Override
  public void onCancel(DialogInterface dialogInterface) {
    ValueCallback<Uri[]> valueCallback = this.filePathCallback;
    if (valueCallback != null) {
      valueCallback.onReceiveValue(null);
    }
  }
}
