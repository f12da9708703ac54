package app.ui

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import java.lang.reflect.Constructor
import kotlinx.coroutines.android.HandlerDispatcher
import kotlinx.coroutines.android.asCoroutineDispatcher

object MainHandler {
    @Volatile
    private var choreographer: Choreographer? = null

    // Wrapper around the main looper's handler, or null if it could not be created
    private val mainHandlerCompat: HandlerDispatcher? =
        runCatching { createMainHandler(Looper.getMainLooper()).asCoroutineDispatcher() }.getOrNull()

    /**
     * Creates an asynchronous [Handler] for [looper]. Below API 28 the hidden
     * constructor is used, with a plain [Handler] as fallback when it is missing.
     */
    @JvmStatic
    fun createMainHandler(looper: Looper): Handler {
        // From API 28 on, the async handler comes from Handler.createAsync, looked up by
        // reflection.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val method =
                Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)
            return method.invoke(null, looper) as Handler
        }
        val constructor: Constructor<Handler>
        try {
            constructor = Handler::class.java.getDeclaredConstructor(
                Looper::class.java,
                Handler.Callback::class.java,
                Boolean::class.javaPrimitiveType
            )
        } catch (ignored: NoSuchMethodException) {
            // Without the hidden constructor the handler is not async, so its messages wait behind
            // sync barriers.
            return Handler(looper)
        }
        // The final true marks the handler async, so its messages skip sync barriers.
        return constructor.newInstance(looper, null, true)
    }
}
