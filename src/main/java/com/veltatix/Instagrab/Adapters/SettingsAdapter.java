package com.veltatix.Instagrab.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veltatix.Instagrab.R;
import com.veltatix.Instagrab.Util.MyApplication;

import java.util.ArrayList;

// The upper-case entries and "" are section headers
public class SettingsAdapter extends BaseAdapter {

    private ArrayList<Object> aryItems;

    public SettingsAdapter(final ArrayList<Object> itemList, Context context) {
        this.aryItems = itemList;
    }

    private boolean isHeader(int position) {
        String str = (String) aryItems.get(position);
        return str.equals(str.toUpperCase());
    }

    @Override
    public int getCount() {
        return this.aryItems.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public boolean isEnabled(int position) {
        return !isHeader(position);
    }

    @Override
    public View getView(int position, View vConvertView, ViewGroup arg2) {
        if (vConvertView == null) {
            vConvertView = LayoutInflater.from(MyApplication.getAppContext()).inflate(R.layout.settings_item, null);
        }
        TextView textView = (TextView) vConvertView.findViewById(R.id.settingsItemText);
        textView.setText((String) aryItems.get(position));
        boolean bHeader = isHeader(position);
        textView.setTextSize(bHeader ? 12 : 16);
        textView.setTextColor(bHeader ? 0xff8c857e : 0xff000000);
        vConvertView.setBackgroundColor(bHeader ? 0xfff5f5f5 : 0xffffffff);
        return vConvertView;
    }

}
