package androidx.activity

import androidx.lifecycle.lifecycleScope
import com.seldevik.assignmentpro.MainActivity
import com.seldevik.assignmentpro.R
import com.seldevik.assignmentpro.RelativeUrlSaver
import com.seldevik.assignmentpro.StartProductWebViewContinuation
import host.ActivityHost
import kotlinx.coroutines.launch

/**
 * The app's UI-thread steps: kind 7, activation complete (keep the launch intent's relative URL and
 * open the portal in the layout's web view); kind 8, close the progress of an ActivityHost.
 */
class UiTask(private val kind: Int, private val target: Any) : Runnable {
    override fun run() {
        when (kind) {
            7 -> {
                val activity = target as MainActivity
                activity.lifecycleScope.launch {
                    RelativeUrlSaver(activity)()
                    val webView = activity.findViewById<webviews.ProductWebView>(R.id.webView)!!
                    activity.webView = webView
                    StartProductWebViewContinuation(activity, webView).invokeSuspend()
                }
            }
            else -> (target as ActivityHost).dialog.dismiss()
        }
    }
}
