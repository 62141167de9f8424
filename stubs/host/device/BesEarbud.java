// Stand-in for the BES OTA side of a Wing earbud on the SPP link. It speaks the frames of the BES
// OTA stand-in (stubs/lib com.selviro.nankasound.bes, written at the top of BesOta.kt): [cmd, len u16
// LE, payload] both ways. It reports its version as four bytes, takes an image configured by size and
// CRC-32 in data packets that must follow one another, checks length and CRC when asked, and then runs
// the version the image's header names ("FW <name>_<version>.bin"). A link lost mid-transfer discards
// the partial image.
package device;

import java.util.Arrays;
import java.util.zip.CRC32;

public class BesEarbud extends SppPeripheral {
    /** Version bytes, shown by the app as hex parts: {1, 0, 8, 0} is "01.00.08.00". */
    public volatile byte[] version;

    private byte[] buffer = new byte[0];
    private byte[] image;
    private long crc;
    private int received;

    public BesEarbud(String address, String version) {
        super(address);
        this.version = encode(version);
    }

    /** "1.0.8" as the device keeps it. */
    public static byte[] encode(String version) {
        String[] p = version.split("\\.");
        return new byte[]{(byte) Integer.parseInt(p[0]), (byte) Integer.parseInt(p[1]), (byte) Integer.parseInt(p[2]), 0};
    }

    /** Bytes of the image received so far. */
    public synchronized int received() {
        return received;
    }

    @Override
    protected synchronized void onDisconnected() {
        buffer = new byte[0];
        image = null;
        received = 0;
    }

    @Override
    protected synchronized void onReceive(byte[] data) {
        buffer = WuQiEarbud.concat(buffer, data);
        while (buffer.length >= 3) {
            int end = 3 + ((buffer[1] & 0xFF) | (buffer[2] & 0xFF) << 8);
            if (buffer.length < end) return;
            int cmd = buffer[0];
            byte[] p = Arrays.copyOfRange(buffer, 3, end);
            buffer = Arrays.copyOfRange(buffer, end, buffer.length);
            command(cmd, p);
        }
    }

    private void command(int cmd, byte[] p) {
        int status = 1;
        switch (cmd) {
            case 0x01:
                reply(cmd, version);
                return;
            case 0x02:
                if (p.length >= 8) {
                    image = new byte[(int) u32(p, 0)];
                    crc = u32(p, 4);
                    received = 0;
                    status = 0;
                }
                break;
            case 0x03:
                int n = p.length - 4;
                if (image != null && n >= 0 && u32(p, 0) == received && received + n <= image.length) {
                    System.arraycopy(p, 4, image, received, n);
                    received += n;
                    status = 0;
                }
                break;
            case 0x04:
                CRC32 c = new CRC32();
                if (image != null && received == image.length) c.update(image);
                String next = image != null ? WuQiEarbud.header(image) : null;
                if (image != null && received == image.length && c.getValue() == crc && next != null) {
                    version = encode(next);
                    status = 0;
                }
                image = null;
                break;
            default:
        }
        reply(cmd, new byte[]{(byte) status});
    }

    private void reply(int cmd, byte[] payload) {
        send(WuQiEarbud.concat(new byte[]{(byte) cmd, (byte) payload.length, (byte) (payload.length >> 8)}, payload));
    }

    private static long u32(byte[] p, int from) {
        long v = 0;
        for (int i = 0; i < 4; i++) v |= (p[from + i] & 0xFFL) << (8 * i);
        return v;
    }
}
