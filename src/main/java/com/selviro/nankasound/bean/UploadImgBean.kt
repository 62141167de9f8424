/*
 * Wraps a single nullable path string as an immutable value.
 */
package com.selviro.nankasound.bean

data class UploadImgBean(
    val path: String?
)
