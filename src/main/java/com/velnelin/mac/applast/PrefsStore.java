/*
 * Stores int and boolean preferences in a private SharedPreferences file with both names and
 * values encrypted. The constructor builds three AES ciphers from one key, the SHA-256 hash of the
 * password. A CBC pair handles values and shares one fixed IV, and an ECB cipher handles names.
 * Because equal input always gives equal output under these settings, a getter can encrypt its
 * name again and find the stored entry. Values are kept as Base64 text without line breaks, and
 * every cryptographic failure surfaces as the unchecked CryptoException.
 */
package com.velnelin.mac.applast;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class PrefsStore {
    /**
     * Holds the first instance created through getInstance.
     */
    private static PrefsStore instance;
    private final SharedPreferences prefs;
    /**
     * When false, names are stored as given and only values are encrypted.
     */
    private final boolean encryptKeys;
    private final Cipher encryptCipher;
    private final Cipher decryptCipher;
    private final Cipher keyCipher;

    /**
     * Unchecked wrapper, so callers of the put and get methods need not handle the many checked
     * crypto exceptions.
     */
    public static class CryptoException extends RuntimeException {
        public CryptoException(Throwable inner) {
            super(inner);
        }
    }
    public PrefsStore(Context context, String name, String password, boolean encryptKeys)
    {
        try{
            encryptCipher=Cipher.getInstance("AES/CBC/PKCS5Padding");
            decryptCipher=Cipher.getInstance("AES/CBC/PKCS5Padding");
            keyCipher=Cipher.getInstance("AES/ECB/PKCS5Padding");
            initCiphers(password);
            prefs=context.getSharedPreferences(name, Context.MODE_PRIVATE);
            this.encryptKeys=encryptKeys;
        }catch (GeneralSecurityException e){
            throw new CryptoException(e);
        }catch (UnsupportedEncodingException e){
            throw new CryptoException(e);
        }
    }
    /**
     * Only the first call builds the instance; a later call with a different name still returns
     * the store for the first name. The password is that name with "Key" appended.
     */
    public static PrefsStore getInstance(Context context, String prefsName) {
        if (instance == null)
            instance = new PrefsStore(context, prefsName, prefsName + "Key", true);
        return instance;
    }

    private void putEncrypted(String key, String value)
    {
        // commit writes synchronously, so the value is on disk when this returns.
        value = encrypt(value, encryptCipher);
        prefs.edit()
                .putString(key, value).commit();
    }

    /**
     * doFinal returns the cipher to its initialized state, so the same three instances serve every
     * call.
     */
    private static byte[] applyCipher(Cipher c, byte[] buffer) {
        try {
            return c.doFinal(buffer);
        } catch (Exception e) {
            throw new CryptoException(e);
        }
    }

    private String encryptKey(String key) {
        if (encryptKeys)
            return encrypt(key, keyCipher);
        else
            return key;
    }


    protected  String encrypt(String value,Cipher cipher) {
        byte[] encrypted = null;
        try {
            encrypted = applyCipher(cipher, value.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new CryptoException(e);
        }
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }

    /**
     * Fills one block (16 bytes for AES) from the start of a fixed string. That string must be at
     * least one block long or arraycopy throws.
     */
    protected IvParameterSpec createIv()
    {
        byte[] iv=new byte[encryptCipher.getBlockSize()];
        System.arraycopy("fldsjfodasjifudslfjdsaofshaufihadsf".getBytes(),0,iv,0,encryptCipher.getBlockSize());
        return new IvParameterSpec(iv);
    }

    protected void initCiphers(String password)throws UnsupportedEncodingException,InvalidAlgorithmParameterException,InvalidKeyException,NoSuchAlgorithmException
    {
        IvParameterSpec iv=createIv();
        SecretKeySpec key=createKey(password);
        encryptCipher.init(Cipher.ENCRYPT_MODE,key,iv);
        decryptCipher.init(Cipher.DECRYPT_MODE,key,iv);
        keyCipher.init(Cipher.ENCRYPT_MODE,key);
    }

    public void putInt(String key,int value)
    {
        putEncrypted(encryptKey(key),Integer.toString(value));
    }
    /**
     * A null value deletes the entry, so a later getBoolean returns its default.
     */
    public void putBoolean(String key,Boolean value){
        if(value==null)
            prefs.edit().remove(encryptKey(key)).commit();
        else putEncrypted(encryptKey(key),Boolean.toString(value));
    }

    public boolean getBoolean(String key,boolean defaultValue)
    {
        // Throws CryptoException if the stored text does not decrypt under this key.
        if(prefs.contains(encryptKey(key)))
            return Boolean.parseBoolean(decrypt(prefs.getString(encryptKey(key),"")));
        return defaultValue;
    }

    public int getInt(String key, int defaultValue)
    {
        // Besides decryption errors, parseInt throws NumberFormatException if the entry does not
        // decrypt to an integer.
        if(prefs.contains(encryptKey(key)))
            return Integer.parseInt(decrypt(prefs.getString(encryptKey(key),"")));
        return defaultValue;
    }

    protected SecretKeySpec createKey(String password)throws UnsupportedEncodingException, NoSuchAlgorithmException
    {
        // SHA-256 always yields 32 bytes, so a password of any length becomes a 256-bit AES key.
        byte[] key=hashKey(password);
        return new SecretKeySpec(key,"AES/CBC/PKCS5Padding");
    }

    /**
     * Each put already commits, so this commits an empty edit and has no effect of its own.
     */
    public void save()
    {
        prefs.edit().commit();
    }

    protected byte[] hashKey(String password)throws UnsupportedEncodingException,NoSuchAlgorithmException
    {
        MessageDigest digester =MessageDigest.getInstance("SHA-256");
        digester.reset();
        return digester.digest(password.getBytes("UTF-8"));
    }
    protected String decrypt(String value) {
        // Reverses encrypt: Base64 to bytes, then CBC decryption, then UTF-8 decoding.
        byte[] seg = Base64.decode(value, Base64.NO_WRAP);
        byte[] decrypted = applyCipher(decryptCipher, seg);
        try {
            return new String(decrypted, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new CryptoException(e);
        }
    }
}
