// Stand-in for part of the JieLi crypto library (not served here): only the members this code calls.
package com.jieli.bt.decryption;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** The advertising-frame hash: MD5 over key then input, 16 bytes into out. */
public class HashDecryption {
    public static int decrypt(byte[] in, int inLen, byte[] key, int keyLen, byte[] out) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(key, 0, keyLen);
            md5.update(in, 0, inLen);
            byte[] digest = md5.digest();
            System.arraycopy(digest, 0, out, 0, Math.min(out.length, digest.length));
            return 0;
        } catch (NoSuchAlgorithmException e) {
            return -1;
        }
    }
}
