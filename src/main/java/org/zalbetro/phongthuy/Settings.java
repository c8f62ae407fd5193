package org.zalbetro.phongthuy;

public class Settings {
    public static boolean enabled = true;
    public static String defaultText = "";
    public static String lastText = "";
    
    /**
     * Stays null until assigned; Rc4Cipher rejects null or empty.
     */
    public static byte[] key;
}
