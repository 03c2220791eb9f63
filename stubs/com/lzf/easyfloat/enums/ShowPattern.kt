/* Stand-in for com.lzf.easyfloat (see EasyFloat.kt): where a float is shown. */
package com.lzf.easyfloat.enums

enum class ShowPattern { CURRENT_ACTIVITY }
