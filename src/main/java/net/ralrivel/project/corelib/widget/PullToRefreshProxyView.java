/*
 * Wraps an AdapterView, either inside a PullToRefreshView or bare, together with a progress bar
 * and an empty-data text, and shows the list, the bar or the text by query state. setAdapter
 * starts the first load with this view as the ServiceCallback; onSuccess attaches the adapter on
 * the first result and only notifies it afterwards. Header and footer pulls set mPullState and
 * reload through the adapter, and the completion methods reset it to PULL_STATE_DEFAULT while
 * closing the header or footer. The layout id and the pull-view choice come only from XML
 * attributes, so the one-argument constructor builds just the bar and the text.
 */
package net.ralrivel.project.corelib.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Date;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.R;
import net.ralrivel.project.corelib.network.http.ServiceCallback;

public class PullToRefreshProxyView extends FrameLayout implements PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener, ServiceCallback
{
    private Context mContext;
    /**
     * 提供下拉刷新功能的视图实例
     */
    private PullToRefreshView mPullToRefreshView;
    /**
     * AdapterView的视图封装体
     * <p>
     * 在不使用下拉刷新组件时使用此实例
     */
    private AdapterView<?> mWrapAdapterView;
    /**
     * 使用进度条呈现的加载动画
     */
    private ProgressBar mPgbLoad;
    /**
     * 没有数据时显示的文本
     */
    private TextView mTvText;
    /**
     * AdapterView的Adapter
     * <p>
     * Adapter数据填充的收集器
     */
    private PullToRefreshBaseAdapter mAdapter;

    /** AdapterView布局id */
    private int mAdapterViewLayoutId;
    /** 是否使用PullToRefresh组件 */
    private boolean mIsUsePullToRefreshView;
    /**
     * 标识状态：正常
     */
    public static final int QUERY_STATE_NORMAL = 1;
    /**
     * 标识状态：请求中
     */
    public static final int QUERY_STATE_LOADING = 2;
    /**
     * 标识状态：没有数据
     */
    public static final int QUERY_STATE_NODATA = 3;
    /**
     * 拉动状态：初始状态
     */
    public static final int PULL_STATE_DEFAULT = 0;
    /**
     * 拉动状态：向上拉
     */
    public static final int PULL_STATE_UP = 1;
    /**
     * 拉动状态：向下拉
     */
    public static final int PULL_STATE_DOWN = 2;

    /**
     * Direction of the load in flight; onSuccess and onFailure read it to choose between
     * first-load state handling and closing a pull.
     */
    private int mPullState = PULL_STATE_DEFAULT;

    /**
     * Resource id 0 is never a valid resource, so it marks that no adapter view layout was given.
     */
    public static final int EMPTY_STATE = 0;

    private OnPullToRefreshListener mOnPullToRefreshListener;

    /**
     * True from setAdapter until the first successful response, which is when the adapter gets
     * attached.
     */
    private boolean mIsFirstLoad;

    public PullToRefreshProxyView(Context context)
    {
        super(context);
        mContext = context;
        this.initView();
    }

    public PullToRefreshProxyView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        mContext = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PullToRefreshProxyView);
        mAdapterViewLayoutId = typedArray.getResourceId(R.styleable.PullToRefreshProxyView_layout_adapter_view, PullToRefreshProxyView.EMPTY_STATE);
        mIsUsePullToRefreshView = typedArray.getBoolean(R.styleable.PullToRefreshProxyView_use_pulltorefreshview, false);
        typedArray.recycle();
        this.initView();
    }

    public interface OnPullToRefreshListener
    {
        public void onPullToRefresh(int pullState);
    }

    public void setOnPullToRefreshListener(OnPullToRefreshListener listener)
    {
        mOnPullToRefreshListener = listener;
    }

    private void initView()
    {
        LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Without a layout id, neither mPullToRefreshView nor mWrapAdapterView is created.
        if (mAdapterViewLayoutId != PullToRefreshProxyView.EMPTY_STATE)
        {
            if(mIsUsePullToRefreshView)
            {
                mPullToRefreshView = new PullToRefreshView(mContext);
                LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                addView(mPullToRefreshView, layoutParams);
                // Inflated with the pull view as root, so the adapter view becomes the pull view's
                // child, not this layout's.
                inflater.inflate(mAdapterViewLayoutId, mPullToRefreshView);
                mPullToRefreshView.initContentAdapterView();
                mPullToRefreshView.setOnHeaderRefreshListener(this);
                mPullToRefreshView.setOnFooterRefreshListener(this);
            }
            else
            {
                // inflate with a root returns the root, not the new view, so the new child is read
                // back as the last child.
                inflater.inflate(mAdapterViewLayoutId, this);
                // 获取子View数组中的最后一个子View
                mWrapAdapterView = (AdapterView<?>)this.getChildAt(this.getChildCount() - 1);
            }
        }
        // Added after the adapter view, the bar and the text are drawn above it in this
        // FrameLayout; each is again taken as the newest child.
        inflater.inflate(R.layout.pulltorefresh_progressbar, this);
        mPgbLoad = (ProgressBar)this.getChildAt(this.getChildCount() - 1);

        inflater.inflate(R.layout.pulltorefresh_textview, this);
        mTvText = (TextView)this.getChildAt(this.getChildCount() - 1);

        this.setState(QUERY_STATE_LOADING);
    }

    public void setDataEmptyText(CharSequence text)
    {
        mTvText.setText(text);
    }

    public void setDataEmptyTextResource(int resid)
    {
        mTvText.setText(resid);
    }

    /**
     * Unknown states are ignored. NORMAL and NODATA pick a view by mIsUsePullToRefreshView and
     * need it to exist; LOADING checks for null, so initView can call it even with no layout.
     */
    public void setState(int state)
    {
        switch (state)
        {
            case QUERY_STATE_NORMAL:
                if(mIsUsePullToRefreshView)
                {
                    mPullToRefreshView.setVisibility(View.VISIBLE);
                }
                else
                {
                    mWrapAdapterView.setVisibility(View.VISIBLE);
                    mWrapAdapterView.getWidth();
                }
                mPgbLoad.setVisibility(View.GONE);
                mTvText.setVisibility(View.GONE);
                break;

            case QUERY_STATE_LOADING:
                if(mPullToRefreshView != null)
                {
                    mPullToRefreshView.setVisibility(View.GONE);
                }
                else if (mWrapAdapterView != null)
                {
                    mWrapAdapterView.setVisibility(View.GONE);
                }
                mPgbLoad.setVisibility(View.VISIBLE);
                mTvText.setVisibility(View.GONE);
                break;

            case QUERY_STATE_NODATA:
                if(mIsUsePullToRefreshView)
                {
                    mPullToRefreshView.setVisibility(View.GONE);
                }
                else
                {
                    mWrapAdapterView.setVisibility(View.GONE);
                }
                mPgbLoad.setVisibility(View.GONE);
                mTvText.setVisibility(View.VISIBLE);
                break;

            default:
                break;
        }
    }

    public int getPullState()
    {
        return mPullState;
    }

    public AdapterView<?> getAdapterView()
    {
        // In pull mode, the AdapterView is the one held by the pull view.
        return mIsUsePullToRefreshView?mPullToRefreshView.mAdapterView:mWrapAdapterView;
    }

    /**
     * When the adapter loads data, it is not attached here; onSuccess attaches it with the first
     * page. Otherwise it is attached at once.
     */
    public void setAdapter(PullToRefreshBaseAdapter adapter)
    {
        mAdapter = adapter;
        mIsFirstLoad = true;

        if (mAdapter.isLoadData())
        {
            this.setState(QUERY_STATE_LOADING);
            adapter.loadData(PULL_STATE_DEFAULT, this);
        }
        else
        {
            ((AbsListView)getAdapterView()).setAdapter(mAdapter);
        }
        // Runs after loadData; the adapter's notifyDataSetChanged needs this link.
        mAdapter.setView(this);
    }

    public BaseAdapter getAdapter()
    {
        return mAdapter;
    }

    public void onHeaderRefresh(PullToRefreshView view)
    {
        // A header pull is PULL_STATE_UP, which the adapter prepends; a footer pull is DOWN, which
        // it appends.
        mPullState = PULL_STATE_UP;
        mAdapter.loadData(mPullState, this);
    }

    public void onFooterRefresh(PullToRefreshView view)
    {
        mPullState = PULL_STATE_DOWN;
        mAdapter.loadData(mPullState, this);
    }

    public void setLastUpdated(CharSequence lastUpdated)
    {
        mPullToRefreshView.setLastUpdated(lastUpdated);
    }

    public void onHeaderRefreshComplete()
    {
        mPullState = PULL_STATE_DEFAULT;
        mPullToRefreshView.onHeaderRefreshComplete();
    }

    public void onHeaderRefreshComplete(CharSequence lastUpdated)
    {
        mPullState = PULL_STATE_DEFAULT;
        mPullToRefreshView.onHeaderRefreshComplete(lastUpdated);
    }

    public void onFooterRefreshComplete()
    {
        mPullState = PULL_STATE_DEFAULT;
        mPullToRefreshView.onFooterRefreshComplete();
    }

    @Override
    public void onSuccess(String ioRequest, Map<String, String> requestParameMap, Object... response)
    {
        // The adapter's own wrapper callback has already merged this page before calling here.
        List<?> list = (List<?>)response[0];
        if (mIsFirstLoad)
        {
            ((AbsListView)getAdapterView()).setAdapter(mAdapter);
            mIsFirstLoad = false;
        }
        else
        {
            // The adapter's notifyDataSetChanged also sets NORMAL or NODATA from the total count.
            mAdapter.notifyDataSetChanged();
        }

        // For a default load, the state follows this page alone and overrides what the notify set
        // from the total count.
        if (mPullState == PULL_STATE_DEFAULT)
        {
            if (list == null || list.size() == 0)
            {
                setState(QUERY_STATE_NODATA);
            }
            else
            {
                setState(QUERY_STATE_NORMAL);
            }
        }
        else
        {
            // An empty pull page only shows a toast; the merged list and its state stay as they
            // were.
            if (list == null || list.size() == 0)
            {
                Toast.makeText(mContext, "没有更多的记录", 1000).show();
            }
            if (mOnPullToRefreshListener != null)
            {
                mOnPullToRefreshListener.onPullToRefresh(mPullState);
            }
            if (mPullState == PULL_STATE_UP)
            {
                // Header completion also updates the label with the local time after the "更新于:"
                // prefix.
                onHeaderRefreshComplete("更新于:" + new Date().toLocaleString());
            }
            else if (mPullState == PULL_STATE_DOWN)
            {
                onFooterRefreshComplete();
            }
        }
    }

    @Override
    public void onFailure(String ioRequest, String errorMessage)
    {
        // Failure always shows the list state. After a failed first load, no adapter is attached
        // yet; mIsFirstLoad stays true, so the next success attaches it.
        Toast.makeText(mContext, R.string.queryhttp_failure,Toast.LENGTH_LONG).show();
        setState(QUERY_STATE_NORMAL);
        // Only pull loads have a header or footer open that needs closing.
        if (mPullState != PULL_STATE_DEFAULT)
        {
            if (mOnPullToRefreshListener != null)
            {
                mOnPullToRefreshListener.onPullToRefresh(mPullState);
            }
            if (mPullState == PULL_STATE_UP)
            {
                onHeaderRefreshComplete("更新于:" + new Date().toLocaleString());
            }
            else if (mPullState == PULL_STATE_DOWN)
            {
                onFooterRefreshComplete();
            }
        }
    }
}
