/* Stand-in for com.lzf.easyfloat (see EasyFloat.kt): DEFAULT stays where dropped, RESULT_SIDE snaps to the nearer side. */
package com.lzf.easyfloat.enums

enum class SidePattern { DEFAULT, RESULT_SIDE }
