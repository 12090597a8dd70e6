/*
 * Encrypts a string with DES/ECB/PKCS5Padding under a fixed key and returns unwrapped Base64;
 * every exception, a null input's NullPointerException included, is rethrown as RuntimeException.
 */
package cn.selbelor.carebedmanage.utils.encode;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES 加密（密码传输用）
 */
public class DesUtils {

    private static final String KEY = "SelBelor";

    /**
     * DES/ECB/PKCS5Padding 加密，结果 Base64（不换行）
     */
    public static String encode(String data) {
        try {
            // DESKeySpec takes the first 8 bytes of the key and throws if fewer than 8 are given.
            DESKeySpec keySpec = new DESKeySpec(KEY.getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(keySpec));
            // Padding rounds up to whole 8-byte blocks: 5 input bytes give 8 (12 Base64
            // characters), 8 give 16 (24 characters).
            byte[] bytes = cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(bytes, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
