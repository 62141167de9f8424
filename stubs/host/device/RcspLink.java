// One link (SPP or GATT) of a simulated JieLi device (the earbud, the smart screen) as the JieLi SDK
// stand-in in stubs/lib speaks it: cuts the app's writes into RCSP frames [A5 5A][type][hasResponse]
// [opCode][sn][status][len 2][param] (see ParseHelper) and the OTA stand-in's firmware frames
// ['J']['O'][type][offset 4][length 2][data] (type 0 begin with the size, 1 a block, 2 end with the
// CRC32). An image with length and CRC right that carries a version is offered to the device, and
// the link answers ['J']['O'][3][0] when the device takes it, else status 1.
package device;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.function.Consumer;
import java.util.zip.CRC32;

final class RcspLink {
    interface Device {
        /** An RCSP frame of the app (type 1 a command, 0 a reply to what the device pushed). */
        void onFrame(RcspLink link, int type, int op, byte sn, byte[] param);

        /** A whole, checked image carrying this version; false refuses it. */
        boolean install(byte[] image, String version);
    }

    static final int STATUS_OK = 0, STATUS_FAILED = 1;

    private final Device device;
    private final Consumer<byte[]> out;
    private final ByteArrayOutputStream pending = new ByteArrayOutputStream();
    private byte[] image;
    private int received;

    RcspLink(Device device, Consumer<byte[]> out) {
        this.device = device;
        this.out = out;
    }

    synchronized void reset() {
        pending.reset();
    }

    synchronized void receive(byte[] value) {
        pending.write(value, 0, value.length);
        byte[] buf = pending.toByteArray();
        int pos = 0;
        while (buf.length - pos >= 9) {
            boolean ota = buf[pos] == 'J' && buf[pos + 1] == 'O';
            if (!ota && (buf[pos] != (byte) 0xA5 || buf[pos + 1] != 0x5A)) {
                pos++;
                continue;
            }
            int len = ((buf[pos + 7] & 0xFF) << 8) | (buf[pos + 8] & 0xFF);
            if (buf.length - pos < 9 + len) break;
            byte[] param = Arrays.copyOfRange(buf, pos + 9, pos + 9 + len);
            if (ota) {
                ota(buf[pos + 2], ByteBuffer.wrap(buf, pos + 3, 4).getInt(), param);
            } else {
                device.onFrame(this, buf[pos + 2], buf[pos + 4] & 0xFF, buf[pos + 5], param);
            }
            pos += 9 + len;
        }
        pending.reset();
        pending.write(buf, pos, buf.length - pos);
    }

    private void ota(int type, int offset, byte[] data) {
        if (type == 0) {
            image = new byte[ByteBuffer.wrap(data).getInt()];
            received = 0;
        } else if (type == 1 && image != null && offset == received && offset + data.length <= image.length) {
            System.arraycopy(data, 0, image, offset, data.length);
            received += data.length;
        } else if (type == 2 && image != null) {
            CRC32 crc = new CRC32();
            crc.update(image);
            String version = FirmwareImage.version(image);
            boolean ok = received == image.length && (int) crc.getValue() == ByteBuffer.wrap(data).getInt()
                    && version != null && device.install(image, version);
            image = null;
            send(new byte[]{'J', 'O', 3, (byte) (ok ? 0 : 1)});
        }
    }

    void send(byte[] data) {
        out.accept(data);
    }

    void reply(int op, byte sn, int status, byte[] param) {
        send(frame(0, 0, op, sn, status, param));
    }

    static byte[] frame(int type, int hasResponse, int op, byte sn, int status, byte[] param) {
        return ByteBuffer.allocate(9 + param.length).put((byte) 0xA5).put((byte) 0x5A).put((byte) type)
                .put((byte) hasResponse).put((byte) op).put(sn).put((byte) status).putShort((short) param.length)
                .put(param).array();
    }

    /** Target info: [versionCode 2][sdkType 2 = TWS][edrProfile][edrStatus][flags][edr address][ble address][versionName]. */
    static byte[] deviceInfo(int versionCode, int flags, String edrMac, String bleMac, String versionName) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(versionCode >> 8);
        out.write(versionCode);
        out.write(2);
        out.write(0x03);
        out.write(1);
        out.write(flags);
        out.write(address(edrMac), 0, 6);
        out.write(address(bleMac), 0, 6);
        byte[] version = versionName.getBytes(StandardCharsets.UTF_8);
        out.write(version, 0, version.length);
        return out.toByteArray();
    }

    private static byte[] address(String mac) {
        String[] parts = mac.split(":");
        byte[] address = new byte[6];
        for (int i = 0; i < 6; i++) {
            address[i] = (byte) Integer.parseInt(parts[i], 16);
        }
        return address;
    }

    /** The name after an upgrade keeps its leading field: the app shows what follows the first dot. */
    static String upgraded(String versionName, String version) {
        return versionName.substring(0, versionName.indexOf('.') + 1) + version;
    }
}
