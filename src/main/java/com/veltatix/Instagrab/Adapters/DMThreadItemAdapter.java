/*
 * List adapter that shows one row for each direct-message thread in a list the caller owns. Each
 * row shows up to two participant avatars, a thumbnail and the thread title. Tapping a row pushes
 * a thumbnail fragment for that thread onto the hosting activity's fragment stack. Rows reuse
 * recycled views through a ViewHolder kept in the view tag.
 */
package com.veltatix.Instagrab.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltatix.Instagrab.Activities.Basics.BaseInMainActivity;
import com.veltatix.Instagrab.Behaviors.InstaDMThreadItemBehavior;
import com.veltatix.Instagrab.Fragments.Basic.InstaNormalThumbFragment;
import com.veltatix.Instagrab.R;
import com.veltatix.Instagrab.Util.CommonUtil;
import com.veltatix.Instagrab.Util.MyApplication;
import com.veltatix.Instagrab.model.DMThreadVO;

import java.util.ArrayList;

public class DMThreadItemAdapter extends BaseAdapter {

    /**
     * Kept by reference, not copied, so changes the caller makes show up in the count; getView
     * casts every element to DMThreadVO.
     */
    private ArrayList<Object> aryDMThreads;
    /**
     * Must be a BaseInMainActivity, because the row click casts it in order to push a fragment.
     */
    private Context context;

    public DMThreadItemAdapter(Context context, final ArrayList<Object> threadList)
    {
        this.context = context;
        this.aryDMThreads = threadList;
    }

    @Override
    public int getCount() {
        return this.aryDMThreads.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Caches a row's child views so that rebinding a recycled row skips the findViewById lookups.
     */
    class ViewHolder
    {
        ImageView imgAvatarBig;
        ImageView imgAvatarSmall1, imgAvatarSmall2;
        ImageView imgThumb;
        TextView textUserNames;
        Button btnMain;
    }

    @Override
    public View getView(int position, View vConvertView, ViewGroup arg2) {
        ViewHolder holder;
        LayoutInflater inflater = (LayoutInflater) MyApplication.getAppContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (vConvertView == null) {
            vConvertView = inflater.inflate(R.layout.dm_thread_item, null);
            holder = new ViewHolder();
            holder.imgAvatarBig = (ImageView) vConvertView.findViewById(R.id.UserAvatarBigInDmThread);
            holder.imgAvatarSmall1 = (ImageView) vConvertView.findViewById(R.id.UserAvatarSmall1InDmThread);
            holder.imgAvatarSmall2 = (ImageView) vConvertView.findViewById(R.id.UserAvatarSmall2InDmThread);
            holder.imgThumb = (ImageView) vConvertView.findViewById(R.id.ThumbInDmThread);
            holder.textUserNames = (TextView) vConvertView.findViewById(R.id.textInDmThread);
            holder.btnMain = (Button) vConvertView.findViewById(R.id.btnDmThreadItemMain);
            vConvertView.setTag(holder);
        } else {
            holder = (ViewHolder) vConvertView.getTag();
        }
        // Each branch below sets the visibility of all three avatar views, so a recycled row never
        // keeps the avatar layout of an earlier thread.
        final DMThreadVO dmThreadVO = (DMThreadVO)this.aryDMThreads.get(position);
        // Avatar layout follows the picture count: zero hides all three, one shows only the big
        // avatar, and two or more show the two small ones. With three pictures, for example, only
        // index 1 (first small view) and index 0 (second small view) are shown.
        if(dmThreadVO.aryThreadUserPics.size() == 0)
        {
            holder.imgAvatarSmall1.setVisibility(View.INVISIBLE);
            holder.imgAvatarSmall2.setVisibility(View.INVISIBLE);
            holder.imgAvatarBig.setVisibility(View.INVISIBLE);
        }
        else if(dmThreadVO.aryThreadUserPics.size() == 1)
        {
            holder.imgAvatarSmall1.setVisibility(View.INVISIBLE);
            holder.imgAvatarSmall2.setVisibility(View.INVISIBLE);
            holder.imgAvatarBig.setVisibility(View.VISIBLE);
            CommonUtil.loadImageWithUrl(dmThreadVO.aryThreadUserPics.get(0), holder.imgAvatarBig, true, R.drawable.defaultcontact, R.drawable.defaultcontact);
        }
        else
        {
            holder.imgAvatarSmall1.setVisibility(View.VISIBLE);
            holder.imgAvatarSmall2.setVisibility(View.VISIBLE);
            holder.imgAvatarBig.setVisibility(View.INVISIBLE);
            CommonUtil.loadImageWithUrl(dmThreadVO.aryThreadUserPics.get(1), holder.imgAvatarSmall1, true, R.drawable.defaultcontact, R.drawable.defaultcontact);
            CommonUtil.loadImageWithUrl(dmThreadVO.aryThreadUserPics.get(0), holder.imgAvatarSmall2, true, R.drawable.defaultcontact, R.drawable.defaultcontact);
        }
        CommonUtil.loadImageWithUrl(dmThreadVO.strThumbURL, holder.imgThumb, false, R.drawable.listplaceholder, R.drawable.listplaceholder);
        holder.textUserNames.setText(dmThreadVO.strThreadTitle);
        // A new listener is set on every bind, so a tap always opens the thread captured for the
        // current position.
        holder.btnMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InstaDMThreadItemBehavior dmThreadBehavior = new InstaDMThreadItemBehavior(dmThreadVO.strThreadId);
                // The thread id goes into a behavior object, and the generic thumb fragment is
                // built from it with the title Direct Messages.
                InstaNormalThumbFragment thumbFragment = new InstaNormalThumbFragment("Direct Messages", dmThreadBehavior);
                BaseInMainActivity activity = (BaseInMainActivity)DMThreadItemAdapter.this.context;
                activity.pushFragment(thumbFragment);
            }
        });
        return vConvertView;
    }

}
