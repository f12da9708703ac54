/*
 * Robolectric tests of the security checks. Each test builds a config, status flags and a reporter
 * around the test application, runs checks or components, and reads back as JSON what reached
 * Natives.a.reports. That list is shared, so it is cleared before each test, and each test picks
 * out its own report by its keys. Check names and several JSON keys come from the hidden-string
 * helpers and are compared only as the values those calls return.
 */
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

/**
 * Robolectric supplies the application, the main looper and LocalBroadcastManager on the JVM.
 */
@RunWith(RobolectricTestRunner::class)
class SecurityLibraryTest {
    private val ctx: Context = RuntimeEnvironment.getApplication()
    private lateinit var flags: StatusFlags
    private lateinit var config: SecurityConfig
    private lateinit var reporter: NativeReporter

    /**
     * Builds fresh state for one test. The installer argument becomes the config record's
     * installer, and the reporter is built over the same config whose listener the tests read
     * results from.
     */
    private fun setUp(installer: String?) {
        // The flags and the config's device UUID both come from this one UuidStore.
        val uuids = UuidStore(ctx)
        flags = StatusFlags(uuids)
        val record = ConfigRecord(ctx.packageName, arrayOf(ctx.packageName), arrayOf(), arrayOf(), installer, "1.0")
        config = SecurityConfig(uuids.deviceUuid, null, "session", record, null, AdvertisingInfoProvider(ctx))
        reporter = NativeReporter(config, DeviceState(ctx), "app")
    }

    /**
     * Natives.a.reports is shared across tests, so it is emptied before each one.
     */
    @Before
    fun clear() = Natives.a.reports.clear()

    @Test
    fun everyComponentsCheckReachesNativesWithItsProbesStatus() {
        setUp(null)
        val components = SecurityComponents(ctx, flags, reporter, config)
        // what SecurityMonitor's task does: every component runs, then the report is sent
        for (component in components.components) (component as Component?)?.let { it.stop(); it.start(ctx) }
        reporter.report(AccessibilityChecker(config, reporter.config, config.listener, ctx))
        // This single call fails if no report, or more than one, has accessibilityServices
        // together with this setup's session id.
        val checks = Natives.a.reports.map(::JSONObject).single { it.has("accessibilityServices") && it.optString("sessionId") == "session" }.getJSONObject("checks")
        // Maps each check name to a probe built on the same component, so the test can work out
        // the status the report should carry.
        val probes = mapOf(
            codec.ArrayUtils.toText(codec.ArrayUtils.decode("FEA0719F1FD06A265999BE8D71A7C9AB")) to RootCheckTask(components.rootDetector, 2, ctx),
            app.util.ArrayUtils.decrypt(app.util.ArrayUtils.toBytes("EAB77A9C11")) to FingerprintProbe(components.fingerprintCheck, 0, ctx),
            strings.ArrayUtils.readString(strings.ArrayUtils.toPayload("EFA268A018C86A264E948B97")) to androidx.fragment.app.SignatureProbe(components.signatureCheck, ctx),
            codec.ArrayUtils.toText(codec.ArrayUtils.decode("FB9B64D534F5CD474547EB2A425F69")) to RootCheckTask(components.policyCheckTask, 4, ctx),
            strings.ArrayUtils.readString(strings.ArrayUtils.toPayload("EAB76E8015D94D285299968075")) to ContextAction(components.keyCreator, 1, ctx),
            codec.ArrayUtils.toText(codec.ArrayUtils.decode("FDBB759C1ADD7B2E4E")) to DeviceEnvironmentCheck(components.detectionReport, ctx))
        // KeyStoreWrapper's probe is its own lambda: its check is there under its name
        assertEquals(probes.keys + "keyStore", checks.keys().asSequence().toSet())
        for ((name, probe) in probes)
            // Each probe runs again. A result with a failure must show as FAILED and any other
            // result as OK, and the name is the assertion message, so a failure shows which check
            // differed.
            assertEquals(name, if (probe.run().hasFailure()) "FAILED" else "OK", checks.getJSONObject(name).getString("status"))
    }

    @Test
    fun findingIsBroadcastAndReachesActionReceiverMatchingNoEvent() {
        val calls = mutableListOf<String>()
        // The proxy records the name of every listener method that is called, so an empty list
        // means ActionReceiver called none of them.
        val listener = java.lang.reflect.Proxy.newProxyInstance(javaClass.classLoader,
            arrayOf(ActionReceiver.ActionEventListener::class.java)) { _, m, _ -> calls += m.name; null } as ActionReceiver.ActionEventListener
        val filter = IntentFilter(util.ArrayUtils.decode(util.ArrayUtils.unpack("DA9354BA33FF500872BBB0")))
        val received = mutableListOf<Intent>()
        LocalBroadcastManager.getInstance(ctx).registerReceiver(ActionReceiver(listener), filter)
        // A second receiver on the same filter counts the broadcast itself, apart from whether
        // ActionReceiver matched an event.
        LocalBroadcastManager.getInstance(ctx).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(c: Context, i: Intent) { received += i }
        }, filter)
        setUp(null)
        PolicyCheckTask(reporter, flags, EventBroadcaster(ctx), config.signer).start(ctx)
        // LocalBroadcastManager delivers through the main looper, so the looper must be idled
        // before the received intents are counted.
        shadowOf(Looper.getMainLooper()).idle()
        // Exactly one broadcast is expected, so either a duplicate or a missing broadcast fails
        // here.
        assertEquals(1, received.size)
        assertTrue(calls.isEmpty())
    }

    @Test
    fun flagSetAndReadBackThroughStatusFlags() {
        setUp(null)
        flags.setFlag(StatusFlag.ROOT, true)
        flags.setFlag(StatusFlag.DEVICE_SECURE, true)
        // ROOT is set and then cleared, and DEVICE_SECURE is set once, so the stored values should
        // be 0 and 1.
        flags.setFlag(StatusFlag.ROOT, false)
        // A new StatusFlags over a new UuidStore reads back what the first instance stored, so
        // these asserts check stored values and not in-memory ones.
        val reread = StatusFlags(UuidStore(ctx)).flags
        assertEquals(0, reread[0].toInt())
        assertEquals(1, reread[1].toInt())
    }

    @Test
    fun componentResultSavedAsOkOrFailed() {
        // With this installer, the policy check's single entry is OK; with a null installer below,
        // it is FAILED.
        setUp("com.android.vending")
        PolicyCheckTask(reporter, flags, EventBroadcaster(ctx), config.signer).start(ctx)
        assertEquals(CheckEntry.Status.OK, config.listener.entries.values.single().status)
        // Calling setUp again replaces the config, so the second read comes from a new listener
        // and single still holds.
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
        // All three flags are true and the timestamp is 7, which must come out as status OK and
        // time 7 under checks.probe.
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
        // No label was given, so the report must not have that key.
        assertFalse(json.has("label"))
    }

    @Test
    fun reportIfChangedSendsEachNewBatchOfEntries() {
        setUp(null)
        val component = EmptyComponent(reporter)
        // Each pass adds one new path and then reports, so the two reports should carry one path
        // each, in order.
        for (path in listOf("/x/su", "/y/su")) {
            component.addEntry("path", path)
            component.reportIfChanged("group")
        }
        val groupKey = strings.ArrayUtils.readString(strings.ArrayUtils.toPayload("E7BC7B8012D961356E988F8160B6"))
        val certsKey = strings.ArrayUtils.readString(strings.ArrayUtils.toPayload("E7BC7E86"))
        // Reports that lack the group or certs object map to null and are dropped.
        val sent = Natives.a.reports.map(::JSONObject).mapNotNull { it.optJSONObject(groupKey)?.optJSONObject(certsKey)?.optString("path") }
        // optString gives an empty string when path is absent, and the endsWith filter drops those
        // values.
        assertEquals(listOf("/x/su", "/y/su"), sent.filter { it.endsWith("/su") })
    }

    @Test
    fun threatEntryKeepsCategoryVersionAndHashInTheirFields() {
        // The constructor takes ten arguments, and the test checks that category, version and hash
        // land in their own properties.
        val entry = ThreatCatalog.ThreatEntry(null, null, null, "category", "version", null, null, "hash", "label", 0)
        assertEquals(listOf("category", "version", "hash"), listOf(entry.category, entry.version, entry.hash))
    }
}
