/*
 * Stores and reads a single first-launch flag in private shared preferences through one editor
 * created in the constructor.
 */
package com.quavevio;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefManagerSlider {

    // Sharedpref file name
    private static final String PREF_NAME = "androidhive-welcome";

    // All Shared Preferences Keys
    private static final String IS_FIRST_TIME_LAUNCH = "IsFirstTimeLaunch";

    // shared pref mode
    int PRIVATE_MODE = Context.MODE_PRIVATE;
    Context _context;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    

    // constructor
    public PrefManagerSlider(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }

    public void setFirstTimeLaunch(boolean isFirstTime) {
        editor.putBoolean(IS_FIRST_TIME_LAUNCH, isFirstTime);
        // commit writes synchronously before returning.
        editor.commit();
    }

    public boolean isFirstTimeLaunch() {
        // Returns true until setFirstTimeLaunch has stored a value.
        return pref.getBoolean(IS_FIRST_TIME_LAUNCH, true);
    }
}
