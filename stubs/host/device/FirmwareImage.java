// Reads the firmware images the backend stand-in serves ("FW <pid>_<version>.bin\n" then data), as
// the simulated devices do once a transfer is complete.
package device;

import java.nio.charset.StandardCharsets;

final class FirmwareImage {
    private FirmwareImage() {}

    /** The version the image carries ("1.0.9"), or null when it is not such an image. */
    static String version(byte[] image) {
        int end = 0;
        while (end < image.length && end < 64 && image[end] != '\n') end++;
        String head = new String(image, 0, end, StandardCharsets.US_ASCII);
        if (!head.startsWith("FW ") || !head.endsWith(".bin") || head.indexOf('_') < 0) return null;
        return head.substring(head.indexOf('_') + 1, head.length() - 4);
    }

    /** "1.0.9" as 0x010009, one byte a field. */
    static int code(String version) {
        int code = 0;
        for (String field : version.split("\\.")) code = code << 8 | Integer.parseInt(field) & 0xFF;
        return code;
    }
}
