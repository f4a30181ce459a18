package com.veltatix.Instagrab.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veltatix.Instagrab.R;
import com.veltatix.Instagrab.Util.MyApplication;
import com.veltatix.Instagrab.model.SearchTagVO;

import java.util.ArrayList;

public class SearchTagAdapter extends BaseAdapter {

    private ArrayList<Object> aryTags;

    public SearchTagAdapter(Context context, final ArrayList<Object> tagList) {
        this.aryTags = tagList;
    }

    @Override
    public int getCount() {
        return this.aryTags.size();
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
    public View getView(int position, View vConvertView, ViewGroup arg2) {
        if (vConvertView == null) {
            vConvertView = LayoutInflater.from(MyApplication.getAppContext()).inflate(R.layout.search_tag_item, null);
        }
        SearchTagVO tagVO = (SearchTagVO) aryTags.get(position);
        ((TextView) vConvertView.findViewById(R.id.tagItemName)).setText("#" + tagVO.strTagName);
        ((TextView) vConvertView.findViewById(R.id.tagItemCount)).setText(tagVO.lMediaCount + " posts");
        return vConvertView;
    }

}
