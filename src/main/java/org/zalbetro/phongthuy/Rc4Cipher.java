/*
 * Implements the RC4 stream cipher, plus helpers that derive a hex key string from the device's
 * network hardware addresses and the package name. The constructor runs the key schedule. crypt
 * then both encrypts and decrypts, and it continues one keystream across calls on the same
 * instance.
 */
package org.zalbetro.phongthuy;

import android.content.Context;

import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.List;

public class Rc4Cipher {
    private byte[] state = new byte[256];
    private int iIndex;
    private int jIndex;

    public Rc4Cipher(byte[] key)
    {
        for(int i = 0; i < 256; i++) state[i] = (byte) i;

        iIndex = 0;
        jIndex = 0;

        // A null or empty key is rejected here because the schedule below indexes into the key and
        // wraps by key.length.
        if(key == null || key.length == 0) throw new NullPointerException();

        int keyIndex = 0;
        int stateIndex = 0;
        for(int i = 0; i < 256; i++)
        {
            stateIndex = (stateIndex + (key[keyIndex] & 0xff) + (state[i] & 0xff)) & 0xff;

            byte temp = state[i];
            state[i] = state[stateIndex];
            state[stateIndex] = temp;

            keyIndex++;
            keyIndex %= key.length;
        }
    }

    public static String getDeviceId(Context context){
        StringBuilder sb = new StringBuilder();
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                sb.append(toHex(intf.getHardwareAddress()));
                byte[] mac = intf.getHardwareAddress();
                if (mac!=null) sb.append(toHex(mac));
            }
        } catch (Exception ex) {
        }

        String s = computeKey(sb.toString(), context.getPackageName());
        // Only the first 16 hex characters are kept, which is the first 8 bytes of the digest.
        return s.substring(0, 16);
    }
    
    public static String computeKey(String deviceId, String appId){
        String key = "";
        try {
            key = toHex(md5Iterated((deviceId+appId).getBytes(),2048));
        }catch (Exception e){
        }
        return key;
    }

    /**
     * The input is hashed once. Each round then hashes the input followed by the previous hash,
     * and the result is the last round's hash. Any failure leaves null.
     */
    public static byte[] md5Iterated(byte[] input, final int iteration){
        byte[] result = null;
        try{
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] hash = digest.digest(input);
            for (int i=0;i<iteration;i++){
                byte[] buffer = new byte[input.length+32];
                System.arraycopy(input, 0, buffer, 0, input.length);
                System.arraycopy(hash, 0, buffer, input.length, hash.length);
                hash = digest.digest(buffer);
                result = hash;
            }
        }catch (Exception e){

        }
        return result;
    }

    public static String toHex(byte[] bytes){
        String s = "";
        if (bytes == null){
            s = "";
        }else{
            StringBuilder sb = new StringBuilder();
            for (int i=0; i<bytes.length; i++){
                // OR-ing in 0x100 forces three hex digits, so dropping the first one keeps a
                // leading zero: 0x0A becomes "10a" and then "0a".
                sb.append(Integer.toHexString((bytes[i] & 0xFF) | 0x100).substring(1, 3));
            }
            s = sb.toString();
        }
        return s;
    }

    public byte[] crypt(byte[] input)
    {
        if(input == null) return null;

        byte[] output = new byte[input.length];
        for(int i = 0; i < input.length; i++)
        {
            // iIndex and jIndex persist in the fields, so a second call carries on the keystream
            // rather than restarting it.
            iIndex = (iIndex + 1) & 0xff;
            jIndex = (jIndex + (state[iIndex] & 0xff)) & 0xff;

            byte temp = state[iIndex];
            state[iIndex] = state[jIndex];
            state[jIndex] = temp;

            int stateIndex = (state[iIndex] & 0xff) + (state[jIndex] & 0xff);
            byte streamByte = state[stateIndex&0xff];

            output[i] = (byte) (streamByte ^ input[i]);
        }
        return output;
    }
}
