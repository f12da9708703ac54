/*
 * Starts the periodic checks for one configuration. The static block loads two native libraries
 * before the first instance is built. The constructor then creates a NativeReporter and
 * SecurityComponents and calls stop on every non-null component. Finally it schedules a
 * SecurityCheckTask and launches one extra thread running a TaskRunnable in mode 5.
 */
package app.keystore;

import android.content.Context;

import codec.ArrayUtils;
import app.tasks.TaskRunnable;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class SecurityMonitor {
    public final NativeReporter client;
    public final SecurityComponents services;

    static {
        System.loadLibrary(ArrayUtils.toText(ArrayUtils.decode("FEBD748804CF7C2D")));
        System.loadLibrary(ArrayUtils.toText(ArrayUtils.decode("FDB77B9C04D57B38")));
    }

    public SecurityMonitor(Context context, StatusFlags statusManager, String verificationIdentifier, SecurityConfig securityConfig) {
        ScheduledExecutorService scheduledExecutorService;
        this.client = new NativeReporter(securityConfig, new DeviceState(context), verificationIdentifier);
        this.services = new SecurityComponents(context, statusManager, this.client, securityConfig);
        // Components are stopped before any check is scheduled, and null entries in the list are
        // skipped.
        ArrayList<Component> components = this.services.getComponents();
        int i = 0;
        while (i < components.size()) {
            Component service = components.get(i);
            if (service != null) {
                service.stop();
            }
            i++;
        }
        final SecurityCheckTask checkTask = new SecurityCheckTask(this.services, context);
        scheduledExecutorService = Executors.newScheduledThreadPool(1);
        // Fixed delay on one thread: the first run comes 20 seconds after construction, then each
        // later run 180 seconds after the previous one finishes. Runs never overlap, and a slow
        // run pushes the later ones back.
        scheduledExecutorService.scheduleWithFixedDelay(checkTask, 20L, 180L, TimeUnit.SECONDS);
        (new Thread(new TaskRunnable(this, 5, context))).start();
    }
}
