/*
 * Stores and reads values in one private SharedPreferences file named by SHARED_ID, with one
 * overload per type for writing and one for reading. String and primitive values go straight
 * through the Editor and its getters. Any other object is serialized with Java object streams,
 * Base64-encoded and kept as a string, then decoded and deserialized on read. Every write ends
 * with a synchronous commit, and every read falls back to the caller's default when the key is
 * absent. Because all types share one file, a key must be read with the type it was written with.
 */
package com.lorlavel.qclibrary.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.widget.Toast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

/**
 * 采用sharedperference存储
 */
public class QCSharedPreferenceUtils {
    /**
     * Name of the one preferences file every method here opens; changing it makes values already
     * stored under the old name unreachable.
     */
    public static final String SHARED_ID = "sharedPerferenceCodes";

    public static void addToSharedPreferences(Context context,
                                              String sharedName, String sharedValue) {
        SharedPreferences preferences = context.getSharedPreferences(
                SHARED_ID, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // A null or empty string deletes the key instead of storing it, so a later read returns
        // the caller's default rather than "".
        if (sharedValue == null || "".equals(sharedValue)) {
            editor.remove(sharedName);
        } else {
            editor.putString(sharedName, sharedValue);
        }
        // commit writes synchronously before returning; its boolean result is not checked.
        editor.commit();
    }

    /**
     * Only primitive arguments reach the typed overloads; a boxed Integer, Long or Boolean matches
     * the Object overload first and is stored serialized instead.
     */
    public static void addToSharedPreferences(Context context,
                                              String sharedName, int sharedValue) {
        SharedPreferences preferences = context.getSharedPreferences(
                SHARED_ID, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(sharedName, sharedValue);
        editor.commit();
    }

    public static void addToSharedPreferences(Context context,
                                              String sharedName, boolean sharedValue) {
        SharedPreferences preferences = context.getSharedPreferences(
                SHARED_ID, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(sharedName, sharedValue);
        editor.commit();
    }

    public static void addToSharedPreferences(Context context,
                                              String sharedName, long sharedValue) {
        SharedPreferences preferences = context.getSharedPreferences(
                SHARED_ID, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(sharedName, sharedValue);
        editor.commit();
    }

    public static void addToSharedPreferences(Context context,
                                              String sharedName, float sharedValue) {
        SharedPreferences preferences = context.getSharedPreferences(
                SHARED_ID, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putFloat(sharedName, sharedValue);
        editor.commit();
    }

    /**
     * The key must hold a string, including the Base64 text the Object overload writes; otherwise
     * SharedPreferences throws ClassCastException.
     */
    public static String getValueOfSharedPreferences(Context context,
                                                     String sharedName, String defaultValue) {
        SharedPreferences preferences = context.getSharedPreferences(
                SHARED_ID, Context.MODE_PRIVATE);
        return preferences.getString(sharedName, defaultValue);
    }

    public static float getValueOfSharedPreferences(Context context,
                                                    String sharedName, float defaultValue) {
        SharedPreferences preferences = context.getSharedPreferences(
                SHARED_ID, Context.MODE_PRIVATE);
        return preferences.getFloat(sharedName, defaultValue);
    }

    public static long getValueOfSharedPreferences(Context context,
                                                   String sharedName, long defaultValue) {
        SharedPreferences preferences = context.getSharedPreferences(
                SHARED_ID, Context.MODE_PRIVATE);
        return preferences.getLong(sharedName, defaultValue);
    }

    public static boolean getValueOfSharedPreferences(Context context,
                                                      String sharedName, boolean defaultValue) {
        SharedPreferences preferences = context.getSharedPreferences(
                SHARED_ID, Context.MODE_PRIVATE);
        return preferences.getBoolean(sharedName, defaultValue);
    }

    /**
     * The default is returned only when the key is absent, which includes a key removed by the
     * String overload.
     */
    public static int getValueOfSharedPreferences(Context context,
                                                  String sharedName, int defaultValue) {
        SharedPreferences preferences = context.getSharedPreferences(
                SHARED_ID, Context.MODE_PRIVATE);
        return preferences.getInt(sharedName, defaultValue);
    }

    /**
     * 适用于保存obj到本地
     *
     * @param context
     * @param sharedName
     * @param sharedValue
     */
    public static void addToSharedPreferences(Context context,
                                              String sharedName, Object sharedValue) {
        // Objects land here when no more specific overload fits, such as a boxed number or a
        // custom class. The value must be Serializable, since writeObject otherwise throws
        // NotSerializableException, which is an IOException.
        SharedPreferences preferences = context.getSharedPreferences(
                SHARED_ID, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Null clears the key and returns before any stream is opened.
        if (sharedValue == null) {
            editor.remove(sharedName);
            editor.commit();
            return;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // 创建ObjectOutputStream对象
        ObjectOutputStream objectOutput = null;
        try {
            objectOutput = new ObjectOutputStream(baos);
            // 将对象输出流中
            objectOutput.writeObject(sharedValue);
            // The whole serialized byte stream is Base64-encoded with DEFAULT flags, which may
            // insert line breaks; the generic reader decodes with the same flags.
            String objectVal = new String(Base64.encode(baos.toByteArray(),
                    Base64.DEFAULT));
            editor.putString(sharedName, objectVal);
            editor.commit();
        } catch (IOException e) {
            e.printStackTrace();
            // On failure nothing is put, so any earlier value under the key survives.
            // Toast.makeText needs a thread with a Looper.
            Toast.makeText(context, "addToSharedPreferences 失败", Toast.LENGTH_SHORT)
                    .show();
        } finally {
            try {
                if (baos != null) {
                    // Both streams are closed even after an error, and a failure while closing is
                    // only logged.
                    baos.close();
                }
                if (objectOutput != null) {
                    objectOutput.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 适用于获取本地自定义obj
     *
     * @param context
     * @param sharedName
     * @param defaultValue
     * @return
     */
    public static <T> T getValueOfSharedPreferences(Context context,
                                                    String sharedName, T defaultValue) {
        // This generic overload is chosen for any default that is neither primitive nor String,
        // such as an Integer or a custom class.
        SharedPreferences preferences = context.getSharedPreferences(
                SHARED_ID, Context.MODE_PRIVATE);
        // An absent key returns the default before any string is read or decoded.
        if (!preferences.contains(sharedName)) {
            return defaultValue;
        }
        String objectVal = preferences.getString(sharedName, null);
        if (objectVal == null || "".equals(objectVal)) {
            return defaultValue;
        }
        byte[] buffer;
        try {
            // Text that is not valid Base64 makes decode throw IllegalArgumentException, which is
            // answered with the default.
            buffer = Base64.decode(objectVal, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return defaultValue;
        }
        // 一个字节数组输入流
        ByteArrayInputStream bais = new ByteArrayInputStream(buffer);
        ObjectInputStream ois = null;
        try {
            // defaultValue is replaced only when readObject succeeds, so a corrupt stream, an I/O
            // error or a class that cannot be found all return the caller's default unchanged.
            ois = new ObjectInputStream(bais);
            // 将对象输入流中
            defaultValue = (T) ois.readObject();
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } finally {
            try {
                if (bais != null) {
                    bais.close();
                }
                if (ois != null) {
                    ois.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The cast to T is unchecked under erasure, so a stored object of another class shows up
        // as a ClassCastException only where the caller uses the result.
        return defaultValue;
    }
}
