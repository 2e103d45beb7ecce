// Stand-in for a shared-preferences editor library, which is not served: a small working
// replacement. init registers, on the application context, a receiver for broadcasts whose action
// is the given id; each such broadcast edits the app's default shared preferences:
//   extra "key"    (String)  the preference to edit;
//   extra "remove" (boolean) true removes that preference;
//   extra "value"  written with its own type: String, boolean, int, long or float.
// The receiver is not exported, so only the app itself (and the system) can send these edits.
package com.melvonor.gouvinb.prerenceseditor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;

import androidx.preference.PreferenceManager;

public class SharedPreferencesEditorReceiver extends BroadcastReceiver {

    public static final String EXTRA_KEY = "key";
    public static final String EXTRA_VALUE = "value";
    public static final String EXTRA_REMOVE = "remove";

    public static void init(Context context, String id) {
        Context application = context.getApplicationContext();
        IntentFilter filter = new IntentFilter(id);
        SharedPreferencesEditorReceiver receiver = new SharedPreferencesEditorReceiver();
        // From API 33 a receiver registered at run time must say whether other apps may reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            application.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            application.registerReceiver(receiver, filter);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        String key = intent.getStringExtra(EXTRA_KEY);
        if (extras == null || key == null) {
            return;
        }
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        Object value = extras.get(EXTRA_VALUE);
        if (extras.getBoolean(EXTRA_REMOVE, false)) {
            editor.remove(key);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        }
        editor.apply();
    }
}
