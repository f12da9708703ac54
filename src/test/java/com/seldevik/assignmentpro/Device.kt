package com.seldevik.assignmentpro

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.gms.common.GooglePlayServicesUtilLight
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** What a test device has and shows: Play services, the main looper's work, the screen's texts. */
object Device {
    /** Installs Google Play services as a device has it. */
    fun installPlayServices(context: Context) {
        val info = PackageInfo()
        info.packageName = GooglePlayServicesUtilLight.GOOGLE_PLAY_SERVICES_PACKAGE
        info.longVersionCode = GooglePlayServicesUtilLight.GOOGLE_PLAY_SERVICES_VERSION_CODE.toLong()
        info.applicationInfo = ApplicationInfo().apply { packageName = info.packageName; enabled = true }
        shadowOf(context.packageManager).installPackage(info)
    }

    /** Runs the main looper until [done] holds or [millis] pass; background threads go on meanwhile. */
    fun settle(millis: Long = 10_000, done: () -> Boolean = { false }): Boolean {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return true
            Thread.sleep(20)
        }
        return done()
    }

    /** The dialog on top, if one is showing. */
    fun dialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    /** The visible texts of a view tree, in order. */
    fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotEmpty() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The screen as a user sees it: the activity's texts, then the showing dialog's. */
    fun screen(activity: Activity): String {
        val lines = mutableListOf("[${activity.javaClass.simpleName}] " + texts(activity.window.decorView).joinToString(" | "))
        dialog()?.let { lines += "  [dialog] " + texts(it.window!!.decorView).joinToString(" | ") }
        return lines.joinToString("\n")
    }
}
