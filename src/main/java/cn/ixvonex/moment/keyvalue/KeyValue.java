/*
 * Stores typed settings through a content provider, keeping one shared instance that wraps the
 * ContentResolver and a Jackson ObjectMapper. Each put inserts a key, a text value and a type code
 * ("1" boolean, "2" int, "3" string, "4" long). Each get builds a URI from the key and type code
 * and reads the stored text back from getType. Strings are JSON-encoded before storing and decoded
 * after reading, and objects add one more JSON layer on top.
 */
package cn.ixvonex.moment.keyvalue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.io.IOException;

import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;

public class KeyValue {

    private Context mContext;
    private static KeyValue mKeyValue;
    private ContentResolver mCR = null;
    private ObjectMapper mJSONObjectMapper = new ObjectMapper();

    private KeyValue(Context context) {
        mContext = context;
        if (mCR == null) {
            mCR = mContext.getContentResolver();
        }
    }


    /**
     * Creates the single instance lazily on the first call and keeps that first Context; later
     * calls ignore their argument. Unknown JSON properties are ignored, so getObject can read text
     * with fields the target class lacks.
     */
    public synchronized static KeyValue getIns(Context context) {

        if (mKeyValue == null) {
            mKeyValue = new KeyValue(context);
            mKeyValue.mJSONObjectMapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        }

        return mKeyValue;
    }

    /**
     * The provider answers through getType, so the stored value comes back as that call's string;
     * for key "volume" and code "2" the URI ends in /volume/2.
     */
    private synchronized String queryProvidor(String key, String what) {
        Uri uri = Uri.parse("content://cn.ixvonex.moment.keyvalue.configprovicer/" + key + "/" + what);

        return mCR.getType(uri);

    }

    private synchronized void updateValue(String key, String value, String what) {
        ContentValues cv = new ContentValues();
        cv.put("config_key", key);
        cv.put("config_value", value);
        cv.put("cong_what", what);

        mCR.insert(Uri.parse("content://cn.ixvonex.moment.keyvalue.configprovicer"), cv);
    }

    /**
     * The string read is the JSON text written by putObject; with nothing stored, the default text
     * "null" is parsed instead. Any parse or mapping exception is printed and the result is null.
     */
    public synchronized <T> T getObject(String key, Class<T> clazz) {
        T obj = null;
        try {
            String str = getString(key, "null");
            obj = mJSONObjectMapper.readValue(str, clazz);
        } catch (Exception e) {

            obj = null;
            e.printStackTrace();
        }
        return obj;
    }

    public boolean getBoolean(String key, boolean defaultValue) {

        String res = queryProvidor(key, "1");

        if (!TextUtils.isEmpty(res)) {
            // parseBoolean gives true only for "true" in any letter case, so every other non-empty
            // text reads as false.
            return Boolean.parseBoolean(res);
        } else {
            return defaultValue;
        }
    }

    public String getString(String key, String defaultValue) {

        String res = queryProvidor(key, "3");
        if (res != null) {

            try {
                // Stored strings are JSON literals, so "\"hi\"" decodes to hi. Text that is not a
                // JSON string is printed as an error and the default is returned.
                return mJSONObjectMapper.readValue(res, String.class);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return defaultValue;
    }

    public int getInt(String key, int defaultValue) {
        String res = queryProvidor(key, "2");

        if (!TextUtils.isEmpty(res)) {
            // Non-numeric stored text throws NumberFormatException instead of returning the
            // default.
            return Integer.parseInt(res);
        } else {
            return defaultValue;
        }
    }

    public long getLong(String key, long defaultValue) {
        String res = queryProvidor(key, "4");

        if (!TextUtils.isEmpty(res)) {
            // As in getInt, non-numeric text throws NumberFormatException instead of returning the
            // default.
            return Long.parseLong(res);
        } else {
            return defaultValue;
        }
    }

    /**
     * Serializes obj to JSON, then putString encodes that text again, so {"a":1} is stored as
     * "{\"a\":1}"; getObject undoes both layers.
     */
    public synchronized void putObject(String key, Object obj) {
        try {
            String str = mJSONObjectMapper.writeValueAsString(obj);

            putString(key, str);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public String getObjectString(Object object) throws IOException {
        String str = mJSONObjectMapper.writeValueAsString(object);

        return str;
    }

    public void putString(String key, String value) {
        try {
            updateValue(key, mJSONObjectMapper.writeValueAsString(value), "3");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void putInt(String key, int value) {
        updateValue(key, value + "", "2");
    }

    public void putLong(String key, long value) {
        updateValue(key, value + "", "4");
    }

    public void putBoolean(String key, boolean value) {
        updateValue(key, value + "", "1");
    }
}
