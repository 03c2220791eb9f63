package app.classfilter

object PackageFilter {
    /**
     * Check if the package of a class is allowed.
     * This will depend on what rules have been added with [PackageRules.addRule].
     */
    fun isPackageAllowed(className: String, rules: PackageRules): Boolean {
        val components = className.substringBeforeLast('.', "").split('.')
        val lastIndex = components.size - 1
        var node = rules.root
        for ((index, name) in components.withIndex()) {
            if ("**" in node.children || index == lastIndex && "*" in node.children) return true
            else node = node.children[name] ?: return false
        }
        return node.allowed
    }
}
