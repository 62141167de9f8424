/*
 * Holds a nullable token plus replaceable user details; uid and userName stay fixed while other
 * profile fields can change in place.
 */
package com.selviro.nankasound.bean

data class UserBean(
    val token: String?,
    var userInfo: InfoBean?
) {
    data class InfoBean(
        val uid: String?,
        val userName: String?,
        var nickName: String?,
        var iconUrl: String?,
        var areaCode: String?,
        var email: String?,
        var sex: String?,
        var age: String?
    )
}
