package com.seldevik.assignmentpro

import android.app.Application
import android.view.LayoutInflater
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ResourcesTest {
    @Test
    fun manifestAndResourcesLoad() {
        val context = RuntimeEnvironment.getApplication()
        assertEquals("com.seldevik.assignmentpro", context.packageName)
        assertEquals("Assignment Pro", context.getString(R.string.app_name))
        val view = LayoutInflater.from(context).inflate(R.layout.activity_product_activation, null)
        assertNotNull(view.findViewById<TextView>(R.id.productActivationCodeText))
    }
}
