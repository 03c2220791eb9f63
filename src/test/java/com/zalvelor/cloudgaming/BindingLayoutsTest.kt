package com.zalvelor.cloudgaming

import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.test.core.app.ApplicationProvider
import com.zalvelor.cloudgaming.databinding.SimplecloudgameActivityCloudGameBinding
import com.zalvelor.cloudgaming.databinding.SimplecloudgameFragmentCloudGameBinding
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The data-binding layouts inflate through DataBindingUtil's merged mapper into the app's bindings. */
@RunWith(RobolectricTestRunner::class)
class BindingLayoutsTest {
    @Test
    fun bindingLayoutsInflateThroughTheMergedMapper() {
        val inflater = LayoutInflater.from(ApplicationProvider.getApplicationContext())
        val fragment = SimplecloudgameFragmentCloudGameBinding.inflate(inflater)
        assertTrue(fragment.gameContainer is FrameLayout)
        val activity = SimplecloudgameActivityCloudGameBinding.inflate(inflater)
        assertNotNull(activity.fragmentContainer)
        assertNotNull(activity.sidebarComposeView)
    }
}
