/*
 * Encrypts and decrypts text with AES in CBC mode with PKCS5 padding, producing and taking Base64,
 * and adds hex digest helpers for MD5 and SHA-256 plus a random hex IV generator. encrypt and
 * decrypt use the caller's key string as it is, while encryptSimple and decryptSimple first
 * replace it with the first 32 hex characters of its SHA-256 digest. All four go through
 * encryptDecrypt, which refills the instance's key and IV buffers and re-initialises its one
 * Cipher on every call. Decryption needs the same key and IV strings, through the same pair of
 * methods, as the encryption did.
 */
package jp.com.lorrovia.jrfbilling.common;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptoLibrary {

    /**
     * One cipher reused by every call on this instance; each call re-initialises it, so concurrent
     * calls on one instance would interfere.
     */
    Cipher _cx;
    /**
     * Always 32 bytes, so the SecretKeySpec is an AES-256 key whatever the length of the given key
     * string.
     */
    byte[] _key;
    /**
     * 16 bytes, the AES block size that CBC requires of its IV.
     */
    byte[] _iv;

    public CryptoLibrary() throws NoSuchPaddingException, NoSuchAlgorithmException {
        _cx = Cipher.getInstance("AES/CBC/PKCS5Padding");
        _key = new byte[32];
        _iv = new byte[16];
    }

    private enum EncryptMode {
        ENCRYPT, DECRYPT;
    }

    /*********** PUBLIC HELPER FUNCTIONS *****************/

    public static final String md5(final String toEncrypt) {
        try {
            final MessageDigest digest = MessageDigest.getInstance("MD5");
            // getBytes without a charset uses the platform default, so non-ASCII input can hash
            // differently from the UTF-8 bytes used elsewhere in this class.
            digest.update(toEncrypt.getBytes());
            final byte[] bytes = digest.digest();
            final StringBuilder sb = new StringBuilder();
            for (byte aByte : bytes) {
                // Masking with 0xFF makes the byte unsigned and the loop pads one-digit values, so
                // 0x0A becomes 0a and the digest is always 32 hex characters.
                String s = Integer.toHexString(aByte & 0xFF);
                while (s.length() < 2) {
                    s = "0" + s;
                }
                sb.append(s);
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException exc) {
            exc.printStackTrace();
        }
        return "";
    }
    private String encryptDecrypt(String text,
                          String key, EncryptMode mode, String iv)
            throws UnsupportedEncodingException, InvalidKeyException,
            InvalidAlgorithmParameterException, IllegalBlockSizeException,
            BadPaddingException {
        String encryptedText = "";
        // key bytes are cut to the size of the key buffer; a shorter key or IV is padded with
        // zero bytes, also after a longer one on the same instance
        int len = key.getBytes("UTF-8").length;

        if (key.getBytes("UTF-8").length > _key.length)
            len = _key.length;
        int vectorSize = iv.getBytes("UTF-8").length;

        if (iv.getBytes("UTF-8").length > _iv.length)
            vectorSize = _iv.length;

        Arrays.fill(_key, (byte) 0);
        Arrays.fill(_iv, (byte) 0);
        System.arraycopy(key.getBytes("UTF-8"), 0, _key, 0, len);
        System.arraycopy(iv.getBytes("UTF-8"), 0, _iv, 0, vectorSize);
        SecretKeySpec keySpec = new SecretKeySpec(_key, "AES");

        IvParameterSpec ivSpec = new IvParameterSpec(_iv);

        // encryption
        if (mode.equals(EncryptMode.ENCRYPT)) {
            _cx.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
            byte[] results = _cx.doFinal(text.getBytes("UTF-8"));
            // Base64.DEFAULT inserts line breaks, including a final newline, which callers that
            // compare or embed the text must allow for.
            encryptedText =  Base64.encodeToString(results,
                    Base64.DEFAULT);
        }

        // decryption
        if (mode.equals(EncryptMode.DECRYPT)) {
            _cx.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
            byte[] encryptedPwdBytes = Base64.decode(text.getBytes(),
                    Base64.DEFAULT);
            // A wrong key or IV, or text not produced with them, usually fails the padding check
            // here and throws BadPaddingException.
            byte[] decrypted = _cx.doFinal(encryptedPwdBytes);
            encryptedText = new String(decrypted);
        }

        return encryptedText;

    }

    /**
     * Returns the 64 lowercase hex characters of the SHA-256 digest, cut to returnLength when that
     * is at most 64: returnLength 32 gives the first 32 characters, which as UTF-8 fill the
     * 32-byte key buffer exactly.
     */
    public static String SHA256 (String text, int returnLength) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        digest.update(text.getBytes("UTF-8"));
        byte[] hash = digest.digest();
        StringBuffer hexString = new StringBuffer();

        for (byte aHash : hash) {
            hexString.append(String.format("%02x", aHash));
        }

        // A returnLength of 64 or more returns all 64 characters; a negative one reaches substring
        // and throws StringIndexOutOfBoundsException.
        return returnLength > hexString.toString().length() ? hexString.toString() : hexString.toString().substring(0, returnLength);
    }

    /**
     * Passes the key's UTF-8 bytes on unchanged: a 40-byte key keeps only its first 32 bytes.
     */
    public String encrypt(String text, String key, String iv)
            throws InvalidKeyException, UnsupportedEncodingException,
            InvalidAlgorithmParameterException, IllegalBlockSizeException,
            BadPaddingException {
        return encryptDecrypt(text, key, EncryptMode.ENCRYPT, iv);
    }

    public String encryptSimple(String text, String key, String iv)
            throws InvalidKeyException, UnsupportedEncodingException,
            InvalidAlgorithmParameterException, IllegalBlockSizeException,
            BadPaddingException, NoSuchAlgorithmException {
        // Hashing makes any key string fill all 32 key bytes, where encrypt with a 3-byte key
        // would leave 29 zero bytes.
        return encryptDecrypt(text, SHA256(key, 32), EncryptMode.ENCRYPT, iv);
    }

    public String decrypt(String text, String key, String iv)
            throws InvalidKeyException, UnsupportedEncodingException,
            InvalidAlgorithmParameterException, IllegalBlockSizeException,
            BadPaddingException {
        return encryptDecrypt(text, key, EncryptMode.DECRYPT, iv);
    }

    public String decryptSimple(String text, String key, String iv)
            throws InvalidKeyException, UnsupportedEncodingException,
            InvalidAlgorithmParameterException, IllegalBlockSizeException,
            BadPaddingException, NoSuchAlgorithmException {
        return encryptDecrypt(text, SHA256(key, 32), EncryptMode.DECRYPT, iv);
    }

    /**
     * Draws 16 random bytes and hex-encodes them to 32 lowercase characters; returnLength 16 keeps
     * the first 16, which as UTF-8 fill the 16-byte IV buffer.
     */
    public static String generateRandomIV(int returnLength) {
        SecureRandom random = new SecureRandom();
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuffer hexString = new StringBuffer();
        for (int i = 0; i < 16; ++i) {
            hexString.append(String.format("%02x", bytes[i]));
        }

        return returnLength > hexString.toString().length() ? hexString.toString() : hexString.toString().substring(0, returnLength);
    }
}
