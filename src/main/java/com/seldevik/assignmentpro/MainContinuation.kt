package com.seldevik.assignmentpro

import androidx.emoji2.text.ErrorDialogTask
import app.services.HubService
import app.tasks.TaskRunnable

/** The device check: asks the hub for an activation code and opens the activation screen with it. */
suspend fun MainContinuation(activity: MainActivity) {
    val activationCode = HubService.initiateActivation(TokenSuccessHandler.SlowConnectionRef(activity))
    if (activationCode != null) {
        activity.runOnUiThread(TaskRunnable(activity, 6, activationCode))
    } else {
        activity.runOnUiThread(
            ErrorDialogTask(activity, "Error connecting to Acme Hub", "There was a problem getting an activation code from the Hub. Check logs for details.")
        )
    }
}
