/*
 * List adapter for a feed of media posts. Each row shows the poster's avatar and name, a square
 * picture, the caption, the age, like and comment counts, and action buttons. The row's listeners
 * share the post to other apps, queue a download and open the downloading screen, toggle a like
 * through InstagramDataEngine, copy the link or caption, open the poster's profile, or play a
 * video. Activities are started from the parent of the hosting BaseInMainActivity. Sharing a
 * picture relies on the bitmap that a successful image load stores in the image view's tag.
 */
package com.veltatix.Instagrab.Adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.veltatix.Instagrab.Activities.Basics.BaseInMainActivity;
import com.veltatix.Instagrab.Activities.DownloadingActivity;
import com.veltatix.Instagrab.Activities.MainTabActivity;
import com.veltatix.Instagrab.Activities.VideoPlayActivity;
import com.veltatix.Instagrab.Fragments.ProfileFragment;
import com.veltatix.Instagrab.HTTP.InstagramDataEngine;
import com.veltatix.Instagrab.R;
import com.veltatix.Instagrab.Util.CommonUtil;
import com.veltatix.Instagrab.Util.MediaDownloadTask;
import com.veltatix.Instagrab.Util.MyApplication;
import com.veltatix.Instagrab.Util.ProgressHUD;
import com.veltatix.Instagrab.model.MediaVO;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

import okhttp3.Call;

public class DetailFragAdapter extends BaseAdapter{

    /**
     * Kept by reference, not copied; each element is cast to MediaVO when a row is bound.
     */
    private ArrayList<Object> aryMedia;
    /**
     * Cast to Activity to read the screen size, and to BaseInMainActivity in the click handlers,
     * which start activities and dialogs from its parent activity.
     */
    private Context context;
    /**
     * Progress dialog for a video share download. There is one per adapter, not one per row, so a
     * new share in any row first dismisses a dialog still showing from another.
     */
    private ProgressHUD mHud;

    public DetailFragAdapter(Context context, final ArrayList<Object> mediaList)
    {
        this.context = context;
        this.aryMedia = mediaList;
    }

    @Override
    public int getCount() {
        return this.aryMedia.size();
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
        LinearLayout layoutUserHeader;
        ImageView imgAvatar;
        TextView textUserName;
        TextView textTimeLeft;
        ImageView imgVideoOrPic;
        TextView textDesc;
        TextView textLikeComments;
        ImageButton btnPlayVideo;
        ImageButton btnDownload;
        ImageButton btnLike;
        ImageButton btnRepost;
        ImageButton btnMore;
    }

    @Override
    public View getView(int position, View vConvertView, ViewGroup arg2) {
        ViewHolder holder=null;
        LayoutInflater inflater = (LayoutInflater) MyApplication.getAppContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (vConvertView == null) {
            vConvertView = inflater.inflate(R.layout.detail_item, null);
            holder = new ViewHolder();
            holder.layoutUserHeader = (LinearLayout) vConvertView.findViewById(R.id.layoutUserHeader);
            holder.imgAvatar = (ImageView) vConvertView.findViewById(R.id.imageDetailAvatar);
            holder.textUserName = (TextView) vConvertView.findViewById(R.id.textDetailUserName);
            holder.textTimeLeft = (TextView) vConvertView.findViewById(R.id.textDetailLeftTime);
            holder.imgVideoOrPic = (ImageView) vConvertView.findViewById(R.id.imageVideoOrPic);
            holder.textDesc = (TextView) vConvertView.findViewById(R.id.textDetailDesc);
            holder.textLikeComments = (TextView) vConvertView.findViewById(R.id.textDetailLikesComments);
            holder.btnPlayVideo = (ImageButton) vConvertView.findViewById(R.id.btnDetailPlayVideo);
            holder.btnDownload = (ImageButton) vConvertView.findViewById(R.id.btnDetailDownload);
            holder.btnLike = (ImageButton) vConvertView.findViewById(R.id.btnDetailLike);
            holder.btnRepost = (ImageButton) vConvertView.findViewById(R.id.btnDetailRepost);
            holder.btnMore = (ImageButton) vConvertView.findViewById(R.id.btnDetailMore);
            // Make the media view a square as wide as the screen
            DisplayMetrics dm = new DisplayMetrics();
            ((Activity)this.context).getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Sizing happens only when a row view is first inflated; recycled rows keep the size.
            // The cast needs the image's parent to be a RelativeLayout, or a ClassCastException is
            // thrown.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)holder.imgVideoOrPic.getLayoutParams();
            params.height = dm.widthPixels;
            params.width = dm.widthPixels;
            holder.imgVideoOrPic.setLayoutParams(params);
            vConvertView.setTag(holder);
        } else {
            holder = (ViewHolder) vConvertView.getTag();
        }
        // Final copies let the click listeners and the image callback reach this row's post and
        // views after getView returns.
        final MediaVO mediaVO = (MediaVO)aryMedia.get(position);
        final ViewHolder viewHolder = holder;
        CommonUtil.loadImageWithUrl(mediaVO.strUserProfilePic, holder.imgAvatar, true, R.drawable.defaultcontact, R.drawable.defaultcontact);
        holder.textUserName.setText(mediaVO.strUserName);
        // The tag is cleared before loading, so a recycled row cannot share the bitmap of a post
        // it showed earlier; only a successful picture load fills it again.
        holder.imgVideoOrPic.setTag(null);
        // With no image URL, any pending load for this view is cancelled, so a late result for an
        // earlier post cannot land in the reused view.
        if(TextUtils.isEmpty(mediaVO.strStandardImageUrl)) {
            Picasso.with(MyApplication.getAppContext()).cancelRequest(holder.imgVideoOrPic);
            holder.imgVideoOrPic.setImageDrawable(null);
        }
        else {
            Picasso.with(MyApplication.getAppContext())
                    .load(mediaVO.strStandardImageUrl)
                    .placeholder(R.drawable.listplaceholder)
                    .error(R.drawable.listplaceholder)
                    .into(holder.imgVideoOrPic, new Callback() {
                        @Override
                        public void onSuccess() {
                            // Keep the loaded picture on the view so it can be shared later
                            if(!mediaVO.bIsVideo) {
                                BitmapDrawable drawable = (BitmapDrawable) viewHolder.imgVideoOrPic.getDrawable();
                                Bitmap mBitmap = drawable.getBitmap();
                                viewHolder.imgVideoOrPic.setTag(mBitmap);
                            }
                        }

                        @Override
                        public void onError() {
                        }
                    });
        }
        // All listeners are replaced on each bind, so every button acts on the post the row shows
        // now.
        holder.btnRepost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops here whenever CommonUtil.needShowAlbumAccess returns true for the parent
                // activity.
                if(CommonUtil.needShowAlbumAccess(((BaseInMainActivity)context).getParent())) {
                    return;
                }
                // A video is first downloaded to a temporary file and then shared. A picture is
                // shared from the bitmap kept in the image tag, so nothing happens until its load
                // has succeeded.
                if(mediaVO.bIsVideo) {
                    if(!TextUtils.isEmpty(mediaVO.strStandardVideoUrl)) {
                        // Any dialog left from an earlier share is dismissed before a new one is
                        // shown.
                        if(mHud != null) {
                            mHud.dismiss();
                            mHud = null;
                        }
                        mHud = ProgressHUD.show(((BaseInMainActivity)context).getParent(), "Processing...", false, false, null);
                        // The download goes to the temporary download path under a fixed file
                        // name, so each video share overwrites the file from the previous one.
                        OkHttpUtils
                                .get()
                                .url(mediaVO.strStandardVideoUrl)
                                .build()
                                .execute(new FileCallBack(MyApplication.downloadMgr.getConfig().getTmpDownloadSavePath(), "downloading.mp4")
                                {
                                    @Override
                                    public void inProgress(float progress, long total, int id)
                                    {
                                        if(mHud != null) {
                                            // progress is a fraction of the total; for example
                                            // 0.425 gives 42.5, which the int cast truncates to
                                            // "Processing... 42%".
                                            mHud.setMessage("Processing... " + (int)(progress * 100) + "%");
                                        }
                                    }

                                    @Override
                                    public void onError(Call call, String errMsg, Exception e, int id)
                                    {
                                        // On failure the dialog is removed and no chooser is
                                        // opened.
                                        if(mHud != null) {
                                            mHud.dismiss();
                                            mHud = null;
                                        }
                                    }

                                    @Override
                                    public void onResponse(File resFile, int id)
                                    {
                                        if(mHud != null) {
                                            mHud.dismiss();
                                            mHud = null;
                                        }
                                        // The chooser is started from the parent activity with the
                                        // downloaded file passed as the stream URI.
                                        Intent share = new Intent(Intent.ACTION_SEND);
                                        share.setType("video/mp4");
                                        share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(resFile));
                                        ((BaseInMainActivity)context).getParent().startActivity(Intent.createChooser(share, "Share to"));
                                    }
                                });
                    }
                } else {
                    Bitmap mBitmap = (Bitmap)viewHolder.imgVideoOrPic.getTag();
                    if(mBitmap != null) {
                        // The bitmap is written as a JPEG at quality 100 under a fixed temporary
                        // name, and the chooser opens only when saving returns true.
                        String strPathName = MyApplication.downloadMgr.getConfig().getTmpDownloadSavePath() + File.separator + "temp.jpg";
                        if(CommonUtil.saveBitmapToJpgFile(mBitmap, 100, strPathName)) {
                            Intent share = new Intent(Intent.ACTION_SEND);
                            share.setType("image/*");
                            share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(strPathName)));
                            ((BaseInMainActivity) context).getParent().startActivity(Intent.createChooser(share, "Share to"));
                        }
                    }
                }
            }
        });
        holder.textTimeLeft.setText(CommonUtil.getTimeIntervalByString(mediaVO.strCreateTime));
        holder.textDesc.setText(mediaVO.strCaption);
        // Counts use grouping every three digits; for example, 12345 likes and 7 comments become
        // "12,345 likes・7 comments" in a locale that uses commas.
        DecimalFormat df=new DecimalFormat(",###");
        String strTextLikesComments = df.format(mediaVO.nLikeCount) + " likes・" + df.format(mediaVO.nCommentCount) + " comments";
        holder.textLikeComments.setText(strTextLikesComments);
        holder.btnDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(CommonUtil.needShowAlbumAccess(((BaseInMainActivity)context).getParent())) {
                    return;
                }
                // The task is built at once, but it is added 500 ms after the downloading screen
                // is started. The parent is then cast to MainTabActivity to show an interstitial.
                final MediaDownloadTask task = new MediaDownloadTask(mediaVO);
                ((BaseInMainActivity)context).getParent().startActivity(new Intent(((BaseInMainActivity)context).getParent(), DownloadingActivity.class));
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        MyApplication.downloadMgr.addDownloadTask(task);
                        ((MainTabActivity)((BaseInMainActivity) context).getParent()).showInterstitial();
                    }
                }, 500);
            }
        });
        // The like icon is set from the post's state on every bind, so recycled rows show the
        // current post's state.
        holder.btnLike.setImageResource(mediaVO.bDoILike ? R.drawable.cell_liked : R.drawable.cell_like);
        holder.btnLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on the like button do nothing for direct-message posts.
                if(mediaVO.bIsDM) {
                    return;
                }
                // The like state and count change locally right after InstagramDataEngine is
                // called. For example, a liked post at 10 likes becomes not liked at 9, and then
                // this row's icon and count text are redrawn.
                if(mediaVO.bDoILike) {
                    InstagramDataEngine.doPrivateUnlikeMedia(mediaVO.strId, null);
                } else {
                    InstagramDataEngine.doPrivateLikeMedia(mediaVO.strId, null);
                }
                mediaVO.bDoILike = !mediaVO.bDoILike;
                if(mediaVO.bDoILike) {
                    mediaVO.nLikeCount += 1;
                } else {
                    mediaVO.nLikeCount -= 1;
                }
                viewHolder.btnLike.setImageResource(mediaVO.bDoILike ? R.drawable.cell_liked : R.drawable.cell_like);
                DecimalFormat df=new DecimalFormat(",###");
                String strTextLikesComments = df.format(mediaVO.nLikeCount) + " likes・" + df.format(mediaVO.nCommentCount) + " comments";
                viewHolder.textLikeComments.setText(strTextLikesComments);
            }
        });
        holder.btnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The more menu is not shown for direct-message posts either.
                if(mediaVO.bIsDM) {
                    return;
                }
                PopupMenu popupMenu = new PopupMenu(context, v);
                popupMenu.inflate(R.menu.menu_detail_more);
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Each copy action shows a toast and returns true to consume the click;
                        // any other item returns false.
                        switch (item.getItemId()) {
                            case R.id.action_more_copy_link:
                                CommonUtil.CopyToClipboard(mediaVO.strLink);
                                Toast.makeText(context, "Copied Link to Clipboard ^_^", Toast.LENGTH_LONG).show();
                                return true;
                            case R.id.action_more_copy_description:
                                CommonUtil.CopyToClipboard(mediaVO.strCaption);
                                Toast.makeText(context, "Copied Description to Clipboard ^_^", Toast.LENGTH_LONG).show();
                                return true;
                            default:
                                return false;
                        }
                    }
                });
                popupMenu.show();
            }
        });
        holder.layoutUserHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the header pushes the poster's profile onto the activity's fragment
                // stack, with false as the second argument, so back returns to this list.
                ProfileFragment profileFragment = new ProfileFragment(mediaVO.strUserId, false);
                BaseInMainActivity activity = (BaseInMainActivity)DetailFragAdapter.this.context;
                activity.pushFragment(profileFragment);
            }
        });
        // For pictures the play button is hidden but still takes its space. Its listener checks
        // bIsVideo again and passes strLowVideoUrl to VideoPlayActivity.
        holder.btnPlayVideo.setVisibility(mediaVO.bIsVideo ? View.VISIBLE : View.INVISIBLE);
        holder.btnPlayVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mediaVO.bIsVideo) {
                    Intent videoPlayIntent = new Intent(((BaseInMainActivity)context).getParent(), VideoPlayActivity.class);
                    videoPlayIntent.putExtra("videourl", mediaVO.strLowVideoUrl);
                    ((BaseInMainActivity)context).getParent().startActivity(videoPlayIntent);
                }
            }
        });
        return vConvertView;
    }

}
