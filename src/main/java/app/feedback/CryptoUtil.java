/*
 * Encrypts a string in three steps: it hex-encodes the string's bytes, pads the hex text with '\0'
 * to a multiple of 16 characters, and runs the result through a Cipher. The Cipher's
 * transformation, charset and key algorithm come from StringDecoder, and the key string's bytes
 * serve as both key and IV. Any failure is printed and the call returns null.
 */
package app.feedback;

import app.base.StringDecoder;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtil {

    public static String bytesToHex(byte[] bytes) {
        char[] hexArray = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        // Each byte becomes two lowercase hex digits, high nibble first; e.g. byte -1 becomes v =
        // 255 and then "ff", and byte 10 becomes "0a".
        char[] hexChars = new char[bytes.length * 2];
        int v;
        for (int j = 0; j < bytes.length; j++) {
            v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }


    public static byte[] encrypt(String key, String value) {
        try {
            String transformation = StringDecoder.decode("", "");
            String charset = StringDecoder.decode("", "");
            String algorithm = StringDecoder.decode("", "");
            Cipher cipher = Cipher.getInstance(transformation);
            // Padding counts characters of the hex text; a 3-byte value gives six hex digits plus
            // ten '\0', 16 in all.
            value = padToBlockSize(bytesToHex(value.getBytes(charset)));

            byte[] finalValue = value.getBytes(charset);
            SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(charset), algorithm);
            IvParameterSpec ivSpec = new IvParameterSpec(key.getBytes(charset));
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
            return cipher.doFinal(finalValue);

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // 总是补 1 到 16 个 '\0'，已是整块时也补满一整块
    private static String padToBlockSize(String value) {
        int BLOCK_SIZE = 16;
        int padding = BLOCK_SIZE - value.length() % BLOCK_SIZE;
        for (int i = 0; i < padding; i++) {
            value += "\0";
        }
        return value;
    }
}
