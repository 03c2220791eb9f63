package app.classfilter

/**
 * Contains rules about what classes should be allowed to be loaded
 */
class PackageRules {
    /**
     * The root of the tree node hierarchy.
     */
    val root: RuleNode = RuleNode()

    /**
     * Add a rule for [packageNameRule].
     * Multiple rules can be added and built upon to each other.
     *
     * A [packageNameRule] should be a series of package names separated
     * with `.`. The symbol `**` can be used as a wildcard to match all packages.
     * The symbol `*` can be used to match all subpackages, whose children will not
     * be automatically added, which means that only classes contained directly in
     * them will be allowed.
     *
     * If [packageNameRule] contains an empty component, the rule is not marked as allowed.
     */
    fun addRule(packageNameRule: String) {
        var node = root
        for (name in packageNameRule.split('.')) {
            if (name.isEmpty()) return
            node = node.children.getOrPut(name) { RuleNode() }
        }
        node.allowed = true
    }
}
