/*
 * Holds one CLI message's fields, all mutable, with a growable byte payload.
 */
package org.beldetec.android.sdk.cli

data class CLIMessage(
	var valid: Boolean,
	var moduleID: CLIModuleID,
	var msgID: Int,
	var sn: Int,
	var payload: MutableList<Byte>,
	var reserved: Int
)
