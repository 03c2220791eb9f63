/*
 * Checks PackageFilter.isPackageAllowed against PackageRules patterns: "a.b" admits only classes
 * directly in a.b, and "c.*" admits exactly one level below c.
 */
package app.classfilter

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class PackageRulesTest {
    @Test
    fun rulesAllowAndRefusePackages() {
        val rules = PackageRules()
        rules.addRule("a.b")
        rules.addRule("c.*")
        assertTrue(PackageFilter.isPackageAllowed("a.b.C", rules))
        assertFalse(PackageFilter.isPackageAllowed("a.b.d.C", rules))
        assertFalse(PackageFilter.isPackageAllowed("a.C", rules))
        assertTrue(PackageFilter.isPackageAllowed("c.d.E", rules))
        assertFalse(PackageFilter.isPackageAllowed("c.d.e.F", rules))
        // "**" admits a package that no earlier rule matched.
        rules.addRule("**")
        assertTrue(PackageFilter.isPackageAllowed("x.y.Z", rules))
    }
}
