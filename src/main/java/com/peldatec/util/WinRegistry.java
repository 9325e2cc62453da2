package com.peldatec.util;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.prefs.Preferences;

/**
 * Reads string values of the Windows registry through the JDK's own registry access in
 * java.util.prefs.WindowsPreferences. Works only on Windows.
 */
public final class WinRegistry {

    public static final int HKEY_LOCAL_MACHINE = 0x80000002;
    private static final int KEY_READ = 0x20019;
    private static final int REG_SUCCESS = 0;

    private WinRegistry() {
    }

    /**
     * @param hkey the root key, e.g. HKEY_LOCAL_MACHINE
     * @return the value, or null when the key or value does not exist
     */
    public static String readString(int hkey, String key, String valueName) throws IllegalAccessException, InvocationTargetException {
        Preferences root = hkey == HKEY_LOCAL_MACHINE ? Preferences.systemRoot() : Preferences.userRoot();
        Method openKey = getMethod(root, "WindowsRegOpenKey", long.class, byte[].class, int.class);
        Method queryValue = getMethod(root, "WindowsRegQueryValueEx", long.class, byte[].class);
        Method closeKey = getMethod(root, "WindowsRegCloseKey", long.class);

        long[] handles = (long[]) openKey.invoke(null, (long) hkey, toCstr(key), KEY_READ);
        if (handles[1] != REG_SUCCESS) {
            return null;
        }
        byte[] value = (byte[]) queryValue.invoke(null, handles[0], toCstr(valueName));
        closeKey.invoke(null, handles[0]);
        return value == null ? null : new String(value, StandardCharsets.UTF_8).trim();
    }

    private static Method getMethod(Preferences root, String name, Class<?>... parameterTypes) throws IllegalAccessException {
        try {
            Method method = root.getClass().getDeclaredMethod(name, parameterTypes);
            method.setAccessible(true);
            return method;
        } catch (NoSuchMethodException | RuntimeException e) {
            // Not on Windows, or the module system keeps java.util.prefs closed.
            throw new IllegalAccessException(e.toString());
        }
    }

    private static byte[] toCstr(String str) {
        byte[] bytes = str.getBytes(StandardCharsets.UTF_8);
        byte[] result = new byte[bytes.length + 1];
        System.arraycopy(bytes, 0, result, 0, bytes.length);
        return result;
    }
}
