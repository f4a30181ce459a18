package com.talrodex.androiddownloadcomponent;

public final class R {
	public static final class style {
		public static final int AppBaseTheme = 2131558405;
		public static final int AppTheme = 2131558406;
	}
	public static final class string {
		public static final int app_name = 2131492895;
	}
	public static final class drawable {
		public static final int ic_launcher = 2131099758;
	}
}
