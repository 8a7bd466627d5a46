package app.main.base.utils.device;

import android.os.Build;

/**
 * Device checks by vendor and hardware.
 */
public class DeviceChecker {

    /**
     * Vendors whose systems add a separate "start in background" permission (Xiaomi, vivo); the
     * floating tool needs it besides the overlay permission.
     */
    public static boolean isSpecialDevice() {
        String manufacturer = Build.MANUFACTURER;
        return "xiaomi".equalsIgnoreCase(manufacturer) || "vivo".equalsIgnoreCase(manufacturer);
    }

    /**
     * An emulator; there the game is not closed before an archive is restored.
     */
    public static boolean isEmulator() {
        return Build.FINGERPRINT.startsWith("generic")
                || Build.HARDWARE.contains("goldfish")
                || Build.HARDWARE.contains("ranchu")
                || Build.HARDWARE.contains("vbox86")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for");
    }
}
