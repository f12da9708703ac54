package library;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.job.JobParameters;
import android.graphics.Typeface;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.DefaultSpecialEffectsController;
import androidx.fragment.app.SpecialEffectsController;
import app.tasks.TaskRunnable;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import futures.FutureHelper;
import java.util.AbstractMap;
import java.util.HashSet;
import java.util.concurrent.Callable;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import registry.ListenerRegistry;
import work.ListenableTask;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // the piece alone, without the app's start
public class TaskRunnableTest {
    private static void run(Object target, int id, Object argument) {
        new TaskRunnable(target, id, argument).run();
    }

    @Test
    public void callbackCasesDoTheirStep() {
        boolean[] completed = {false};
        Runnable failing = () -> { throw new IllegalStateException(); };
        assertThrows(IllegalStateException.class, () -> run((app.tasks.TaskQueue.CompletionHandler) () -> completed[0] = true, 0, failing));
        assertTrue(completed[0]);

        Typeface[] font = {null};
        run(new ResourcesCompat.FontCallback() {
            @Override public void onFontRetrieved(Typeface typeface) { font[0] = typeface; }
            @Override public void onFontRetrievalFailed(int reason) { }
        }, 1, Typeface.DEFAULT_BOLD);
        assertSame(Typeface.DEFAULT_BOLD, font[0]);

        SpecialEffectsController controller = new SpecialEffectsController();
        SpecialEffectsController.FragmentStateManagerOperation operation = new SpecialEffectsController.FragmentStateManagerOperation();
        run(new DefaultSpecialEffectsController.TransitionInfo(operation), 2, operation);
        assertTrue(operation.effects.isEmpty());
        controller.pendingOperations.add(operation);
        controller.runningOperations.add(operation);
        run(controller, 3, operation);
        assertTrue(controller.pendingOperations.isEmpty() && controller.runningOperations.isEmpty());

        JobInfoSchedulerService service = Robolectric.setupService(JobInfoSchedulerService.class);
        run(service, 7, (JobParameters) null);
        assertTrue(shadowOf(service).getIsJobFinished());
        assertFalse(shadowOf(service).getIsRescheduleNeeded());

        boolean[] released = {false};
        run(new AbstractMap.SimpleEntry<>((handles.Handle) () -> released[0] = true, 1), 9, null);
        assertTrue(released[0]);
    }

    @Test
    public void registryQueuesUntilItsSetExists() {
        ListenerRegistry registry = new ListenerRegistry();
        run(registry, 8, (pending.PendingResult) () -> "a");
        assertEquals(1, registry.pending.size());
        registry.result = new HashSet<>();
        run(registry, 8, (pending.PendingResult) () -> "b");
        assertEquals(1, registry.pending.size());
        assertTrue(registry.result.contains("b"));
    }

    @Test
    public void tasksCompleteOnceWithValueOrError() {
        ListenableTask task = new ListenableTask();
        ListenableTask.TaskListener listener = new ListenableTask.TaskListener(task);
        run((Callable<Object>) () -> null, 10, listener);
        assertSame(FutureHelper.NULL_VALUE, task.value);
        assertEquals(0, task.done.getCount());
        run((Callable<Object>) () -> "late", 10, listener);
        assertSame(FutureHelper.NULL_VALUE, task.value);

        ListenableTask failed = new ListenableTask();
        IllegalStateException error = new IllegalStateException();
        new TaskRunnable(() -> { throw error; }, new ListenableTask.TaskListener(failed)).run();
        assertSame(error, failed.value);
        ListenableTask ran = new ListenableTask();
        new TaskRunnable(() -> { }, new ListenableTask.TaskListener(ran)).run();
        assertSame(FutureHelper.NULL_VALUE, ran.value);
    }
}
