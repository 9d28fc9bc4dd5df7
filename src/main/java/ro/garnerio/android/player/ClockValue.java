/*
 * Holds an integer clock value with the time it was set, in System.currentTimeMillis terms, and
 * converts both to and from JSON under the keys "value" and "lastTS".
 */
package ro.garnerio.android.player;

import org.json.JSONException;
import org.json.JSONObject;

class ClockValue {

    private int clockValue;
    private long lastChangedTs;

    ClockValue() {
        this(0);
    }

    /**
     * New values are stamped with the current time; the no-argument form uses 0.
     */
    ClockValue(int value) {
        clockValue = value;
        lastChangedTs = System.currentTimeMillis();
    }


    /**
     * Missing keys read as 0 through optInt and optLong, so an empty object gives value 0 at time
     * 0.
     */
    ClockValue(JSONObject clockInfo) {
        clockValue = clockInfo.optInt("value");
        lastChangedTs = clockInfo.optLong("lastTS");
    }

    long getLastChangedTs() {
        return lastChangedTs;
    }

    int getClockValue() {
        return clockValue;
    }


    JSONObject toJson() {
        JSONObject toRet = new JSONObject();
        try {
            toRet.put("value", clockValue);
            toRet.put("lastTS", lastChangedTs);
        } catch (JSONException e) {
            // A failed put returns null rather than a partial object.
            toRet = null;
            e.printStackTrace();
        }

        return toRet;
    }


    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(getClass().getName())
                .append("[")
                .append("mClockValue=")
                .append(clockValue)
                .append(", ")
                .append("mLastChangedTS")
                .append(lastChangedTs)
                .append("]");
        return builder.toString();
    }
}
