package org.zalbetro.phongthuy;

public class Settings {
    public static boolean enabled = true;
    public static String defaultText = "";
    public static String lastText = "";
    // The text of the last code that BarCodeScanner read
    public static String scanResult = "";
    
    /**
     * Stays null until assigned; Rc4Cipher rejects null or empty.
     */
    public static byte[] key;
}
