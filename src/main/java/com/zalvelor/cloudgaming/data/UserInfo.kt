/*
 * Login identity fields, empty or zero by default; resetUserInfo restores this default.
 */
package com.zalvelor.cloudgaming.data

data class UserInfo(
    var token: String = "",
    var wdId: Long = 0,
    var clientToken: String = "",
    var account: String = ""
)
