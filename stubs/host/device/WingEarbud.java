// Stand-in for a Wing earbud pair (pid 10, a BES "HX" chip). On BLE it advertises like the other
// earbuds of the app's GATT protocol and offers the HX service (0xFDB3, write 0xFF17, notify 0xFF18),
// where it answers the HX frames of constant.protocol.HXBleCommand ([0xFE, id, 0, 0, length,
// payload, CRC-16]) from the battery and version it keeps: battery (id 1) as [left, right, case] %, version (id 7) as its text "major.minor.patch". Its firmware upgrade runs on the classic
// side: the BES OTA link (BesEarbud) at its classic MAC, whose version is the one reported here.
package device;

import com.selviro.nankasound.constant.protocol.CommonMsg;
import com.selviro.nankasound.constant.protocol.HXBleCommand;

import java.util.Arrays;
import java.util.UUID;

public class WingEarbud {
    public static final int PID = 0x0A;
    public static final UUID SERVICE = UUID.fromString("0000fdb3-0000-1000-8000-00805f9b34fb");
    public static final UUID WRITE = UUID.fromString("0000ff17-0000-1000-8000-00805f9b34fb");
    public static final UUID NOTIFY = UUID.fromString("0000ff18-0000-1000-8000-00805f9b34fb");

    public final GattPeripheral peripheral;
    public final BesEarbud ota;
    public final String edrMac;
    public volatile int leftBattery = 80, rightBattery = 75, caseBattery = 50;

    public WingEarbud(String bleMac, String edrMac, String version) {
        this.edrMac = edrMac;
        peripheral = new GattPeripheral(bleMac, SERVICE, WRITE, NOTIFY, (uuid, value) -> onWrite(value));
        ota = new BesEarbud(edrMac, version);
        ota.switchOn();
    }

    /** Starts advertising: 0x01, pid high and low byte, then the classic MAC, each byte XORed with 0xAD. */
    public WingEarbud advertise() {
        DeepSleepEarbud.advertise(peripheral, PID, edrMac);
        return this;
    }

    private void onWrite(byte[] frame) {
        CommonMsg msg = new CommonMsg(frame);
        switch (msg.getCommandId()) {
            case HXBleCommand.COMMAND_ID_BATTERY:
                reply(HXBleCommand.COMMAND_ID_BATTERY, (byte) leftBattery, (byte) rightBattery, (byte) caseBattery);
                break;
            case HXBleCommand.COMMAND_ID_GET_VERSION:
                reply(HXBleCommand.COMMAND_ID_GET_VERSION, String.format("%d.%d.%d", ota.version[0], ota.version[1], ota.version[2]).getBytes());
                break;
            default:
                // an HX command this stand-in does not need
        }
    }

    private void reply(byte command, byte... payload) {
        byte[] frame = new byte[5 + payload.length];
        frame[0] = HXBleCommand.HEAD_FLAG;
        frame[1] = command;
        frame[4] = (byte) payload.length;
        System.arraycopy(payload, 0, frame, 5, payload.length);
        byte[] crc = HXBleCommand.crc16(frame, frame.length);
        byte[] out = Arrays.copyOf(frame, frame.length + crc.length);
        System.arraycopy(crc, 0, out, frame.length, crc.length);
        peripheral.notify(out);
    }
}
