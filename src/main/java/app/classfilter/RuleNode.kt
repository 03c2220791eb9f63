package app.classfilter

/**
 * One package name component of a [PackageRules] tree.
 */
class RuleNode {
    val children: MutableMap<String, RuleNode> = HashMap()

    /** Whether the classes directly in this package are allowed. */
    var allowed = false
}
