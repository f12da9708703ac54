package app.messaging;

import android.os.Bundle;

import com.google.android.gms.tasks.Task;

/**
 * Sends a message bundle and gives the reply as a task.
 */
public interface MessagingClient {
    Task<Bundle> send(Bundle data);
}
