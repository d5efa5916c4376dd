/*
 * Intent extras and bundle entries share one key scheme built from the activity's canonical class
 * name plus ".p". startActivityWithExtra stores the argument under the target class's key, which
 * ArgActivity later reads back. The read and write helpers prefix every bundle key with the
 * current class's key, so entries stay apart per activity class.
 */
package app.ui3;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Set;

/**
 * Base activity with helpers for passing an argument to another activity and for storing and reading named values in a bundle.
 */
public abstract class StateActivity extends BaseActivity {

    /**
     * The type bound makes the argument type match what the target ArgActivity expects.
     */
    public <Q extends Serializable> void startActivityWithExtra(Class<? extends ArgActivity<Q>> activityClass, Q argument) {
        Intent intent = new Intent(this, activityClass);
        intent.putExtra(StateActivity.getExtraKey(activityClass), argument);
        startActivity(intent);
    }

    private String keyFor(String key) {
        // For a class a.B and key "score" this gives "a.B.p.score".
        return getExtraKey(getClass()) + "." + key;
    }

    public static String getExtraKey(Class<? extends Activity> activityClass) {
        // getCanonicalName is null for local or anonymous classes, which turns the key into
        // "null.p".
        return activityClass.getCanonicalName() + ".p";
    }

    protected void writeSerializable(Bundle map, String key, Serializable value) {
        map.putSerializable(keyFor(key), value);
    }

    protected void writeString(Bundle map, String key, String value) {
        map.putString(keyFor(key), value);
    }

    protected void writeStringList(Bundle map, String key, ArrayList<String> value) {
        map.putStringArrayList(keyFor(key), value);
    }

    protected void writeStringSet(Bundle map, String key, Set<String> value) {
        // The set is copied into a list in its iteration order, and it reads back as a list
        // through readStringList.
        writeStringList(map, key, new ArrayList<>(value));
    }

    public void startActivityOf(Class<? extends Activity> activityClass) {
        startActivity(new Intent(this, activityClass));
    }

    protected Boolean readBoolean(Bundle map, String key) {
        // A missing key reads as false, then boxed.
        return map.getBoolean(keyFor(key));
    }

    protected int readInt(Bundle map, String key) {
        // A missing key reads as 0; readLong likewise gives 0.
        return map.getInt(keyFor(key));
    }

    protected long readLong(Bundle map, String key) {
        return map.getLong(keyFor(key));
    }

    protected Serializable readSerializable(Bundle map, String key) {
        return map.getSerializable(keyFor(key));
    }

    protected String readString(Bundle map, String key) {
        return map.getString(keyFor(key));
    }

    protected ArrayList<String> readStringList(Bundle map, String key) {
        return map.getStringArrayList(keyFor(key));
    }

    protected void writeBoolean(Bundle map, String key, boolean value) {
        map.putBoolean(keyFor(key), value);
    }

    protected void writeInt(Bundle map, String key, int value) {
        map.putInt(keyFor(key), value);
    }

    protected void writeLong(Bundle map, String key, long value) {
        map.putLong(keyFor(key), value);
    }
}
