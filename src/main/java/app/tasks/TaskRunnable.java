package app.tasks;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.util.Log;

import androidx.fragment.app.FragmentManagerLogging;
import androidx.fragment.app.SpecialEffectsController;

import work.ListenableTask;
import work.ListenableTask.TaskCallback;
import work.ListenableTask.TaskListener;

import com.seldevik.assignmentpro.MainActivity;
import com.seldevik.assignmentpro.activities.ProductActivationActivity;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.Callable;

import androidx.core.content.res.ResourcesCompat;
import futures.FutureHelper;
import handles.Handle;
import app.keystore.AccessibilityChecker;
import app.keystore.Component;
import app.keystore.DeviceState;
import app.keystore.SecurityMonitor;
import app.keystore.SharedState;
import app.keystore.NativeReporter;
import app.keystore.SecurityConfig;
import app.keystore.SettingsMap;
import pending.PendingResult;
import registry.ListenerRegistry;
import host.ActivityHost;

/**
 * Runs one of several unrelated tasks chosen by taskId; the types expected in target and argument
 * depend on that id, and a mismatch fails with ClassCastException in run.
 */
public final class TaskRunnable
implements Runnable {
    public final Object target;
    public final Object argument;
    public final int taskId;

    /**
     * Parameter order is target, id, argument.
     */
    public TaskRunnable(Object target, int taskId, Object argument) {
        this.taskId = taskId;
        this.target = target;
        this.argument = argument;
    }

    /**
     * Id 11 has no case of its own, so it runs in the default branch, which expects exactly this
     * Runnable/TaskCallback pair.
     */
    public TaskRunnable(Runnable runnable, TaskCallback taskCallback) {
        this.taskId = 11;
        this.argument = runnable;
        this.target = taskCallback;
    }

    @Override
    public final void run() {
        switch (this.taskId) {
            case 0: {
                TaskQueue.CompletionHandler handler = (TaskQueue.CompletionHandler)this.target;
                Runnable runnable = (Runnable)this.argument;
                try {
                    runnable.run();
                }
                finally {
                    // The handler is completed even when the runnable throws; the exception still
                    // propagates afterwards.
                    handler.complete();
                }
                break;
            }
            case 1: {
                ((ResourcesCompat.FontCallback)this.target).onFontRetrieved((Typeface)this.argument);
                break;
            }
            case 2: {
                androidx.fragment.app.DefaultSpecialEffectsController.SpecialEffectsInfo transitionInfo = (androidx.fragment.app.DefaultSpecialEffectsController.TransitionInfo)this.target;
                SpecialEffectsController.Operation operation = (SpecialEffectsController.Operation)this.argument;
                transitionInfo.completeSpecialEffect();
                if (FragmentManagerLogging.isLoggingEnabled(Log.VERBOSE)) {
                    Log.v("FragmentManager", "Transition for operation " + operation + " has completed");
                }
                break;
            }
            case 3: {
                SpecialEffectsController controller = (SpecialEffectsController)this.target;
                SpecialEffectsController.FragmentStateManagerOperation operation = (SpecialEffectsController.FragmentStateManagerOperation)this.argument;
                // The operation is removed from both collections.
                controller.pendingOperations.remove(operation);
                controller.runningOperations.remove(operation);
                break;
            }
            case 5: {
                SecurityMonitor holder = (SecurityMonitor)this.target;
                Context context = (Context)this.argument;
                // Each non-null component is restarted by stop followed by start with the same
                // context; null entries are skipped.
                for (Component analyticsComponent : (ArrayList<Component>)holder.services.getComponents()) {
                    if (analyticsComponent != null) {
                        analyticsComponent.stop();
                        analyticsComponent.start(context);
                    }
                }
                NativeReporter client = holder.client;
                SharedState detector = client.detector;
                // Throws ClassCastException unless the detector is a SecurityConfig.
                SettingsMap listener = ((SecurityConfig)detector).listener;
                DeviceState config = client.config;
                client.report(new AccessibilityChecker(detector, config, listener, context));
                break;
            }
            case 6: {
                MainActivity mainActivity = (MainActivity)this.target;
                String activationCode = (String)this.argument;
                Intent intent = new Intent(mainActivity, ProductActivationActivity.class);
                intent.putExtra("EXTRA_ACTIVATION_CODE", activationCode);
                ActivityHost bridge = mainActivity.bridge;
                // The UI-thread task is posted only when a bridge exists; the activation screen
                // starts and this activity finishes either way.
                if (bridge != null) {
                    androidx.activity.UiTask uiTask = new androidx.activity.UiTask(8, bridge);
                    bridge.activity.runOnUiThread(uiTask);
                }
                mainActivity.startActivity(intent);
                mainActivity.finish();
                break;
            }
            case 7: {
                JobService service = (JobInfoSchedulerService)this.target;
                JobParameters parameters = (JobParameters)this.argument;
                // Passing false tells the JobScheduler not to reschedule this job.
                service.jobFinished(parameters, false);
                break;
            }
            case 8: {
                ListenerRegistry registry = (ListenerRegistry)this.target;
                PendingResult pendingResult = (PendingResult)this.argument;
                // The null check and the add happen under the registry lock, so no other code
                // synchronized on registry can set result between them.
                synchronized (registry) {
                    // Queue the provider until the result set exists, then add its value directly
                    if (registry.result == null) {
                        registry.pending.add(pendingResult);
                    } else {
                        registry.result.add(pendingResult.get());
                    }
                }
                break;
            }
            case 9: {
                ((Handle)((Map.Entry)this.target).getKey()).release();
                break;
            }
            case 10: {
                Callable callable = (Callable)this.target;
                TaskCallback taskCallback = (TaskCallback)this.argument;
                // Exceptions from the callable go to onError instead of escaping run.
                try {
                    Object result = callable.call();
                    ListenableTask task = ((TaskListener)taskCallback).task;
                    // compareAndSet treats null as "not yet completed", so a null result is stored
                    // as NULL_VALUE to still mark the task done.
                    Object value = result == null ? FutureHelper.NULL_VALUE : result;
                    // Only the first value stored completes the task; if the field is already
                    // non-null, this result is dropped and complete is not called.
                    if (FutureHelper.UPDATER.compareAndSet(task, null, value)) {
                        FutureHelper.complete(task);
                    }
                }
                catch (Exception exception) {
                    ((TaskListener)taskCallback).onError(exception);
                }
                break;
            }
            default: {
                Runnable runnable = (Runnable)this.argument;
                TaskCallback taskCallback = (TaskCallback)this.target;
                try {
                    runnable.run();
                    ListenableTask task = ((TaskListener)taskCallback).task;
                    // A Runnable yields no value, so completion always stores NULL_VALUE.
                    Object value = FutureHelper.NULL_VALUE;
                    if (FutureHelper.UPDATER.compareAndSet(task, null, value)) {
                        FutureHelper.complete(task);
                    }
                }
                catch (Exception exception) {
                    ((TaskListener)taskCallback).onError(exception);
                }
                break;
            }
        }
    }
}
