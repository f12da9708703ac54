package app.keystore

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import broadcast.ActionReceiver
import com.aheaditec.talsec_security.security.Natives
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SecurityLibraryTest {
    private val ctx: Context = RuntimeEnvironment.getApplication()
    private lateinit var flags: StatusFlags
    private lateinit var config: SecurityConfig
    private lateinit var reporter: NativeReporter

    private fun setUp(installer: String?) {
        val uuids = UuidStore(ctx)
        flags = StatusFlags(uuids)
        val record = ConfigRecord(ctx.packageName, arrayOf(ctx.packageName), arrayOf(), arrayOf(), installer, "1.0")
        config = SecurityConfig(uuids.deviceUuid, null, "session", record, null, AdvertisingInfoProvider(ctx))
        reporter = NativeReporter(config, DeviceState(ctx), "app")
    }

    @Before
    fun clear() = Natives.a.reports.clear()

    @Test
    fun everyComponentRunsAndReportsReachNatives() {
        setUp(null)
        val components = SecurityComponents(ctx, flags, reporter, config)
        assertEquals(11, components.components.size)
        for (component in components.components) (component as Component?)?.let { it.stop(); it.start(ctx) }
        SecurityCheckTask(components, ctx).run()
        // what SecurityMonitor's task sends once every component has run
        reporter.report(AccessibilityChecker(config, reporter.config, config.listener, ctx))
        assertTrue(Natives.a.reports.isNotEmpty())
        val checks = JSONObject(Natives.a.reports.last()).getJSONObject("checks")
        assertTrue(checks.length() >= 5)
        for (name in checks.keys()) assertTrue(checks.getJSONObject(name).getString("status") in setOf("OK", "FAILED"))
    }

    @Test
    fun findingIsBroadcastAndReachesActionReceiverMatchingNoEvent() {
        val calls = mutableListOf<String>()
        val listener = java.lang.reflect.Proxy.newProxyInstance(javaClass.classLoader,
            arrayOf(ActionReceiver.ActionEventListener::class.java)) { _, m, _ -> calls += m.name; null } as ActionReceiver.ActionEventListener
        val filter = IntentFilter(util.ArrayUtils.decode(util.ArrayUtils.unpack("DA9354BA33FF500872BBB0")))
        val received = mutableListOf<Intent>()
        LocalBroadcastManager.getInstance(ctx).registerReceiver(ActionReceiver(listener), filter)
        LocalBroadcastManager.getInstance(ctx).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(c: Context, i: Intent) { received += i }
        }, filter)
        setUp(null)
        PolicyCheckTask(reporter, flags, EventBroadcaster(ctx), config.signer).start(ctx)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, received.size)
        assertTrue(calls.isEmpty())
    }

    @Test
    fun flagSetAndReadBackThroughStatusFlags() {
        setUp(null)
        flags.setFlag(StatusFlag.ROOT, true)
        flags.setFlag(StatusFlag.DEVICE_SECURE, true)
        flags.setFlag(StatusFlag.ROOT, false)
        val reread = StatusFlags(UuidStore(ctx)).flags
        assertEquals(0, reread[0].toInt())
        assertEquals(1, reread[1].toInt())
    }

    @Test
    fun componentResultSavedAsOkOrFailed() {
        setUp("com.android.vending")
        PolicyCheckTask(reporter, flags, EventBroadcaster(ctx), config.signer).start(ctx)
        assertEquals(CheckEntry.Status.OK, config.listener.entries.values.single().status)
        setUp(null)
        PolicyCheckTask(reporter, flags, EventBroadcaster(ctx), config.signer).start(ctx)
        assertEquals(CheckEntry.Status.FAILED, config.listener.entries.values.single().status)
        val groupKey = strings.ArrayUtils.readString(strings.ArrayUtils.toPayload("E7BC7B8012D961356E988F8160B6"))
        assertTrue(Natives.a.reports.none { JSONObject(it).has(groupKey) }) // a group without entries is never sent
    }

    @Test
    fun reportJsonCarriesEntriesAndChecks() {
        setUp(null)
        val component = EmptyComponent(reporter)
        component.saveResult("probe", CheckOutcome(true, true, true).also { it.timestamp = 7L })
        component.addEntry("path", "/x/su")
        component.dispatch("group")
        assertTrue(component.certificates.isEmpty())
        // the app's own monitor may report meanwhile: pick this group's report
        val json = JSONObject(Natives.a.reports.single { !JSONObject(it).has("accessibilityServices") })
        assertEquals("OK", json.getJSONObject("checks").getJSONObject("probe").getString("status"))
        assertEquals(7, json.getJSONObject("checks").getJSONObject("probe").getInt("time"))
        val group = json.getJSONObject(strings.ArrayUtils.readString(strings.ArrayUtils.toPayload("E7BC7B8012D961356E988F8160B6")))
        val certs = group.getJSONObject(strings.ArrayUtils.readString(strings.ArrayUtils.toPayload("E7BC7E86")))
        assertEquals("/x/su", certs.getString("path"))
        assertFalse(json.has("label"))
    }
}
