/*
 * Encrypts strings with DES in CBC mode with PKCS5 padding and returns the ciphertext as Base64
 * text. The constructor derives the key and IV once, and every encrypt call reuses those fields.
 * The no-argument constructor passes a fixed built-in key and IV.
 */
package app.data;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * 描述：DES加密
 */

public class DesCipher {

    public AlgorithmParameterSpec ivSpec;

    public SecretKey secretKey;

    public DesCipher() throws Exception {
        this("YOUR_KEY", "YOUR__IV");
    }

    /**
     * Keys shorter than 8 bytes are zero-padded to 8; e.g. a 5-byte key becomes those 5 bytes plus
     * 3 zero bytes. Longer keys are passed whole, and DESKeySpec uses only their first 8 bytes.
     */
    public DesCipher(String strKey, String iv) throws Exception {
        //指定key用来加密
        byte[] key;
        // Key and IV bytes come from the platform default charset, while encrypt encodes the
        // plaintext as UTF-8.
        byte[] keyBytes = strKey.getBytes();
        if (keyBytes.length < 8) {
            key = new byte[8];
            System.arraycopy(keyBytes, 0, key, 0, keyBytes.length);
        } else {
            key = keyBytes;
        }
        //偏移量
        byte[] offset = iv.getBytes();
        // 创建一个密匙工厂，然后用它把DESKeySpec转换成一个SecretKey对象
        DESKeySpec dks = new DESKeySpec(key);
        // The IV is not padded, so it must be exactly 8 bytes for DES/CBC; any other length makes
        // cipher.init in encrypt throw.
        ivSpec = new IvParameterSpec(offset);

        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        secretKey = keyFactory.generateSecret(dks);
    }

    /**
     * @param datasource 针对加密的字符串
     * @return 加密后的字符串
     * @throws Exception 加密过程中的异常信息
     */
    public String encrypt(String datasource) throws Exception {
        // 指定为DES Cipher,补码方式为PKCS5Padding方式
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        // 使用密匙初始化Cipher，并设置成任务模式为加密模式
        cipher.init(Cipher.ENCRYPT_MODE, secretKey, ivSpec);
        // 加密待加密的数据源
        byte[] bytes = cipher.doFinal(datasource.getBytes(StandardCharsets.UTF_8));

        // 加密后的结果用Base64编码
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }
}
