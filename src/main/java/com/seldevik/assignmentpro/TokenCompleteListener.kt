/*
 * Handles the end of the push-token task. On failure it logs the exception and shows the user an
 * error. On success it passes the token to a new TokenSuccessHandler and calls its run method
 * directly.
 */
package com.seldevik.assignmentpro

import android.util.Log
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

/** Hands the push token to TokenSuccessHandler, or reports the failed token task. */
class TokenCompleteListener(private val activity: MainActivity) : OnCompleteListener<String> {
    override fun onComplete(task: Task<String>) {
        if (!task.isSuccessful) {
            Log.w("MainActivity", "Fetching the push token failed", task.exception)
            activity.showError("Push Notification Error", "The push token for this device could not be retrieved.")
            // Returning here keeps the result from being read, because a failed gms Task throws
            // from getResult.
            return
        }
        TokenSuccessHandler(activity, task.result).run()
    }
}
