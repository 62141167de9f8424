package scratch

import android.Manifest
import android.bluetooth.BluetoothDevice
import android.os.Looper
import com.jieli.bluetooth.bean.base.BaseError
import com.jieli.bluetooth.bean.device.DeviceInfo
import com.jieli.bluetooth.bean.device.eq.EqInfo
import com.jieli.bluetooth.bean.response.ADVInfoResponse
import com.jieli.bluetooth.impl.rcsp.RCSPController
import com.jieli.bluetooth.interfaces.rcsp.callback.BTRcspEventCallback
import com.jieli.bluetooth.interfaces.rcsp.callback.OnRcspActionCallback
import device.JieLiEarbud
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ScratchJlTest {
    @Test
    fun connect() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN)
        val bud = JieLiEarbud("11:22:33:44:55:66", "Runner Pro5", 2)
        val rc = RCSPController.getInstance()
        rc.addBTRcspEventCallback(object : BTRcspEventCallback() {
            override fun onConnection(device: BluetoothDevice?, status: Int) { println("CONN $device $status") }
            override fun onEqChange(device: BluetoothDevice?, eq: EqInfo?) { println("EQ $eq") }
        })
        rc.connectDevice(bud.device)
        idle()
        println("connected=${rc.isDeviceConnected} using=${rc.usingDevice}")
        rc.requestDeviceInfo(rc.usingDevice, -1, object : OnRcspActionCallback<DeviceInfo> {
            override fun onSuccess(d: BluetoothDevice?, m: DeviceInfo?) { println("INFO $m") }
            override fun onError(d: BluetoothDevice?, e: BaseError?) { println("INFO ERR $e") }
        })
        rc.getDeviceSettingsInfo(rc.usingDevice, -1, object : OnRcspActionCallback<ADVInfoResponse> {
            override fun onSuccess(d: BluetoothDevice?, m: ADVInfoResponse?) { println("ADV $m") }
            override fun onError(d: BluetoothDevice?, e: BaseError?) { println("ADV ERR $e") }
        })
        rc.configEqInfo(rc.usingDevice, EqInfo(1, null), null)
        idle()
        println("eq=${bud.eqMode} ${bud.eqGains.toList()}")
    }

    private fun idle() {
        repeat(20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            Thread.sleep(20)
        }
    }
}
