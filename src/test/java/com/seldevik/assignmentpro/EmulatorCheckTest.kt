/*
 * Starts the app on Robolectric with a build fingerprint that looks like an emulator. It checks
 * that the security library's report marks one named check FAILED and that a matching finding
 * arrives as a local broadcast. LazyApplication delays creating the application until the test
 * asks for it, so the fingerprint and the receiver are in place first. The check name, the extra
 * and the broadcast action are decoded at run time with ArrayUtils.
 */
package com.seldevik.assignmentpro

import android.content.BroadcastReceiver
import android.content.ContentResolver
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import codec.ArrayUtils
import com.aheaditec.talsec_security.security.Natives
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowBuild

/** The app starts on a device whose build looks like an emulator. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class EmulatorCheckTest {
    @Test
    fun appStartReportsTheEmulatorCheckFailedAndBroadcastsIt() {
        // This is set before the application is created below, because the checks run while it
        // starts.
        ShadowBuild.setFingerprint("generic/sdk_gphone64_arm64/emu64a:15")
        // The process's one LocalBroadcastManager, made before the app starts so that no finding of its start is missed
        val early = object : ContextWrapper(null) {
            // The wrapper has no base context. LocalBroadcastManager.getInstance calls
            // getApplicationContext, and these overrides supply the main looper and the real
            // application's content resolver so that nothing reaches the missing base.
            override fun getApplicationContext() = this
            override fun getMainLooper(): Looper = Looper.getMainLooper()
            override fun getContentResolver(): ContentResolver = RuntimeEnvironment.getApplication().contentResolver
        }
        val findings = mutableListOf<String?>()
        LocalBroadcastManager.getInstance(early).registerReceiver(object : BroadcastReceiver() {
            // Records the decoded extra from each broadcast, or null if the extra is absent.
            override fun onReceive(c: Context, i: Intent) { findings += i.getStringExtra(ArrayUtils.toText(ArrayUtils.decode("C7FA1249E055177E7B"))) }
        }, IntentFilter(ArrayUtils.toText(ArrayUtils.decode("DA9354BA33FF500872BBB0"))))
        // Asking for the application here makes Robolectric create it, which starts the security
        // checks.
        RuntimeEnvironment.getApplication() as SeldevikApplication
        // Reports are JSON strings, and the one that has an accessibilityServices field is the one
        // that holds the checks' results.
        val report = { Natives.a.reports.map(::JSONObject).firstOrNull { it.has("accessibilityServices") } }
        // settle returns true only if the report appears within 20 s.
        assertTrue(Device.settle(20_000) { report() != null })
        val check = report()!!.getJSONObject("checks").getJSONObject(ArrayUtils.toText(ArrayUtils.decode("FDBB759C1ADD7B2E4E")))
        assertEquals("FAILED", check.getString("status"))
        assertTrue(ArrayUtils.toText(ArrayUtils.decode("EBBF6D8517C86033")) in findings)
    }
}
