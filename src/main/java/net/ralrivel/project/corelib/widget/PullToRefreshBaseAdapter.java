/*
 * Adapter base that fills its list by calling a service method found by reflection, then merges
 * each returned page by pull direction. PullToRefreshProxyView passes itself as the per-call
 * callback and links itself through setView. On success, loadData updates mEntityList first, then
 * calls onLoadDataComplete, then the per-call callback, then the constructor's callback.
 * notifyDataSetChanged reports an empty or non-empty list back to that view, so setView must have
 * run before it is called. Subclasses supply getView and onLoadDataComplete.
 */
package net.ralrivel.project.corelib.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.entity.BaseEntity;
import net.ralrivel.project.corelib.network.http.ServiceCallback;

public abstract class PullToRefreshBaseAdapter<T extends BaseEntity> extends BaseAdapter
{
    protected Context mContext;
    /**
     * 数据集
     */
    protected List<T> mEntityList;
    /**
     * 请求协议
     */
    private String mIORequest;
    /**
     * 请求参数
     */
    private Map<String, String> mParameMap;
    /**
     * 是否需要加载数据
     */
    private boolean mIsLoadData;
    /**
     * Set by setView from PullToRefreshProxyView.setAdapter; notifyDataSetChanged dereferences it.
     */
    private PullToRefreshProxyView mPullToRefreshProxyView;

    /**
     * Constructor-supplied callback, told after the per-call callback on every success or failure
     * of loadData.
     */
    private ServiceCallback mCallback;

    /**
     * With this constructor mEntityList stays null and loading is off, so setEntityList must
     * supply a list before getCount or getItem run.
     */
    public PullToRefreshBaseAdapter(Context context)
    {
        mContext = context;
        mIsLoadData = false;
    }

    /**
     * Enables loading; parameMap is kept as the same object, and loadData later writes into it.
     */
    public PullToRefreshBaseAdapter(Context context, String ioRequest, Map<String, String> parameMap, ServiceCallback callback)
    {
        mContext = context;
        mIORequest = ioRequest;
        mParameMap = parameMap;
        mCallback = callback;
        mIsLoadData = true;

        mEntityList = new ArrayList<T>();
    }

    /**
     * The request must be "ClassName.methodName". The class is looked up in
     * net.ralrivel.project.sns.service and must have a public static method taking (Map,
     * ServiceCallback). Up and down pulls read the first or last entry's targetCode when the list
     * has entries. pullState and targetCode are written into the shared parameter
     * map.
     */
    void loadData(final int pullState, final ServiceCallback callback)
    {
        // With loading off (first constructor or setLoadData(false)), nothing is requested and no
        // callback runs.
        if (!mIsLoadData)
        {
            return;
        }
        // 请求协议格式为 "服务类名.方法名"
        String[] sNames = mIORequest.split("[.]");
        // "FeedService.list" splits into [FeedService, list]; a request without a dot throws here,
        // before the try, so no callback is told.
        String cNames = sNames[0];
        String mNames = sNames[1];

        // These keys stay in the shared map between calls, so a default pull leaves any earlier
        // targetCode in place.
        mParameMap.put("pullState", String.valueOf(pullState));
        // Up pulls key on the first entry because refreshList prepends up-pulled pages; down pulls
        // key on the last entry because it appends them.
        if (pullState == PullToRefreshProxyView.PULL_STATE_UP && !mEntityList.isEmpty())
        {
            mParameMap.put("targetCode", mEntityList.get(0).getTargetCode());
        }
        else if (pullState == PullToRefreshProxyView.PULL_STATE_DOWN && !mEntityList.isEmpty())
        {
            mParameMap.put("targetCode", mEntityList.get(mEntityList.size() - 1).getTargetCode());
        }
        try
        {
            Class<?> clazz = Class.forName("net.ralrivel.project.sns.service." + cNames);
            Method method = clazz.getMethod(mNames, new Class[] { Map.class, ServiceCallback.class });
            // The Class object is passed as receiver, which invoke ignores for a static method; a
            // non-static target would fail and land in the catch.
            method.invoke(clazz, mParameMap, new ServiceCallback()
            {
                public void onSuccess(String ioRequest, Map<String, String> requestParameMap, Object... response)
                {
                    // The service must pass the entity list as the first response value; the cast
                    // to List<T> is unchecked.
                    List<T> list = (List<T>)response[0];

                    // Merging first means onLoadDataComplete and both callbacks all see the
                    // updated mEntityList.
                    refreshList(pullState, list);

                    // l1 is the whole merged list and l2 only the page just received, which may be
                    // null.
                    onLoadDataComplete(mEntityList, list);

                    if (callback != null)
                    {
                        callback.onSuccess(ioRequest, requestParameMap, response);
                    }

                    if(mCallback!=null)
                    {
                        mCallback.onSuccess(ioRequest, requestParameMap, response);
                    }
                }

                // A failure leaves mEntityList as it was.
                public void onFailure(String ioRequest, String errorMessage)
                {
                    if (callback != null)
                    {
                        callback.onFailure(ioRequest, errorMessage);
                    }

                    if(mCallback!=null)
                    {
                        mCallback.onFailure(ioRequest, errorMessage);
                    }
                }
            });
        }
        catch (Exception e)
        {
            // The rethrow is caught at once; a failed lookup or call is logged and reported to
            // both callbacks as a failure.
            e.printStackTrace();
            if (callback != null)
            {
                callback.onFailure(mIORequest, e.toString());
            }
            if (mCallback != null)
            {
                mCallback.onFailure(mIORequest, e.toString());
            }
            try
            {
                throw e;
            }
            catch (Exception e1)
            {
            }
        }
    }

    private void refreshList(int pullState, List<T> list)
    {
        // A null or empty page changes nothing, so an empty default load keeps the old entries.
        // With [a,b], an up pull returning [x] gives [x,a,b], and a down pull returning [y] then
        // gives [x,a,b,y].
        if (list != null && list.size() > 0)
        {
            if (pullState == PullToRefreshProxyView.PULL_STATE_DEFAULT)
            {
                mEntityList.clear();
                mEntityList.addAll(list);
            }
            else if (pullState == PullToRefreshProxyView.PULL_STATE_UP)
            {
                mEntityList.addAll(0, list);
            }
            else if (pullState == PullToRefreshProxyView.PULL_STATE_DOWN)
            {
                mEntityList.addAll(list);
            }
        }
    }

    @Override
    public abstract View getView(int position, View convertView, ViewGroup parent);

    @Override
    public long getItemId(int position)
    {
        // Ids are positions, so an up pull that prepends entries shifts the id of every existing
        // row.
        return position;
    }

    @Override
    public void notifyDataSetChanged()
    {
        super.notifyDataSetChanged();
        // The count is read after the super call and drives the proxy view between its empty-data
        // text and its list.
        if (getCount() == 0)
        {
            mPullToRefreshProxyView.setState(PullToRefreshProxyView.QUERY_STATE_NODATA);
        }
        else
        {
            mPullToRefreshProxyView.setState(PullToRefreshProxyView.QUERY_STATE_NORMAL);
        }
    }

    @Override
    public int getCount()
    {
        return mEntityList.size();
    }

    @Override
    public Object getItem(int position)
    {
        return mEntityList.get(position);
    }

    /**
     * 数据加载完成后的回调
     */
    public abstract void onLoadDataComplete(Object l1, Object l2);

    public List<T> getEntityList()
    {
        return mEntityList;
    }

    public void setEntityList(List<T> entityList)
    {
        // Replaces the list reference; later loads merge into this list.
        mEntityList = entityList;
    }

    public String getIORequest()
    {
        return mIORequest;
    }

    public void setmIORequest(String request)
    {
        this.mIORequest = request;
    }

    public Map<String, String> getParameMap()
    {
        return mParameMap;
    }

    public void setmParameMap(Map<String, String> parame)
    {
        this.mParameMap = parame;
    }

    public boolean isLoadData()
    {
        return mIsLoadData;
    }

    public void setLoadData(boolean isLoadData)
    {
        this.mIsLoadData = isLoadData;
    }

    /**
     * Returns the same list object as getEntityList.
     */
    public List<T> getData()
    {
        return mEntityList;
    }

    void setView(PullToRefreshProxyView view)
    {
        mPullToRefreshProxyView = view;
    }
}
