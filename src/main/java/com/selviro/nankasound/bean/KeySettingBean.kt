/*
 * Immutable value holding three integers: a key number, an action and a function.
 */
package com.selviro.nankasound.bean

data class KeySettingBean(val keyNum: Int, val action: Int, val function: Int)
