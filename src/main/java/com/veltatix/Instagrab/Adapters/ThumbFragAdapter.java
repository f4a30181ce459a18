package com.veltatix.Instagrab.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.veltatix.Instagrab.R;
import com.veltatix.Instagrab.Util.CommonUtil;
import com.veltatix.Instagrab.Util.MyApplication;
import com.veltatix.Instagrab.model.MediaVO;

import java.util.ArrayList;

// Rows of three thumbnails
public class ThumbFragAdapter extends BaseAdapter {

    public interface OnThumbAdapterSelectLister {
        void onSelectItem(int position, ImageView selectedMask, ImageView thumbView);
    }

    private static final int[] CELL_IDS = {R.id.thumbCell1, R.id.thumbCell2, R.id.thumbCell3};

    private ArrayList<Object> aryMedia;
    private OnThumbAdapterSelectLister mListener;

    public ThumbFragAdapter(Context context, final ArrayList<Object> mediaList, OnThumbAdapterSelectLister listener) {
        this.aryMedia = mediaList;
        this.mListener = listener;
    }

    @Override
    public int getCount() {
        return (this.aryMedia.size() + 2) / 3;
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
            vConvertView = LayoutInflater.from(MyApplication.getAppContext()).inflate(R.layout.thumb_row_item, null);
        }
        for (int i = 0; i < 3; i++) {
            final int nIndex = position * 3 + i;
            View cell = vConvertView.findViewById(CELL_IDS[i]);
            if (nIndex >= aryMedia.size()) {
                cell.setVisibility(View.INVISIBLE);
                cell.setOnClickListener(null);
                continue;
            }
            final MediaVO mediaVO = (MediaVO) aryMedia.get(nIndex);
            final ImageView imgMask = (ImageView) cell.findViewById(R.id.thumbMask);
            final ImageView imgCheck = (ImageView) cell.findViewById(R.id.thumbCheck);
            cell.setVisibility(View.VISIBLE);
            CommonUtil.loadImageWithUrl(mediaVO.strThumbnailImageUrl, (ImageView) cell.findViewById(R.id.thumbImage), false,
                    R.drawable.listplaceholder, R.drawable.listplaceholder);
            imgMask.setVisibility(mediaVO.bSelected ? View.VISIBLE : View.INVISIBLE);
            imgCheck.setVisibility(mediaVO.bSelected ? View.VISIBLE : View.INVISIBLE);
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onSelectItem(nIndex, imgMask, imgCheck);
                }
            });
        }
        return vConvertView;
    }

}
