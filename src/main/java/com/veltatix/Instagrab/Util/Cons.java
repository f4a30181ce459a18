package com.veltatix.Instagrab.Util;

public class Cons {
    public static final String PURCHASESUCCESS_BROADCAST = "android.intent.action.PURCHASESUCCESS_BROADCAST";
}
