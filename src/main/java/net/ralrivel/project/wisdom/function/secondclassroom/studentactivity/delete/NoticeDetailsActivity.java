/*
 * Shows one notice's details. On create it posts an asynchronous request with the announcementId
 * extra. The handler fills the title, author, time and content text, plus a two-column grid of
 * images, from the reply. Each image URL also becomes a ThumbViewInfoEntity whose on-screen bounds
 * are recomputed whenever the window gains focus or the grid stops scrolling. Tapping an image
 * lays a PreviewLayout over the root content frame, passing that list and the tapped position;
 * Back first shrinks a preview that is on top and otherwise leaves. Bounds of items that are not
 * laid out are estimated from the size and padding measured on a laid-out image.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.delete;

import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.codeboy.android.aligntextview.AlignTextView;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.entity.NoticeDetailsEntity;
import net.ralrivel.project.wisdom.entity.ThumbViewInfoEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.widget.PreviewLayout;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

/**
 * 通告详情
 *
 */
public class NoticeDetailsActivity extends SubFragmentActivity {
    @BindView(R.id.iv_notice_details_back)
    ImageView mNoticeDetailsBackIv;
    @BindView(R.id.tv_notice_details_title)
    TextView mNoticeDetailsTitleTv;
    @BindView(R.id.tv_notice_details_name)
    TextView mNoticeDetailsNameTv;
    @BindView(R.id.tv_notice_details_time)
    TextView mNoticeDetailsTimeTv;
    @BindView(R.id.tv_align)
    AlignTextView mAlignTv;
    @BindView(R.id.rv_notice_details_container)
    RecyclerView mNoticeDetailsContainerRv;
    @BindView(android.R.id.content)
    FrameLayout mContentContainerFl;

    /**
     * Square cell size, half the display width on each side, applied to every grid item so two
     * cells fill a row.
     */
    private LinearLayout.LayoutParams mLayoutParams;
    private GridLayoutManager mGridLayoutManager;
    private PreviewLayout mPreviewLayout;
    /**
     * Filled in loadData in the same order as the adapter's URLs, so a grid position is also an
     * index here; the preview reads each entry's bounds.
     */
    private List<ThumbViewInfoEntity> mThumbViewInfoList = new ArrayList<>();
    /**
     * 内边距 四个参数分别为 left top right bottom
     */
    private int[] mPadding = new int[4];
    /**
     * 图片宽度
     */
    private int mSolidWidth = 0;
    /**
     * 图片高度
     */
    private int mSolidHeight = 0;
    /**
     * 状态栏高度，作为Rect的纵向偏移
     */
    private int mStatusBarHeight;
    /**
     * 内容容器的可见区域
     */
    private Rect mRVBounds = new Rect();

    /**
     * The request starts before the grid is configured. The reply only comes back later through
     * mHandler, after onCreate has set the layout manager.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notice_details_activity);
        ButterKnife.bind(this);
        setHeaderRootViewVisible(View.GONE);
        initData();
        // The status bar height is looked up by the system dimen name and subtracted from every
        // computed bound.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        mStatusBarHeight = getResources().getDimensionPixelSize(resourceId);
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        // Whole-display metrics are used: on a 1080 px wide screen each cell is 540 by 540 px.
        mLayoutParams = new LinearLayout.LayoutParams(dm.widthPixels / 2, dm.widthPixels / 2);
        mGridLayoutManager = new GridLayoutManager(this, 2);
        mNoticeDetailsContainerRv.setLayoutManager(mGridLayoutManager);
        mNoticeDetailsContainerRv.setHasFixedSize(true);
        // Each tap builds a new PreviewLayout. mPreviewLayout keeps only the latest one, which
        // onBackPressed animates.
        mNoticeDetailsContainerRv.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                mPreviewLayout = new PreviewLayout(NoticeDetailsActivity.this);
                mPreviewLayout.setData(mThumbViewInfoList, position);
                mPreviewLayout.startScaleUpAnimation();
                mContentContainerFl.addView(mPreviewLayout);
            }
        });
        // Bounds are recomputed only once a scroll has settled.
        mNoticeDetailsContainerRv.addOnScrollListener(new MyRecyclerOnScrollListener());
    }

    /**
     * Bound to the back image.
     */
    @OnClick(R.id.iv_notice_details_back)
    void back() {
        finish();
    }

    private void initData() {
        LoadingProgressDialog.showLoadingProgressDialog(this);
        Map<String, String> param = new HashMap<>();
        // The id comes from the launching intent; if the extra is absent, null is put in the map.
        param.put("announcementId", getIntent().getStringExtra("announcementId"));
        // The reply is posted to mHandler under NOTICE_DETAILS_REQUREST. The anonymous TypeToken
        // carries NoticeDetailsEntity as the type the reply is read into.
        WisdomHttpUtil.sendAsyncPostRequest("wisdom.extra.activity.announcementDetail", "1.0", param, mHandler,
                Vars.NOTICE_DETAILS_REQUREST, new TypeToken<NoticeDetailsEntity>() {
        });
    }

    /**
     * Receives the reply to initData; onDestroy removes its queued messages and nulls it.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The dialog is dismissed before the result is checked, so a null result still closes
            // it. A failed reply (nonzero arg2) carries its message text and is taken as no result.
            LoadingProgressDialog.cancelLoadingDialog();
            NoticeDetailsEntity entity = msg.arg2 == 0 ? (NoticeDetailsEntity) msg.obj : null;

            loadData(entity);
        }
    };

    /**
     * A null entity leaves the views empty. Entries are appended to mThumbViewInfoList without
     * clearing it, so this expects to run once per activity.
     */
    private void loadData(NoticeDetailsEntity entity) {
        if (null == entity) {
            return;
        }
        mNoticeDetailsTitleTv.setText(entity.getTitle());
        mNoticeDetailsNameTv.setText(entity.getCreateUser());
        mNoticeDetailsTimeTv.setText(entity.getCreateTime());
        mAlignTv.setText(entity.getContent());
        final List<String> imageList = entity.getImageList();
        // Each entry keeps its URL and index: three URLs give entries 0, 1 and 2, matching grid
        // positions 0 to 2.
        for (int i = 0; i < imageList.size(); i++) {
            mThumbViewInfoList.add(new ThumbViewInfoEntity(imageList.get(i), i));
        }
        mNoticeDetailsContainerRv.setAdapter(new BaseQuickAdapter<String, BaseViewHolder>(R.layout.notice_details_icon_item, imageList) {
            @Override
            protected void convert(BaseViewHolder helper, String url) {
                // Forces the square half-width size on every cell the adapter binds.
                helper.itemView.setLayoutParams(mLayoutParams);
                ImageView imageView = helper.getView(R.id.iv_notice_details);
                Glide.with(NoticeDetailsActivity.this)
                        .load(url)
                        .into(imageView);
            }
        });
    }

    /**
     * 组装数据
     */
    private void assembleDataList() {
        //向后组装数据
        computeBoundsForward(mGridLayoutManager.findFirstCompletelyVisibleItemPosition());
        //向前组装数据
        computeBoundsBackward(mGridLayoutManager.findFirstCompletelyVisibleItemPosition());
    }

    /**
     * 向后组装数据
     *
     * @param firstCompletelyVisibleItemPosition 第一个完整可显示item的position
     */
    private void computeBoundsForward(int firstCompletelyVisibleItemPosition) {
        // The position is negative when no item is fully visible, for example before layout or
        // with no images; then nothing is computed.
        if (firstCompletelyVisibleItemPosition < 0) {
            return;
        }
        //从第一个完整可显示的item开始，向后遍历
        for (int i = firstCompletelyVisibleItemPosition; i < mThumbViewInfoList.size(); i++) {
            //首先拿到针对某个position的View
            View itemView = mGridLayoutManager.findViewByPosition(i);
            Rect bounds = new Rect();
            if (null == itemView) {
                //如果该View不存在，则按一定的规则去组装bounds
                //目前规则：left = 列号 * mSolidWidth;top = mRVBounds.bottom;right = left + mSolidWidth;bottom = top + mSolidHeight;
                bounds.left = i % 2 * mSolidWidth + mPadding[0];
                // An item below the visible area is placed one row under the content frame's
                // bottom edge, however far down it is. For example, with width and height 540, all
                // padding 10 and a frame bottom of 1920, item 3 gets left 550, top 1930, right
                // 1080 and bottom 2460.
                bounds.top = mRVBounds.bottom + mPadding[1];
                bounds.right = bounds.left + mSolidWidth - mPadding[2];
                bounds.bottom = bounds.top + mSolidHeight - mPadding[3];
            } else {
                ImageView imageView = (ImageView) itemView.findViewById(R.id.iv_notice_details);
                imageView.getGlobalVisibleRect(bounds);
                // A zero product means the size is not yet measured. The loop starts at a fully
                // visible item, so the first pass normally measures it before any estimate uses
                // mSolidWidth.
                if (mSolidWidth * mSolidHeight == 0) {
                    mPadding[0] = imageView.getPaddingLeft();
                    mPadding[1] = imageView.getPaddingTop();
                    mPadding[2] = imageView.getPaddingRight();
                    mPadding[3] = imageView.getPaddingBottom();
                    // The global visible rect includes the view's padding, so the stored size is
                    // the whole visible image view.
                    mSolidWidth = bounds.width();
                    mSolidHeight = bounds.height();
                }
                // Right and bottom are rebuilt from the stored size rather than this view's own
                // rect, so every item gets the same size even if it is partly clipped.
                bounds.left += mPadding[0];
                bounds.top += mPadding[1];
                bounds.right = bounds.left + mSolidWidth - mPadding[2];
                bounds.bottom = bounds.top + mSolidHeight - mPadding[3];
            }
            // The visible rect is in window coordinates. Shifting up by the status bar height, say
            // 63 px, turns a top of 300 into 237.
            bounds.offset(0, -mStatusBarHeight);
            mThumbViewInfoList.get(i).setBounds(bounds);
        }
    }

    /**
     * 向前组装数据
     *
     * @param firstCompletelyVisibleItemPosition 第一个完整可显示item的position
     */
    private void computeBoundsBackward(int firstCompletelyVisibleItemPosition) {
        //从当前第一个完整可显示item开始，向前遍历
        for (int i = firstCompletelyVisibleItemPosition - 1; i >= 0; i--) {
            // Walks from the item before the first fully visible one down to 0. If the start
            // position is -1, i begins at -2 and nothing runs. The estimates reuse the size and
            // padding that computeBoundsForward measured, which is why assembleDataList runs it
            // first.
            View itemView = mGridLayoutManager.findViewByPosition(i);
            Rect bounds = new Rect();
            if (null == itemView) {
                //如果该View不存在,则按一定的规则去组装bounds
                //目前规则：left = 列号 * mSolidWidth;bottom = mRVBounds.top;right = left + mSolidWidth;top = bottom - mSolidHeight;
                bounds.left = i % 2 * mSolidWidth + mPadding[0];
                // An item above the visible area is anchored so its bottom sits on the frame's top
                // edge, and its top is derived upward from the stored height.
                bounds.bottom = mRVBounds.top - mPadding[3];
                bounds.right = bounds.left + mSolidWidth - mPadding[2];
                bounds.top = bounds.bottom - mSolidHeight + mPadding[1];
            } else {
                ImageView imageView = (ImageView) itemView.findViewById(R.id.iv_notice_details);
                // For a laid-out item only the bottom is taken as measured. The top is rebuilt
                // from the stored height, since an item scrolled partly off the top has a clipped
                // visible rect.
                imageView.getGlobalVisibleRect(bounds);
                bounds.left += mPadding[0];
                bounds.bottom -= mPadding[3];
                bounds.right = bounds.left + mSolidWidth - mPadding[2];
                bounds.top = bounds.bottom - mSolidHeight + mPadding[1];
            }
            // The same status bar shift as for the forward items.
            bounds.offset(0, -mStatusBarHeight);
            mThumbViewInfoList.get(i).setBounds(bounds);
        }
    }

    /**
     * Runs on every focus gain, so returning to this window refreshes the content frame's visible
     * rect that anchors the estimated items.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            //获得焦点后再测量可见区域并组装数据
            mContentContainerFl.getGlobalVisibleRect(mRVBounds);
            assembleDataList();
        }
    }

    @Override
    public void onBackPressed() {
        // The last child of the root frame is the topmost view; a preview added by a tap sits
        // there.
        View lastChild = mContentContainerFl.getChildAt(mContentContainerFl.getChildCount() - 1);
        if (lastChild instanceof PreviewLayout) {
            // An open preview gets its shrink animation instead of the activity closing.
            mPreviewLayout.startScaleDownAnimation();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Removing queued messages keeps a reply already posted from running loadData on a destroyed
     * activity.
     */
    @Override
    protected void onDestroy() {
        if (null != mHandler) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        super.onDestroy();
    }

    /**
     * SCROLL_STATE_IDLE arrives after both drags and flings settle.
     */
    private class MyRecyclerOnScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                assembleDataList();
            }
        }
    }
}
