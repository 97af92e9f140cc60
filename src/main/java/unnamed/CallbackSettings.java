/*
 * Reads and writes one integer, "callback", in the app-private "settings" preferences, and returns
 * 1 when nothing has been stored yet.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public class CallbackSettings {

	public static int getCallback(Context context) {
		SharedPreferences p = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
		return p.getInt("callback", 1);
	}
	
	public static void setCallback(Context context, int callback) {
		SharedPreferences p = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
		SharedPreferences.Editor e = p.edit();
		e.putInt("callback", callback);
		// apply() updates the in-memory value at once and saves to disk later, so a getCallback
		// right after this already sees the new value.
		e.apply();
	}

	
}
