/*
 * Defines a callback that receives true when a view becomes selected and false when that state is
 * cleared.
 */
package com.miberex.virtual_control.view

/**
 * @Description: 点击状态下的回调
 */
interface IUpdateSelectState {

    fun onUpdateSelectState(select: Boolean)

}
