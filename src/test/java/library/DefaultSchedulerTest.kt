package library

import app.transport.DefaultScheduler
import com.google.android.datatransport.Encoding
import com.google.android.datatransport.runtime.EncodedPayload
import com.google.android.datatransport.runtime.EventInternal
import com.google.android.datatransport.runtime.TransportContext
import com.google.android.datatransport.runtime.backends.BackendRegistry
import com.google.android.datatransport.runtime.backends.TransportBackend
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Test

class DefaultSchedulerTest {
    private val calls = mutableListOf<String>()

    private inline fun <reified T> record(crossinline answer: (Array<Any?>) -> Any? = { null }): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, m, args ->
            calls += m.name + (args ?: emptyArray()).toList(); answer(args ?: emptyArray())
        } as T

    private fun schedule(backendName: String) {
        val event = EventInternal.builder().setTransportName("t").setEventMillis(1).setUptimeMillis(2)
            .setEncodedPayload(EncodedPayload(Encoding.of("proto"), byteArrayOf(1))).build()
        val decorated = event.toBuilder().addMetadata("k", "v").build()
        val backend = record<TransportBackend> { decorated }
        val registry = BackendRegistry { if (it == "known") backend else null }
        val guard = object : SynchronizationGuard {
            override fun <T> runCriticalSection(s: SynchronizationGuard.CriticalSection<T>): T = s.execute()
        }
        val context = TransportContext.builder().setBackendName(backendName).build()
        DefaultScheduler({ it.run() }, registry, record<WorkScheduler>(), record<EventStore>(), guard)
            .schedule(event, context) { calls += "callback" }
        if (backendName == "known") {
            assertEquals(listOf("decorate[$event]", "persist[$context, $decorated]", "schedule[$context, 1]"), calls)
        }
    }

    @Test
    fun scheduledEventReachesBackendAndStore() = schedule("known")

    @Test
    fun unknownBackendStoresNothing() {
        schedule("unknown")
        assertEquals(emptyList<String>(), calls)
    }
}
