/*
 * Null-tolerant JSON helpers. The getters return the found object or array, or a new empty one
 * when the container is null or the entry is absent or of another type, so callers can chain reads
 * without null checks. copyObject makes a shallow copy.
 */
package ro.garnerio.android.commonlibrary;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

	public static JSONObject getObjectAt(JSONArray array, int index) {
		JSONObject json = null;
		if (array == null) {
			json = null;
		} else {
			json = array.optJSONObject(index);
		}
		// The empty object is not attached to the array, so writing to it leaves the array
		// unchanged.
		if (json == null) json = new JSONObject();
		return json;
	}
	
	public static JSONObject copyObject(JSONObject json) throws JSONException {
        JSONObject newObj = new JSONObject();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
        	String key = keys.next();
        	// Values are copied by reference, so nested objects and arrays stay shared with the
        	// source.
        	Object value = json.get(key);
        	newObj.put(key, value);
        }
        return newObj;
	}
	
	public static JSONObject getObject(JSONObject json, String key) {
		JSONObject obj = null;
		if (json == null) {
			obj = null;
		} else {
			obj = json.optJSONObject(key);
		}
		if (obj == null) obj = new JSONObject();
		return obj;
	}
	public static JSONArray getArray(JSONObject json, String key) {
		JSONArray obj = null;
		if (json == null) {
			obj = null;
		} else {
			obj = json.optJSONArray(key);
		}
		if (obj == null) obj = new JSONArray();
		return obj;
	}

}
