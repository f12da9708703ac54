/*
 * Prepares a camera capture. It creates an empty JPEG temp file in the app's external Pictures
 * directory, exposes the file through FileProvider and stores the resulting content Uri in
 * cameraImageUri. If an app can handle the capture intent, the launch runs now when CAMERA is
 * granted, or is stored as pendingAction while that permission is requested.
 */
package app.webview;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;

import androidx.core.content.FileProvider;

import com.seldevik.assignmentpro.MainActivity;
import com.seldevik.assignmentpro.R;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class PhotoCaptureAction extends Lambda<Unit> implements Function0<Unit> {
  public final MainActivity activity;
  public PhotoCaptureAction(MainActivity activity) {
    super(0);
    this.activity = activity;
  }

  @Override
  public Unit invoke() {
    try {
      MainActivity mainActivity = activity;
      mainActivity.getClass();
      // The 15-character stamp plus createTempFile's random suffix gives names like
      // JPEG_<stamp>_<random>.jpg.
      String format = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US)
          .format(new Date());
      File file = File.createTempFile("JPEG_" + format + "_", ".jpg",
          mainActivity.getExternalFilesDir(Environment.DIRECTORY_PICTURES));
      // The authority is the package name, a dot and the authority_name string, and it must match
      // a declared FileProvider, or getUriForFile throws.
      StringBuilder sb = new StringBuilder();
      sb.append(mainActivity.getApplication().getPackageName());
      sb.append('.');
      sb.append(mainActivity.getString(R.string.authority_name));
      Uri photoUri = FileProvider.getUriForFile(mainActivity, sb.toString(), file);
      mainActivity.cameraImageUri = photoUri;
      if (file != null) {
        Intent iCaptureImage = new Intent("android.media.action.IMAGE_CAPTURE");
        if (iCaptureImage.resolveActivity(mainActivity.getPackageManager()) != null) {
          // "output" is the capture intent's key for the destination Uri, so the camera writes
          // into the temp file.
          iCaptureImage.putExtra("output", mainActivity.cameraImageUri);
          CameraIntentAction action = new CameraIntentAction(mainActivity, iCaptureImage);
          if (mainActivity.checkSelfPermission("android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED) {
            action.invoke();
          } else {
            mainActivity.pendingAction = action;
            mainActivity.permissionLauncher.launch("android.permission.CAMERA");
          }
        }
      }
      return Unit.INSTANCE;
    } catch (IOException e) {
      // Rethrows the IOException unchecked, because Function0.invoke cannot declare it.
      throw sneakyThrow(e);
    }
  }

  // Rethrows a checked exception without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
