// Stand-in for the WuQi upgrade side of a Deep Sleep earbud pair on the SPP link. It speaks the
// frames of the WuQi SDK stand-in (stubs/lib org.beldetec, written at the top of Protocols.kt):
// [0xAA, len u16 LE, cmd, payload..., sum of cmd and payload]. Both buds take the image at once (dual).
// It keeps its firmware version and battery, takes the image the app sends in the blocks it asks for
// (checking each frame's CRC-32), holds a block back while its battery is under LOW_BATTERY or its buds are not linked to each other (the app
// may pause and continue), checks the whole image (length announced, "FW " header) when asked, and on
// reboot runs the version the image's header names and drops the link. A link lost mid-transfer
// discards the partial image.
package device;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;

public class WuQiEarbud extends SppPeripheral {
    public static final int LOW_BATTERY = 20;
    private static final int BLOCK = 1024;
    private static final int STATUS_TWS_LOST = 5;
    private static final int STATUS_LOW_BATTERY = 6;
    private static final int STATUS_BAD_CRC = 3;

    /** Firmware version as the device reports it: major << 24 | minor << 8 | patch. */
    public volatile int version;
    public volatile int batteryLeft = 90, batteryRight = 85;
    /** Whether the two buds are linked to each other; a block received while not is refused. */
    public volatile boolean twsConnected = true;

    private byte[] buffer = new byte[0];
    private byte[] image;       // the image being received, sized as announced
    private int blockOffset, blockLength;
    private final ByteArrayOutputStream block = new ByteArrayOutputStream();
    private int received;       // bytes of the image in place
    private boolean checked;

    public WuQiEarbud(String address, String version) {
        super(address);
        this.version = encode(version);
    }

    /** "1.0.8" as the device keeps it. */
    public static int encode(String version) {
        String[] p = version.split("\\.");
        return Integer.parseInt(p[0]) << 24 | Integer.parseInt(p[1]) << 8 | Integer.parseInt(p[2]);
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
        checked = false;
        block.reset();
    }

    @Override
    protected synchronized void onReceive(byte[] data) {
        buffer = concat(buffer, data);
        while (buffer.length >= 4) {
            int end = 4 + ((buffer[1] & 0xFF) | (buffer[2] & 0xFF) << 8);
            if (buffer[0] != (byte) 0xAA) {
                buffer = Arrays.copyOfRange(buffer, 1, buffer.length);
                continue;
            }
            if (buffer.length < end) return;
            byte[] d = Arrays.copyOfRange(buffer, 3, end - 1);
            boolean ok = sum(d) == buffer[end - 1] && d.length > 0;
            buffer = Arrays.copyOfRange(buffer, end, buffer.length);
            if (ok) command(d[0] & 0xFF, Arrays.copyOfRange(d, 1, d.length));
        }
    }

    private void command(int cmd, byte[] p) {
        switch (cmd) {
            case 0x01:
                int flags = (twsConnected ? 1 : 0) | 4; // TWS connected, dual
                reply(cmd, concat(concat(le(version, 4), le(version, 4)),
                        new byte[]{(byte) batteryLeft, (byte) batteryRight, (byte) flags, 0x5C, 0x0A, 0x08, 0x00}));
                break;
            case 0x02:
                reply(cmd, concat(le(0, 4), le(0, 2))); // holds nothing of a previous transfer
                break;
            case 0x03:
                reply(cmd, new byte[]{3});
                break;
            case 0x04:
                int size = (int) u32(p, 0);
                image = new byte[size];
                received = 0;
                checked = false;
                request(0);
                reply(cmd, concat(concat(new byte[]{0}, le(blockOffset, 4)), concat(le(blockLength, 2), new byte[]{1})));
                break;
            case 0x05:
                data(p);
                break;
            case 0x06:
                reply(cmd, new byte[]{0});
                break;
            case 0x07:
                checked = image != null && received == image.length && header(image) != null;
                reply(cmd, new byte[]{(byte) (checked ? 0 : 1)});
                break;
            case 0x08:
                if (checked) version = encode(header(image));
                reply(cmd, new byte[]{0});
                dropLink();
                break;
            default:
                reply(cmd, new byte[]{1});
        }
    }

    /** A frame of the requested block: [bytes..., crc32 of them]. */
    private void data(byte[] p) {
        if (image == null || p.length < 5) return;
        byte[] bytes = Arrays.copyOf(p, p.length - 4);
        CRC32 crc = new CRC32();
        crc.update(bytes);
        if (crc.getValue() != u32(p, p.length - 4)) {
            block.reset();
            blockReply(STATUS_BAD_CRC);
            return;
        }
        block.write(bytes, 0, bytes.length);
        if (block.size() < blockLength) return;
        if (!twsConnected) {
            block.reset();
            blockReply(STATUS_TWS_LOST);
            return;
        }
        if (Math.min(batteryLeft, batteryRight) < LOW_BATTERY) {
            block.reset();
            blockReply(STATUS_LOW_BATTERY);
            return;
        }
        System.arraycopy(block.toByteArray(), 0, image, blockOffset, blockLength);
        received = blockOffset + blockLength;
        block.reset();
        request(received);
        blockReply(0);
    }

    private void request(int offset) {
        blockOffset = offset < image.length ? offset : 0;
        blockLength = offset < image.length ? Math.min(BLOCK, image.length - offset) : 0;
    }

    /** [status, delay ms, offset, length] of the block wanted next (0, 0 when the image is in). */
    private void blockReply(int status) {
        reply(0x05, concat(concat(new byte[]{(byte) status}, le(0, 2)), concat(le(blockOffset, 4), le(blockLength, 2))));
    }

    /** The version an image's header ("FW <name>_<version>.bin") names, or null. */
    static String header(byte[] image) {
        String head = new String(image, 0, Math.min(64, image.length), StandardCharsets.UTF_8);
        Matcher m = Pattern.compile("^FW \\S*_(\\d+\\.\\d+\\.\\d+)\\.bin\n").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private void reply(int cmd, byte[] payload) {
        byte[] d = concat(new byte[]{(byte) cmd}, payload);
        send(concat(concat(new byte[]{(byte) 0xAA, (byte) d.length, (byte) (d.length >> 8)}, d), new byte[]{sum(d)}));
    }

    private static byte sum(byte[] d) {
        int s = 0;
        for (byte b : d) s += b;
        return (byte) s;
    }

    private static long u32(byte[] p, int from) {
        long v = 0;
        for (int i = 0; i < 4; i++) v |= (p[from + i] & 0xFFL) << (8 * i);
        return v;
    }

    private static byte[] le(long v, int size) {
        byte[] b = new byte[size];
        for (int i = 0; i < size; i++) b[i] = (byte) (v >> (8 * i));
        return b;
    }

    static byte[] concat(byte[] a, byte[] b) {
        byte[] out = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, out, a.length, b.length);
        return out;
    }
}
