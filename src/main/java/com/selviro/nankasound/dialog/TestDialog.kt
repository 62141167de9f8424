/*
 * Declares TestDialog, an empty class with no members or behavior.
 */
package com.selviro.nankasound.dialog

class TestDialog
