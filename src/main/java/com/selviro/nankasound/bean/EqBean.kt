/*
 * Pairs an EQ mode number with its optional list of band values.
 */
package com.selviro.nankasound.bean

data class EqBean(
    var mode: Int,
    var value: List<Int>? = null
)
