package cn.zenbedex.android.core.crypto;

import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES over a key of any length (its MD5 is the AES key); cipher text travels as Base64 text.
 */
public class CryptoUtil {

    private static Cipher cipher(int mode, byte[] key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(MessageDigest.getInstance("MD5").digest(key), "AES"));
        return cipher;
    }

    public static byte[] encrypt(byte[] plain, byte[] key) throws Exception {
        return Base64.encode(cipher(Cipher.ENCRYPT_MODE, key).doFinal(plain), Base64.NO_WRAP);
    }

    public static byte[] decrypt(byte[] cipherText, byte[] key) throws Exception {
        return cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(cipherText, Base64.NO_WRAP));
    }

    // the comma-separated part of the value that starts with the prefix, or "" when none does
    public static String extractPart(String value, String prefix) {
        for (String part : value.split(",")) {
            if (part.startsWith(prefix)) {
                return part;
            }
        }
        return "";
    }
}
