package com.veltatix.Instagrab.Util;

import android.util.Log;

public class Debug {
    public static void i(String strMsg) {
        Log.i("Instagrab", strMsg);
    }
}
