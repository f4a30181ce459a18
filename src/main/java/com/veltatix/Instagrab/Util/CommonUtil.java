package com.veltatix.Instagrab.Util;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Transformation;

import java.io.FileOutputStream;

public class CommonUtil {

    public static int dip2px(float dpValue) {
        final float scale = MyApplication.getAppContext().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    // Asks for storage access (answered in MainTabActivity.onRequestPermissionsResult); true while it is missing
    public static boolean needShowAlbumAccess(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        return true;
    }

    public static void loadImageWithUrl(String strUrl, ImageView imageView, boolean bCircle, int nPlaceholderRes, int nErrorRes) {
        if (TextUtils.isEmpty(strUrl)) {
            Picasso.with(MyApplication.getAppContext()).cancelRequest(imageView);
            imageView.setImageResource(nPlaceholderRes);
            return;
        }
        RequestCreator request = Picasso.with(MyApplication.getAppContext()).load(strUrl)
                .placeholder(nPlaceholderRes).error(nErrorRes);
        if (bCircle) {
            request.transform(CIRCLE);
        }
        request.into(imageView);
    }

    private static final Transformation CIRCLE = new Transformation() {
        @Override
        public Bitmap transform(Bitmap source) {
            int size = Math.min(source.getWidth(), source.getHeight());
            Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            // The circle is cut from the middle of the picture
            Canvas canvas = new Canvas(result);
            canvas.translate((size - source.getWidth()) / 2f, (size - source.getHeight()) / 2f);
            canvas.drawCircle(source.getWidth() / 2f, source.getHeight() / 2f, size / 2f, paint);
            source.recycle();
            return result;
        }

        @Override
        public String key() {
            return "circle";
        }
    };

    public static boolean saveBitmapToJpgFile(Bitmap bitmap, int nQuality, String strPathName) {
        try (FileOutputStream fos = new FileOutputStream(strPathName)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, nQuality, fos);
        } catch (Exception e) {
            return false;
        }
    }

    // Unix seconds as text -> the time since then, shortly: "5s", "3m", "2h", "4d", "6w"
    public static String getTimeIntervalByString(String strTime) {
        long lTime;
        try {
            lTime = Long.parseLong(strTime);
        } catch (Exception e) {
            return "";
        }
        long lSeconds = Math.max(0, System.currentTimeMillis() / 1000 - lTime);
        if (lSeconds < 60) {
            return lSeconds + "s";
        } else if (lSeconds < 3600) {
            return lSeconds / 60 + "m";
        } else if (lSeconds < 86400) {
            return lSeconds / 3600 + "h";
        } else if (lSeconds < 604800) {
            return lSeconds / 86400 + "d";
        }
        return lSeconds / 604800 + "w";
    }

    public static void CopyToClipboard(String strText) {
        ClipboardManager clipboard = (ClipboardManager) MyApplication.getAppContext().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("Instagrab", strText));
    }

    //t----Preferences----
    private static SharedPreferences getPrefs() {
        return MyApplication.getAppContext().getSharedPreferences("Instagrab", Context.MODE_PRIVATE);
    }

    public static boolean containsPrefKey(String strKey) {
        return getPrefs().contains(strKey);
    }

    public static void clearPrefKey(String strKey) {
        getPrefs().edit().remove(strKey).apply();
    }

    public static void savePrefBoolean(String strKey, boolean bValue) {
        getPrefs().edit().putBoolean(strKey, bValue).apply();
    }

    public static int getPrefInt(String strKey) {
        return getPrefs().getInt(strKey, 0);
    }

    public static void savePrefInt(String strKey, int nValue) {
        getPrefs().edit().putInt(strKey, nValue).apply();
    }

    public static <T> T getPrefObject(String strKey, Class<T> cls) {
        return new Gson().fromJson(getPrefs().getString(strKey, null), cls);
    }

    public static void savePrefObject(String strKey, Object obj) {
        getPrefs().edit().putString(strKey, new Gson().toJson(obj)).apply();
    }
}
