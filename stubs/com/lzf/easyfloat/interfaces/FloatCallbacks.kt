/* Stand-in for com.lzf.easyfloat (see EasyFloat.kt): the float's callbacks. */
package com.lzf.easyfloat.interfaces

import android.view.View

class FloatCallbacks {
    class Builder {
        internal var dragEnd: ((View) -> Unit)? = null

        fun dragEnd(action: (View) -> Unit) {
            dragEnd = action
        }
    }
}
