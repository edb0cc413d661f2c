/*
 * Encrypts and decrypts strings with AES in CFB mode, using a key that is built at run time from
 * four byte arrays. encrypt turns text into bytes, runs the shared cipher routine and returns
 * Base64 text. decrypt decodes Base64 first and then runs the same routine in the other direction.
 * Both return null when the cipher step throws.
 */
package com.tencent.game.util;

import android.util.Base64;
import android.util.Log;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesUtils {
    private static final String TAG = "EncryptUtils";

    /**
     * Both constants equal the Cipher mode values, so the ternary in encryption passes on exactly
     * the mode the caller chose.
     */
    private static final int MODE_ENCRYPTION = Cipher.ENCRYPT_MODE;
    private static final int MODE_DECRYPTION = Cipher.DECRYPT_MODE;

    // 返回真正的密钥
    private static byte[] computeAesKey() {
        //first
        byte[] temp1 = {0x00, 0x00, 0x00, 0x00};
        //second
        byte[] temp2 = {0x00, 0x00, 0x00, 0x00, 0x00};
        //third
        byte[] temp3 = {0x00, 0x00, 0x00, 0x00};
        //fourth
        byte[] temp4 = {0x00, 0x00, 0x00};
        byte[][] temp = {temp1, temp2, temp3, temp4};

        // The parts are 4, 5, 4 and 3 bytes long, so size ends at 16. A total other than 16, 24 or
        // 32 makes cipher.init reject the key, and any total but 16 also breaks the IV, which must
        // be one block.
        int size = 0;
        for (int i = 0; i < 4; i++) {
            size += temp[i].length;
        }
        byte[] keys = new byte[size];
        int index = 0;
        for (int i = 0; i < 4; i++) {
            byte[] copy = temp[i];
            int length = copy.length;
            // Each part is appended right after the previous one, with index moving through 0, 4,
            // 9 and 13.
            System.arraycopy(copy, 0, keys, index, length);
            index += length;
        }

        return keys;
    }

    private static String encryption(int mode, byte[] content) {
        try {
            // CFB with NoPadding works on a stream, so the ciphertext is exactly as long as the
            // plaintext and decryption never fails on padding.
            Cipher cipher = Cipher.getInstance("AES/CFB/NoPadding");
            byte[] keyBytes = computeAesKey();
            SecretKeySpec key = new SecretKeySpec(keyBytes, "AES");
            // The IV is made from the same 16-byte array as the key.
            IvParameterSpec iv = new IvParameterSpec(keyBytes);
            cipher.init(mode == MODE_ENCRYPTION ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, key, iv);

            if (mode == MODE_ENCRYPTION) {
                byte[] encrypted = cipher.doFinal(content);
                return Base64.encodeToString(encrypted, Base64.NO_WRAP);
            } else {
                byte[] decode = cipher.doFinal(content);
                // This uses the platform default charset, which matches the getBytes call in
                // encrypt.
                return new String(decode);
            }
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException
                | IllegalBlockSizeException | BadPaddingException | InvalidAlgorithmParameterException error) {
            error.printStackTrace();
            Log.e(TAG, "encryption failed... err: " + error.getMessage());
        } catch (Exception error) {
            error.printStackTrace();
            Log.e(TAG, "encryption1 failed ...err: " + error.getMessage());
        }

        // Reached only after an exception has been logged, so callers of encrypt and decrypt must
        // handle null.
        return null;
    }

    public static String encrypt(String text) {
        return encryption(MODE_ENCRYPTION, text.getBytes());
    }

    public static String decrypt(String text) {
        // Base64.decode runs before the try block in encryption, so malformed Base64 throws
        // IllegalArgumentException from here instead of returning null.
        return encryption(MODE_DECRYPTION, Base64.decode(text, Base64.DEFAULT));
    }
}
