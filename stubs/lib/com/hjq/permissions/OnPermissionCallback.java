// Stand-in for XXPermissions (com.hjq.permissions, not served here): the request callback.
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {

    /** The permissions granted, and whether that is all that were asked for. */
    void onGranted(List<String> permissions, boolean allGranted);
}
