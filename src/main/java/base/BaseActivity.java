package base;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.activity.result.contract.ActivityResultContracts;

import java.util.UUID;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import messaging.DispatchListener;

/**
 * Base of the app's activities: result registration, background work, the dialog's and the
 * permission answer's two actions (granted or OK runs primaryAction, denied runs secondaryAction).
 */
@SuppressWarnings("unchecked")
public abstract class BaseActivity extends ComponentActivity {
    public Function0<Unit> primaryAction = () -> Unit.INSTANCE;
    public Function0<Unit> secondaryAction = () -> Unit.INSTANCE;

    public final ActivityResultLauncher<String> permissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), (ActivityResultCallback) new DispatchListener(0, this));

    /**
     * Registers through the activity's result registry, so it may be called after the activity
     * has started.
     */
    public final <I, O> ActivityResultLauncher<I> registerForResult(ActivityResultCallback<O> callback,
            ActivityResultContract<I, O> contract) {
        return getActivityResultRegistry().register(UUID.randomUUID().toString(), contract, callback);
    }

    /** Runs the task off the main thread. */
    public final void runTask(Runnable task) {
        new Thread(task).start();
    }
}
