/*
 * Acts on the item picked in the file-chooser dialog. Index 0 takes a photo, index 1 opens a
 * system picker for any MIME type through fileUploadLauncher, and any other index delivers null to
 * the WebView callback. The photo and picker paths leave filePathCallback untouched here.
 */
package app.webview;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.webkit.ValueCallback;

import androidx.activity.result.ActivityResultLauncher;

import com.seldevik.assignmentpro.MainActivity;

public final class FileChooserClickListener implements DialogInterface.OnClickListener {
  public final MainActivity activity;
  public final ValueCallback<Uri[]> filePathCallback;
  public FileChooserClickListener(MainActivity activity, ValueCallback<Uri[]> valueCallback) {
    this.activity = activity;
    this.filePathCallback = valueCallback;
  }
  @Override
  public void onClick(DialogInterface dialogInterface, int selectedItem) {
    MainActivity activity = this.activity;
    if (selectedItem != 0) {
      if (selectedItem == 1) {
        Intent intent = new Intent("android.intent.action.GET_CONTENT");
        intent.setType("*/*");
        ActivityResultLauncher<Intent> fileUploadLauncher = activity.fileUploadLauncher;
        fileUploadLauncher.launch(intent);
      } else {
        ValueCallback<Uri[]> valueCallback = filePathCallback;
        if (valueCallback != null) {
          valueCallback.onReceiveValue(null);
        }
      }
    } else {
      PhotoCaptureAction photoCaptureAction = new PhotoCaptureAction(activity);
      // Below Q, without WRITE_EXTERNAL_STORAGE, the capture is stored in pendingAction and that
      // permission is requested; otherwise the capture runs at once.
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
          && activity.checkSelfPermission(
                  "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
        activity.pendingAction = photoCaptureAction;
        ActivityResultLauncher<String> launcher = activity.permissionLauncher;
        launcher.launch("android.permission.WRITE_EXTERNAL_STORAGE");
      } else {
        photoCaptureAction.invoke();
      }
    }
  }
}
