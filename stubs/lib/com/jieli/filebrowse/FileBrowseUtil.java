// Stand-in for part of the JieLi file-browse SDK (not served here): only the members this code calls.
package com.jieli.filebrowse;

public class FileBrowseUtil {
    private static final String[] DEV_NAMES = {"USB", "SD0", "SD1", "FLASH", "LINEIN", "FLASH2"};

    /** Name of the storage at the given index of the device's storage list. */
    public static String getDevName(int index) { return index >= 0 && index < DEV_NAMES.length ? DEV_NAMES[index] : "DEV" + index; }
}
