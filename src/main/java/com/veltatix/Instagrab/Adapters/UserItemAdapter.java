package com.veltatix.Instagrab.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.veltatix.Instagrab.R;
import com.veltatix.Instagrab.Util.CommonUtil;
import com.veltatix.Instagrab.Util.MyApplication;
import com.veltatix.Instagrab.model.IGUserVO;

import java.util.ArrayList;

public class UserItemAdapter extends BaseAdapter {

    private ArrayList<Object> aryUsers;

    public UserItemAdapter(Context context, final ArrayList<Object> userList, ListView listView) {
        this.aryUsers = userList;
    }

    @Override
    public int getCount() {
        return this.aryUsers.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    class ViewHolder
    {
        ImageView imgAvatar;
        TextView textUserName;
        TextView textFullName;
    }

    @Override
    public View getView(int position, View vConvertView, ViewGroup arg2) {
        ViewHolder holder;
        if (vConvertView == null) {
            vConvertView = LayoutInflater.from(MyApplication.getAppContext()).inflate(R.layout.user_item, null);
            holder = new ViewHolder();
            holder.imgAvatar = (ImageView) vConvertView.findViewById(R.id.userItemAvatar);
            holder.textUserName = (TextView) vConvertView.findViewById(R.id.userItemName);
            holder.textFullName = (TextView) vConvertView.findViewById(R.id.userItemFullName);
            vConvertView.setTag(holder);
        } else {
            holder = (ViewHolder) vConvertView.getTag();
        }
        IGUserVO userVO = (IGUserVO) aryUsers.get(position);
        CommonUtil.loadImageWithUrl(userVO.strAvatarUrl, holder.imgAvatar, true, R.drawable.defaultcontact, R.drawable.defaultcontact);
        holder.textUserName.setText(userVO.strName);
        holder.textFullName.setText(userVO.strFullName);
        return vConvertView;
    }

}
