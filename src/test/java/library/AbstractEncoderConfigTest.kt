package library

import app.encoding.AbstractEncoder
import app.encoding.ConfigRegistry
import app.encoding.ServiceConfig
import app.encoding.TypeEntry
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // the piece alone, without the app's start
class AbstractEncoderConfigTest {
    @Test
    fun configLookupsAnswerFromTheRegistry() {
        val maint = TypeEntry()
        ConfigRegistry.services["svc"] = ServiceConfig().also { it.entries["maint"] = maint }
        assertSame(maint, AbstractEncoder.findByType("svc", AbstractEncoder.typeName(-1)))
        assertSame(maint.settings, AbstractEncoder.findEntry("svc", AbstractEncoder.typeName(1)))
        assertNull(AbstractEncoder.findEntry("svc", "oper"))
        assertNull(AbstractEncoder.findByType("other", "maint"))
        assertEquals("svc-oper#x", AbstractEncoder.makeConfigTag("svc", "oper", "x"))
        assertEquals("_default_config_tag#x", AbstractEncoder.makeConfigTag("_default_config_tag", "oper", "x"))
        assertEquals("svc-maint", AbstractEncoder.buildKey("svc", "maint"))
        val info = ConfigRegistry.getInstance().info
        info.name = "name"
        info.alias = ""
        assertEquals("name", AbstractEncoder.getServiceId())
        info.alias = "alias"
        assertEquals("alias", AbstractEncoder.getServiceId())
        assertEquals("", AbstractEncoder.getUdid())
    }
}
