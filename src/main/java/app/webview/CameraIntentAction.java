/*
 * Wraps the launch of a camera capture intent through the activity's cameraLauncher as a
 * zero-argument Kotlin function, so it can run at once or be stored as MainActivity.pendingAction
 * until the camera permission is granted.
 */
package app.webview;

import android.content.Intent;

import androidx.activity.result.ActivityResultLauncher;

import com.seldevik.assignmentpro.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class CameraIntentAction extends Lambda<Unit> implements Function0<Unit> {
  public final MainActivity activity;
  public final Intent intent;
  public CameraIntentAction(MainActivity activity, Intent intent) {
    super(0);
    this.activity = activity;
    this.intent = intent;
  }
  @Override
  public Unit invoke() {
    ActivityResultLauncher<Intent> launcher = activity.cameraLauncher;
    launcher.launch(this.intent);
    return Unit.INSTANCE;
  }
}
