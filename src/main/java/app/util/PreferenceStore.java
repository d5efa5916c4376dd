/*
 * Reads and writes typed values in the default shared preferences of the set context, and stores
 * Serializable objects as Base64 text of their Java serialization. setContext must come before any
 * other call, since every access looks up the preferences from that context afresh, and the
 * setting getters also resolve their keys and defaults as string resources through it. Writes use
 * apply, so they reach the in-memory preferences at once and the disk later.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Typed access to the app's default shared preferences, the ones the preference screen writes.
 */
public class PreferenceStore {
    private Context context;

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    private SharedPreferences preferences() {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public int getInt(String key, int defaultValue) {
        return preferences().getInt(key, defaultValue);
    }

    public void putInt(String key, int value) {
        preferences().edit().putInt(key, value).apply();
    }

    public long getLong(String key, long defaultValue) {
        return preferences().getLong(key, defaultValue);
    }

    public void putLong(String key, long value) {
        preferences().edit().putLong(key, value).apply();
    }

    public String getString(String key, String defaultValue) {
        return preferences().getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences().getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences().edit().putBoolean(key, value).apply();
    }

    /** Reads a stored object; null if there is none or it no longer reads as that class. */
    public <T extends Serializable> T getObject(String key, Class<T> type) {
        String encoded = getString(key, null);
        if (encoded == null) {
            return null;
        }
        // Base64.decode throws IllegalArgumentException on malformed text, and the catch turns
        // that into null, the same as an unreadable stream.
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(encoded, Base64.DEFAULT)))) {
            // type.cast throws ClassCastException when the stored object has another class, for
            // example a String read back as a Date, and that also gives null.
            return type.cast(in.readObject());
        } catch (IOException | ClassNotFoundException | ClassCastException | IllegalArgumentException e) {
            return null;
        }
    }

    /** Stores the object, or removes the stored one for null. */
    public void putObject(String key, Serializable value) {
        // Removing the key makes a later getObject return null, matching what was stored.
        if (value == null) {
            preferences().edit().remove(key).apply();
            return;
        }
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(buffer)) {
            out.writeObject(value);
        } catch (IOException e) {
            // A graph holding a non-serializable field fails here with NotSerializableException,
            // which is an IOException; it is rethrown unchecked and nothing is stored.
            throw new IllegalArgumentException(e);
        }
        putString(key, Base64.encodeToString(buffer.toByteArray(), Base64.DEFAULT));
    }

    /** A setting whose key and default are string resources. */
    public String getStringSetting(int keyRes, int defaultRes) {
        return getString(context.getString(keyRes), context.getString(defaultRes));
    }

    public boolean getBooleanSetting(int keyRes, boolean defaultValue) {
        return getBoolean(context.getString(keyRes), defaultValue);
    }

    /** A boolean setting whose default is a string resource, "true" or "false". */
    public boolean getBooleanSettingResDefault(int keyRes, int defaultRes) {
        // parseBoolean ignores case and gives false for anything but "true", so a resource reading
        // "yes" counts as false.
        return getBooleanSetting(keyRes, Boolean.parseBoolean(context.getString(defaultRes)));
    }
}
