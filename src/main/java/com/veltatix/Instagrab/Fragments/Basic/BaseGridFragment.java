/*
 * Shows media as a thumbnail grid with a side menu. The menu's left item switches to a
 * multi-select mode and its right item opens the downloads screen. Selection mode saves the action
 * bar's buttons and replaces them with Cancel and download, and the title shows the live selected
 * count. Tapping a thumbnail either toggles its selection or pushes a detail view that shares the
 * list and paging state. The detail view returns the list and paging state when it detaches. Every
 * item in mDataAry is cast to MediaVO, so the behavior must fill it only with media objects.
 */
package com.veltatix.Instagrab.Fragments.Basic;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.veltatix.Instagrab.Activities.Basics.BaseInMainActivity;
import com.veltatix.Instagrab.Activities.DownloadingActivity;
import com.veltatix.Instagrab.Activities.MainTabActivity;
import com.veltatix.Instagrab.Adapters.ThumbFragAdapter;
import com.veltatix.Instagrab.Behaviors.InstaBaseBehavior;
import com.veltatix.Instagrab.Fragments.DetailFragment;
import com.veltatix.Instagrab.R;
import com.veltatix.Instagrab.Util.CommonUtil;
import com.veltatix.Instagrab.Util.MediaDownloadTask;
import com.veltatix.Instagrab.Util.MyApplication;
import com.veltatix.Instagrab.model.MediaVO;
import com.veltatix.Instagrab.widget.SideMenu;
import com.veltatix.Instagrab.widget.TextImageButton;

import java.util.ArrayList;
import java.util.List;

public class BaseGridFragment extends BaseListFragment {
    /**
     * True between the side menu's left item and Cancel or a download; thumbnail taps toggle
     * selection instead of opening details while it is set.
     */
    protected boolean mbInSelectionMode = false;

    protected SideMenu mSideMenu;

    protected String mStrOriginalTitle;

    /**
     * Action bar buttons saved on entering selection mode and put back by doCancelMultipleSave;
     * empty lists until the first time.
     */
    List<TextImageButton> mAryOriginLeftButtons;
    List<TextImageButton> mAryOriginRightButtons;

    private View.OnClickListener mListenerBatchDownload = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (CommonUtil.needShowAlbumAccess(getActivity().getParent())) {
                return;
            }

            // The selection is collected before doCancelMultipleSave, because that call clears
            // every bSelected flag.
            final ArrayList<MediaVO> selectedMedia = getSelectedMedias();
            if (selectedMedia.size() == 0) {
                Toast.makeText(getActivity(), "Please select at least one media", Toast.LENGTH_LONG).show();
            } else {
                doCancelMultipleSave();

                getActivity().getParent().startActivity(new Intent(getActivity().getParent(), DownloadingActivity.class));

                // To allow some time for user to enter the downloadingview.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // Uses the list captured before the flags were cleared, so each media
                        // selected at click time gets one download task.
                        for (MediaVO media : selectedMedia) {
                            MediaDownloadTask task = new MediaDownloadTask(media);
                            MyApplication.downloadMgr.addDownloadTask(task);
                        }

                        ((MainTabActivity)getActivity().getParent()).showInterstitial();
                    }
                }, 500);
            }
        }
    };

    private View.OnClickListener mListenerCancel = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            doCancelMultipleSave();
        }
    };

    /**
     * Leaves selection mode: restores the saved buttons and title, deselects every item and
     * redraws the grid so the selection masks disappear.
     */
    private void doCancelMultipleSave() {
        mbInSelectionMode = false;

        mActionBar.replaceCurLeftButtons(mAryOriginLeftButtons);
        mActionBar.replaceCurRightButtons(mAryOriginRightButtons);

        setTitle(mStrOriginalTitle);

        for (Object item : mDataAry) {
            MediaVO media = (MediaVO)item;
            media.bSelected = false;
        }
        mAdapter.notifyDataSetChanged();
    }

    @SuppressLint("ValidFragment")
    public BaseGridFragment(String title, InstaBaseBehavior behavior) {
        super(title, behavior);
        // Kept apart from the displayed title, which selection mode overwrites with counts such as
        // "3 Selected".
        mStrOriginalTitle = title;

        mAryOriginLeftButtons = new ArrayList<>();
        mAryOriginRightButtons = new ArrayList<>();
    }

    public BaseGridFragment() {
        // Chains through the two-argument constructor with a null behavior, so the saved title and
        // button lists are always set up.
        this("");
    }

    @SuppressLint("ValidFragment")
    public BaseGridFragment(String title) {
        this(title, null);
    }

    @Override
    public BaseAdapter createAdapter() {
        return new ThumbFragAdapter(getActivity(), mDataAry, new ThumbFragAdapter.OnThumbAdapterSelectLister() {
            @Override
            public void onSelectItem(int position, ImageView selectedMask, ImageView thumbView) {
                if (mbInSelectionMode) {
                    ((MediaVO)mDataAry.get(position)).bSelected = !((MediaVO)mDataAry.get(position)).bSelected;
                    selectedMask.setVisibility(((MediaVO) mDataAry.get(position)).bSelected ? View.VISIBLE : View.INVISIBLE);
                    thumbView.setVisibility(((MediaVO) mDataAry.get(position)).bSelected ? View.VISIBLE : View.INVISIBLE);
                    updateSelectionTitle();
                } else {
                    // The detail view receives the current items, paging flag, next-page token and
                    // tapped position, so it can keep paging from where the grid stopped.
                    DetailFragment detailFrag = new DetailFragment(getTitle(), mBehavior, mDataAry, mbHasMore, mstrNextPageToLoad, position, new DetailFragment.OnDetachListener() {

                        @Override
                        public void onDetailDetach(ArrayList<Object> dataFromDetail, boolean cHasMore, String strNextPage, final int nFirstVisiblePosition) {
                            // Replaces the grid's contents with the detail view's list, which may
                            // have grown if it loaded more pages.
                            mDataAry.clear();
                            for (Object media : dataFromDetail) {
                                mDataAry.add(media);
                            }
                            mbHasMore = cHasMore;
                            mstrNextPageToLoad = strNextPage;
                            mAdapter.notifyDataSetChanged();
                            mListView.onRefreshComplete();

                            // Pull-up loading is enabled only while more pages remain.
                            mListView.setMode(mbHasMore ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);

                            // Scroll back to the row of the item last seen in the detail view (three items per row).
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // For example, if the detail view was last on item 7 and the
                                    // list has one header, the grid scrolls to position 7 / 3 + 1
                                    // = 3.
                                    mListView.getRefreshableView().smoothScrollToPosition(nFirstVisiblePosition / 3 + mListView.getRefreshableView().getHeaderViewsCount());
                                }
                            }, 500);
                        }
                    });
                    ((BaseInMainActivity)getActivity()).pushFragment(detailFrag);
                }
            }
        });
    }

    @Override
    public void otherInit(View rootView) {
        super.otherInit(rootView);

        // The root view must be a RelativeLayout; the side menu is laid over it at full size.
        RelativeLayout parentLayout = (RelativeLayout)rootView;

        mSideMenu = new SideMenu(getActivity());
        mSideMenu.setMenuItemClickListener(new SideMenu.OnSideMenuItemClickListener() {
            @Override
            public void onClickLeftMenuItem() {
                // Entering selection mode again would overwrite the saved buttons with Cancel and
                // download, so repeated clicks are ignored.
                if (mbInSelectionMode) {
                    return;
                }

                if (CommonUtil.needShowAlbumAccess(getActivity().getParent())) {
                    return;
                }

                mbInSelectionMode = true;

                // Saves the current buttons before clearing them, so Cancel or a finished download
                // can bring them back.
                mAryOriginLeftButtons = mActionBar.getCurLeftButtons();
                mActionBar.clearLeftButtons();
                mActionBar.addLeftButton("Cancel", CommonUtil.dip2px(10), mListenerCancel);

                mAryOriginRightButtons = mActionBar.getCurRightButtons();
                mActionBar.clearRightButtons();
                mActionBar.addRightButton(R.drawable.navibar_download, 0, mListenerBatchDownload);

                setTitle("0 Selected");
            }

            @Override
            public void onClickRightMenuItem() {
                getActivity().getParent().startActivity(new Intent(getActivity().getParent(), DownloadingActivity.class));
            }
        });
        RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        parentLayout.addView(mSideMenu, layout);
        // The menu stays hidden until postHandleSuccess runs after a successful load.
        mSideMenu.setVisibility(View.GONE);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void postHandleSuccess() {
        super.postHandleSuccess();
        // Refreshes the count in the title, in case the items changed while selection mode was on.
        mSideMenu.setVisibility(View.VISIBLE);

        updateSelectionTitle();
    }

    private ArrayList<MediaVO> getSelectedMedias() {
        ArrayList<MediaVO> result = new ArrayList<>();
        // Builds a new list in grid order; the raw cast relies on every element of mDataAry being
        // a MediaVO.
        for (MediaVO media : (ArrayList<MediaVO>)(ArrayList)mDataAry) {
            if (media.bSelected) {
                result.add(media);
            }
        }
        return result;
    }

    private void updateSelectionTitle() {
        // Outside selection mode the title is left alone, so the normal title is not replaced by a
        // count.
        if (mbInSelectionMode) {
            ArrayList<MediaVO> selectedMedias = getSelectedMedias();
            setTitle(selectedMedias.size() + " Selected");
        }
    }
}
