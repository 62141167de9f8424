/*
 * Request callback whose completion and timeout handlers both return without acting on the request
 * or its result.
 */
package com.selviro.nankasound.activity

import com.bluetrum.devicemanager.DeviceCommManager
import com.bluetrum.devicemanager.cmd.Request

class WriteToLxDeviceCallback: DeviceCommManager.RequestCallback {
    override fun onComplete(request: Request, result: Any?) {

    }

    override fun onTimeout(request: Request) {

    }

}
