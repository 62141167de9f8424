/*
 * Mutable pair of an EQ mode byte and an optional list of band values.
 */
package com.selviro.nankasound.bean

data class EqOeBean(
    var mode: Byte,
    var value: List<Int>?
)
