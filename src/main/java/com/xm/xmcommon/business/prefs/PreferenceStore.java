/*
 * Wraps one SharedPreferences file, named by the subclass through getPrefsName, with typed get and
 * save helpers. Whole objects are stored as Base64 strings of their Java serialization. The file
 * is opened on first use through AppContext's context and then cached in prefs. Saves use commit,
 * which writes before returning, except saveStringAsync, which uses apply.
 */
package com.xm.xmcommon.business.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.xm.xmcommon.core.AppContext;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 *
 * SharePreferences存储封装
 */

public abstract class PreferenceStore {

    /**
     * Cached after the first getPrefs call; getPrefsName is read only then, so a later change to
     * it has no effect on this instance.
     */
    private SharedPreferences prefs;

    protected abstract String getPrefsName();

    /**
     * Returns commit's result, which is true when the value was written to storage.
     */
    public boolean saveStringSync(String key, final String content) {
        return getPrefs().edit().putString(key, content).commit();
    }

    public void saveStringAsync(String key, final String content) {
        getPrefs().edit().putString(key, content).apply();
    }

    public String getString(String key, final String def) {
        return getPrefs().getString(key, def);
    }

    /**
     * A null content unboxes and throws NullPointerException, as does a null def in getBoolean.
     */
    public void saveBoolean(String key, final Boolean content) {
        getPrefs().edit().putBoolean(key, content).commit();
    }

    public boolean getBoolean(String key, final Boolean def) {
        return getPrefs().getBoolean(key, def);
    }

    public void saveLong(String key, final long param) {
        getPrefs().edit().putLong(key, param).commit();
    }

    public long getLong(String key, final long def) {
        return getPrefs().getLong(key, def);
    }

    /**
     * Reverses putObject by reading the Base64 string, decoding it and deserializing it. A missing
     * key or an empty string, as stored for a null object, gives null, and so does any decode or
     * read failure. The cast to T is unchecked, so a wrong type surfaces at the caller's
     * assignment.
     */
    public <T> T getObject(String name) {

        ByteArrayInputStream bais = null;
        ObjectInputStream ois = null;

        try {
            String ret = getPrefs().getString(name, "");
            if (ret.length() == 0) {
                return null;
            }

            byte[] test = Base64.decode(ret, Base64.DEFAULT);

            bais = new ByteArrayInputStream(test);
            ois = new ObjectInputStream(bais);
            T object = (T) ois.readObject();

            return object;

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            try {
                if (ois != null) {
                    ois.close();
                }
                if (bais != null) {
                    bais.close();
                }

            } catch (Exception e) {
                e.printStackTrace();

            }
        }

        return null;
    }

    public <T> boolean putObject(String name, T object) {

        ByteArrayOutputStream baos = null;
        ObjectOutputStream oos = null;

        try {

            SharedPreferences.Editor prefEditor = getPrefs().edit();

            // A null object is stored as an empty string, which getObject reads back as null.
            if (object == null) {
                prefEditor.putString(name, "");
                prefEditor.commit();
                return true;
            }

            baos = new ByteArrayOutputStream();
            oos = new ObjectOutputStream(baos);
            // The object must be Serializable; otherwise writeObject throws, the catch logs it and
            // false is returned without committing anything.
            oos.writeObject(object);

            // Base64.DEFAULT wraps long output into lines; getObject decodes with the same flag.
            String object_encoded = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));

            prefEditor.putString(name, object_encoded);
            // Commit's result is not checked; true is returned once the write has been attempted.
            prefEditor.commit();

            return true;

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            try {
                if (oos != null) {
                    oos.close();
                }
                if (baos != null) {
                    baos.close();
                }

            } catch (Exception e) {
                e.printStackTrace();

            }
        }

        return false;
    }

    /**
     * AppContext must already hold a context before the first read or write.
     */
    private SharedPreferences getPrefs() {

        if (null == prefs){
            prefs = AppContext.getContext().getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE);
        }
        return prefs;
    }
}
