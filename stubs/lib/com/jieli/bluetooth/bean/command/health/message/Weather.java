// Stand-in for part of the JieLi Bluetooth RCSP SDK (not served here): only the members this code calls.
package com.jieli.bluetooth.bean.command.health.message;

/** Weather pushed to a charging-case screen. */
public class Weather {
}
