/*
 * Loads a class from, in order, this loader's already-loaded classes, the parent, then each entry
 * of classLoaders, and returns the first match. Each failed lookup is kept as a suppressed
 * exception on one ClassNotFoundException.
 */
package app.classfilter

/**
 * A [ClassLoader] that tries the parent first, and then looks in the given list of class loaders.
 */
class DelegatingClassLoader(val classLoaders: Array<ClassLoader>, parent: ClassLoader) : ClassLoader(parent) {
    override fun loadClass(name: String, resolve: Boolean): Class<*> {
        var clazz = findLoadedClass(name)

        val ex = ClassNotFoundException(name)
        if (clazz == null) {
            try {
                clazz = super.loadClass(name, resolve)
            } catch (e: ClassNotFoundException) {
                ex.addSuppressed(e)
            }

            if (clazz == null) {
                for (other in classLoaders) {
                    try {
                        // The extra loaders are called without the resolve flag, so resolve
                        // reaches only the parent lookup.
                        clazz = other.loadClass(name)!!
                    } catch (e: ClassNotFoundException) {
                        ex.addSuppressed(e)
                        continue
                    }
                    break
                }
                if (clazz == null) throw ex
            }
        }
        return clazz
    }
}
