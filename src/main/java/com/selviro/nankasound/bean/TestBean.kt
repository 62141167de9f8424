/*
 * Holds one mutable checked flag, false by default, compared by value.
 */
package com.selviro.nankasound.bean

data class TestBean(var isChecked: Boolean = false)
