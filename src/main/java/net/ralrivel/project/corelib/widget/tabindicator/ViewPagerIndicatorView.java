/*
 * Builds a vertical container that joins a TabIndicatorView tab bar and a ViewPager and keeps
 * their selections in sync. Layout attributes choose whether the bar sits above or below the pager
 * and how its underline is sized. A setupLayoutWith* call splits a map into tab labels (or images)
 * and page views in one pass and gives each to its widget. Tab taps arrive in onTabChanged and
 * move the pager. Pager selections arrive in onPageSelected, move the bar, and are forwarded to
 * the optional outside listener.
 */
package net.ralrivel.project.corelib.widget.tabindicator;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.R;

public class ViewPagerIndicatorView extends LinearLayout implements TabIndicatorView.OnIndicateChangeListener, ViewPager.OnPageChangeListener {
    
    public static final int TAB_LOCATION_UP = 1;
    
    public static final int TAB_LOCATION_DOWN = 2;

    private TabIndicatorView tabIndicatorView;
    
    private ViewPager viewPager;
    
    private TabIndicatorView.OnIndicateChangeListener mOnIndicateChangeListener;
    
    /**
     * Holds TAB_LOCATION_UP or TAB_LOCATION_DOWN; initView sends any value other than
     * TAB_LOCATION_UP to the bottom layout.
     */
    private int mTabLocation;
    
    private boolean mIsCustomTabLineLength;
    
    private float mTabLineWidth, mTabLineHeight;
    
    public ViewPagerIndicatorView(Context context) {
        this(context, null);
    }

    public ViewPagerIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ViewPagerIndicatorView);
        mTabLocation = typedArray.getInt(R.styleable.ViewPagerIndicatorView_tabLocation, TAB_LOCATION_UP);
        mIsCustomTabLineLength = typedArray.getBoolean(R.styleable.ViewPagerIndicatorView_isCustomTabLineLength, false);
        // getDimension returns the default unconverted, so 150 and 8 are raw pixels, not dp.
        mTabLineWidth = typedArray.getDimension(R.styleable.ViewPagerIndicatorView_tabLineWidth, 150);
        mTabLineHeight = typedArray.getDimension(R.styleable.ViewPagerIndicatorView_tabLineHeight, 8);
        typedArray.recycle();
        // initView must run after the attributes are read, because it uses them for the layout
        // order and the line size.
        initView();
    }

    private void initView() {
        setOrientation(VERTICAL);
        
        // 指示栏
        tabIndicatorView = new TabIndicatorView(getContext());
        // 内容视图
        viewPager = new ViewPager(getContext());
        
        if(mTabLocation == TAB_LOCATION_UP) {
            LayoutParams tabIndicateViewParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            addView(tabIndicatorView, tabIndicateViewParams);
            
            LayoutParams viewPagerParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            addView(viewPager, viewPagerParams);
        }else{
            // A height of 0 with weight 1 lets the pager take only the space left over, so the
            // wrap-content bar below still fits. A MATCH_PARENT pager here would push the bar off
            // screen.
            LayoutParams viewPagerParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f);
            addView(viewPager, viewPagerParams);
            
            LayoutParams tabIndicateViewParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            addView(tabIndicatorView, tabIndicateViewParams);
        }
        tabIndicatorView.setCustomTabLineLength(mIsCustomTabLineLength);
        tabIndicatorView.setTabLineWidth(mTabLineWidth);
        tabIndicatorView.setTabLineHeight(mTabLineHeight);
        
        // 注册回调事件
        tabIndicatorView.setOnIndicateChangeListener(this);
        viewPager.setOnPageChangeListener(this);
    }
    
    /**
     * 设置指示器变化回调
     */
    public void setIndicateChangeListener(TabIndicatorView.OnIndicateChangeListener listener) {
        mOnIndicateChangeListener = listener;
    }
    
    /**
     * 初始化布局(将Map中的键作为TAB标签)
     * @param viewMap 
     */
    public void setupLayoutWithTxt(Map<String, View> viewMap) {
        // Null and empty maps both fail with NullPointerException before either widget is changed.
        if(viewMap == null || viewMap.size() == 0) {
            throw new NullPointerException();
        }
        // Both lists are filled in the same loop, so label i always pairs with page i. The tab
        // order follows the map's iteration order, so an ordered map such as LinkedHashMap is
        // needed for a fixed order.
        List<String> txtList = new ArrayList<String>();
        List<View> vewList = new ArrayList<View>();
        for(Map.Entry<String, View> entry: viewMap.entrySet()){
            txtList.add(entry.getKey());
            vewList.add(entry.getValue()); 
        }
        tabIndicatorView.setupLayoutWithTxt(txtList);
        viewPager.setAdapter(new MyPagerAdapter(vewList));
    }
    
/**
 * Same as setupLayoutWithTxt, but the map keys are Drawables shown as tab images.
 */
public void setupLayoutWithImage(Map<Drawable, View> viewMap) {
     if(viewMap == null || viewMap.size() == 0) {
            throw new NullPointerException();
        }
        List<Drawable> txtList = new ArrayList<Drawable>();
        List<View> vewList = new ArrayList<View>();
        for(Map.Entry<Drawable, View> entry: viewMap.entrySet()){
            txtList.add(entry.getKey());
            vewList.add(entry.getValue());
        }
        
        tabIndicatorView.setupLayoutWithImage(txtList);
        viewPager.setAdapter(new MyPagerAdapter(vewList));
    }

    /**
     * 包含有提示点的tab指示栏切换。
     * @param viewMap
     */
    public void setupLayoutWithTxtDot(Map<String, View> viewMap) {
        if(viewMap == null || viewMap.size() == 0) {
            throw new NullPointerException();
        }
        List<String> txtList = new ArrayList<String>();
        List<View> vewList = new ArrayList<View>();
        for(Map.Entry<String, View> entry: viewMap.entrySet()){
            txtList.add(entry.getKey());
            vewList.add(entry.getValue()); 
        }
        
        tabIndicatorView.setupLayoutWithTxtDot(txtList);
        viewPager.setAdapter(new MyPagerAdapter(vewList));
    }

    /**
     * 不带有下划线栏的tab。
     * @param viewMap
     */
    public void setupLayoutWithTxtNoLine(Map<String, View> viewMap) {
        if(viewMap == null || viewMap.size() == 0) {
            throw new NullPointerException();
        }
        List<String> txtList = new ArrayList<String>();
        List<View> vewList = new ArrayList<View>();
        for(Map.Entry<String, View> entry: viewMap.entrySet()){
            txtList.add(entry.getKey());
            vewList.add(entry.getValue()); 
        }
        
        tabIndicatorView.setupLayoutWithTxtNoLine(txtList);
        viewPager.setAdapter(new MyPagerAdapter(vewList));
    }
    
    @Override
    public void onTabChanged(int selectedIndex) {
        // The index is read before setCurrentItem, because afterwards the pager already reports
        // selectedIndex. For example, tapping tab 2 while on page 2 leaves the index at 2, so the
        // listener is called directly here.
        int previousIndex = viewPager.getCurrentItem();
        viewPager.setCurrentItem(selectedIndex, true);
        // The listener is optional; without one a change only moves the pager and the tab bar.
        // A page change already notifies the listener through onPageSelected.
        if (previousIndex == selectedIndex && mOnIndicateChangeListener != null) {
            mOnIndicateChangeListener.onTabChanged(selectedIndex);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // A screen that picks its first page this way gets the pager moved there; the pager then
        // calls back here with the page it shows.
        if (viewPager.getCurrentItem() != position) {
            viewPager.setCurrentItem(position, false);
            if (viewPager.getCurrentItem() == position) {
                return;
            }
        }
        // The false argument updates the bar without the smooth animation.
        tabIndicatorView.setCurrentTab(position, false);
        if (mOnIndicateChangeListener != null) {
            mOnIndicateChangeListener.onTabChanged(position);
        }
    }
    
    /**
     * 对于mTabBadgeList中元素位置提示内容的更新。
     * @param position 更新提示的位置(从左往右，从0开始)。
     * @param visibility 是否显示提示。
     */
    public void refreshViewNew(int position, boolean visibility) {
        tabIndicatorView.refreshIndicateView3(position, visibility);
    }
    
    /**
     * 对于mTabTxtList中元素标题的更新。
     * @param position 更新提示的位置(从左往右，从0开始)。
     * @param txt 更新内容。
     */
    public void refreshTabTxt(int position, String txt) {
        tabIndicatorView.refreshIndicateView4(position, txt);
    }

    /**
     * 更新全部标题。
     * @param txtlist 标题名称列表
     */
    public void refreshTextList(List<String> txtlist) {
        // Only the tab labels are replaced and the pager's pages are kept. The list must stay the
        // same length as the page count so that tab i still matches page i.
        tabIndicatorView.setupLayoutWithTxt(txtlist);
    }

    public int getCurrentIndex(){
        // The index is read from the tab bar, not the pager; both are kept equal by the two
        // callbacks above.
        return tabIndicatorView.getCurrentIndex();
    }
    
    /**
     * 
     * 适配器。
     */
    private class MyPagerAdapter extends PagerAdapter {
        private List<View> viewList = new ArrayList<View>();

        public MyPagerAdapter(List<View> viewList) {
            this.viewList = viewList;
        }

        @Override
        public int getCount() {
            return viewList.size();
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(viewList.get(position));
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(viewList.get(position));
            // The view itself is the key object returned to the pager, which is why
            // isViewFromObject compares by identity.
            return viewList.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {}

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
}
