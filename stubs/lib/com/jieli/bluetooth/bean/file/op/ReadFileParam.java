// Stand-in for part of the JieLi Bluetooth RCSP SDK (not served here): only the members this code calls.
package com.jieli.bluetooth.bean.file.op;

/** Big-file download request. */
public class ReadFileParam {
}
