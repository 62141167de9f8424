// Stand-in for a Realtek (pid 19) headset's DFU side on the SPP link, speaking the frames of the DFU
// stand-in (stubs/lib com.realsil.sdk.dfu.utils.SppDfuAdapter): [cmd, len u16 LE, payload], answered
// in the same form. 0x01 info: [protocol 0, 7 images (id u16, version u32, bit number u8), 1 work
// mode]; image 6 is the application, its version one byte a field. 0x02 [pass, size u32] starts a
// pass (0 primary bud, 1 secondary), 0x03 carries data, 0x04 activates: with both passes whole and
// alike, the image's version becomes image 6's. Replies to 0x02-0x04: [0] ok, [1] refused.
package device;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

public class RealtekHeadset extends SppPeripheral {
    public static final int PID = 19;

    public volatile int appVersion = 0x010002;
    /** Bytes received in the current pass, passes completed, and the last image activated. */
    public volatile int received, passes;
    public volatile byte[] installed;

    private byte[] buffer = new byte[0];
    private byte[] image, firstPass;

    public RealtekHeadset(String address) {
        super(address);
    }

    @Override
    protected synchronized void onDisconnected() {
        buffer = new byte[0];
    }

    @Override
    protected synchronized void onReceive(byte[] data) {
        buffer = Arrays.copyOf(buffer, buffer.length + data.length);
        System.arraycopy(data, 0, buffer, buffer.length - data.length, data.length);
        while (buffer.length >= 3) {
            int len = (buffer[1] & 0xFF) | (buffer[2] & 0xFF) << 8;
            if (buffer.length < 3 + len) return;
            int cmd = buffer[0];
            byte[] p = Arrays.copyOfRange(buffer, 3, 3 + len);
            buffer = Arrays.copyOfRange(buffer, 3 + len, buffer.length);
            byte[] reply = cmd == 1 ? info() : new byte[]{(byte) (dfu(cmd, p) ? 0 : 1)};
            byte[] frame = Arrays.copyOf(new byte[]{(byte) cmd, (byte) reply.length, (byte) (reply.length >> 8)}, 3 + reply.length);
            System.arraycopy(reply, 0, frame, 3, reply.length);
            send(frame);
        }
    }

    private byte[] info() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0);
        out.write(7);
        for (int i = 0; i < 7; i++) {
            int version = i == 6 ? appVersion : 0x010000 + i;
            out.writeBytes(new byte[]{(byte) i, 0x3A, (byte) version, (byte) (version >> 8), (byte) (version >> 16), (byte) (version >> 24), 24});
        }
        out.write(1);
        out.write(0);
        return out.toByteArray();
    }

    private boolean dfu(int cmd, byte[] p) {
        switch (cmd) {
            case 2:
                if (p[0] == 0) passes = 0;
                image = new byte[(p[1] & 0xFF) | (p[2] & 0xFF) << 8 | (p[3] & 0xFF) << 16 | (p[4] & 0xFF) << 24];
                received = 0;
                return true;
            case 3:
                if (image == null || received + p.length > image.length) return false;
                System.arraycopy(p, 0, image, received, p.length);
                received += p.length;
                if (received == image.length) {
                    if (passes++ == 0) firstPass = image;
                }
                return true;
            case 4:
                String version = image == null ? null : FirmwareImage.version(image);
                if (passes != 2 || !Arrays.equals(image, firstPass) || version == null) return false;
                installed = image;
                appVersion = FirmwareImage.code(version);
                return true;
            default:
                return false;
        }
    }
}
