/*
 * Checks under Robolectric that the generated view-binding and data-binding classes inflate their
 * layouts. Both tests use one inflater built on the app-themed application, so theme attributes in
 * the layouts resolve, and they need no order between them.
 */
package com.norvano.family360

import android.view.LayoutInflater
import androidx.databinding.DataBindingUtil
import com.norvano.family360.databinding.ChildSignupBinding
import com.norvano.family360.databinding.ChildSignupBindingImpl
import com.norvano.family360.databinding.SampleItemViewBinding
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BindingsTest {
    /**
     * The theme is set on the application before the inflater is made, because layouts that read
     * theme attributes can fail to inflate on an unthemed context.
     */
    private val inflater = LayoutInflater.from(RuntimeEnvironment.getApplication().apply { setTheme(R.style.AppTheme) })

    @Test
    fun viewBindingInflatesItsLayout() {
        val binding = SampleItemViewBinding.inflate(inflater)
        assertSame(binding.root, binding.groupName.parent)
    }

    @Test
    fun dataBindingMapsLayoutToItsImpl() {
        // The layout resource activity_child_signin must map to ChildSignupBinding; the next
        // assertion checks that the generated mapper picks the Impl class.
        val binding = DataBindingUtil.inflate<ChildSignupBinding>(inflater, R.layout.activity_child_signin, null, false)
        assertTrue(binding is ChildSignupBindingImpl)
        assertSame(binding.root, binding.rl)
        assertNotNull(binding.signUp)
        // Looking the binding up again from its root proves that data binding tagged that view
        // with this very instance.
        assertSame(binding, DataBindingUtil.findBinding<ChildSignupBinding>(binding.root))
    }
}
