package app.util;

public class ConfigUtils {

    public static final int[] key = new int[]
            {0,0,0,0,0,0,0,0,0,0,0,0,0};

    // XORs each value (offset by '0') with the key, cycling over all but the key's last character
    public static String decode(int[] registrationKeyArray) {
        char[] keyArray = new char[key.length];

        for(int i = 0;i < key.length;i++) {
            keyArray[i] = (char)key[i];
        }

        String basePassKey = new String(keyArray) ;
        String temp = "";

        // An empty input array yields an empty string.
        for (int i = 0; i < registrationKeyArray.length; i++) {
            // Each value is first shifted down by 0x30, and the char cast keeps only its low 16
            // bits.
            char ch = (char)(registrationKeyArray[i] - 0x30);
            // With 13 key entries the index runs 0 to 11, so position 12 reuses entry 0.
            temp += (char) ((ch) ^ basePassKey.charAt(i % (basePassKey.length() - 1)));
        }

        return temp;
    }
}
