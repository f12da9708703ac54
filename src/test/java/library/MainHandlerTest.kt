package library

import android.os.Looper
import android.os.Message
import app.ui.MainHandler
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // the piece alone, without the app's start
class MainHandlerTest {
    @Test
    fun mainHandlerIsAsynchronousOnTheGivenLooper() {
        val handler = MainHandler.createMainHandler(Looper.getMainLooper())
        assertSame(Looper.getMainLooper(), handler.looper)
        val message = Message.obtain(handler)
        handler.sendMessage(message)
        assertTrue(message.isAsynchronous)
    }
}
