// Stand-in for the WuQi SDK (org.beldetec, not served here): only the members this app calls.
package org.beldetec.android.sdk.cli

/** Module a CLI message is addressed to. */
enum class CLIModuleID { SYSTEM, AUDIO, BLUETOOTH, UPGRADE }
