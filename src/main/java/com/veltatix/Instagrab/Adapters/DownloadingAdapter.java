package com.veltatix.Instagrab.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talrodex.download.DownloadTask;
import com.veltatix.Instagrab.R;
import com.veltatix.Instagrab.Util.MyApplication;

// The download manager's tasks; each row's ProgressBar is tagged with its task's URL
public class DownloadingAdapter extends BaseAdapter {

    public DownloadingAdapter(Context context) {
    }

    @Override
    public int getCount() {
        return MyApplication.downloadMgr.getDownloadTasks().size();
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
            vConvertView = LayoutInflater.from(MyApplication.getAppContext()).inflate(R.layout.downloading_item, null);
        }
        DownloadTask task = MyApplication.downloadMgr.getDownloadTasks().get(position);
        ((TextView) vConvertView.findViewById(R.id.downloadingItemName)).setText(task.getFileName());
        ProgressBar bar = (ProgressBar) vConvertView.findViewById(R.id.downloadingItemProgress);
        bar.setTag(task.getUrl());
        long lTotal = task.getDownloadTotalSize();
        bar.setProgress(task.getStatus() == DownloadTask.Status.SUCCESS ? 100
                : lTotal > 0 ? (int) (100 * task.getDownloadFinishedSize() / lTotal) : 0);
        return vConvertView;
    }

}
