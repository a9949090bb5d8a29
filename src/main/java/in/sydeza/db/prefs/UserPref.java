package in.sydeza.db.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in user's values and the cached settings, kept in one SharedPreferences file.
 * A user is logged in while a TOKEN is stored.
 */
public class UserPref {
    private final SharedPreferences prefs;

    public UserPref(Context context) {
        prefs = context.getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    public void storeUserData(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public void storeUserData(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    /**
     * The stored text under key, or "" when none is stored.
     */
    public String getLoggedInUser(String key) {
        return prefs.getString(key, "");
    }

    public boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);
    }

    public String getToken() {
        return getLoggedInUser("TOKEN");
    }

    public boolean getUserLoggedIn() {
        return !getToken().isEmpty();
    }

    public void clearUserData() {
        prefs.edit().clear().apply();
    }
}
