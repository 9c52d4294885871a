/*
 * Shows the signed-in user's contacts in a list, or an empty-state layout and no search bar when
 * there are none. Each time the screen resumes, initView rebuilds the list from the local contact
 * database, sorts it by username and pins the group entry first, then initData attaches a fresh
 * adapter to that list. Tapping the search bar opens SearchActivity. Vertical swipes on the list
 * show or hide the search bar, so the bar and the list share the touch state kept in mLastMotionY.
 */
package net.ralrivel.project.wisdom.function.team;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.easemob.chatuidemo.db.DemoDBManager;
import com.easemob.chatuidemo.domain.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.function.common.SearchActivity;
import net.ralrivel.project.wisdom.function.team.Adapter.MyFriendsAdapter;
import net.ralrivel.project.wisdom.utils.UserUtils;

public class ActivityMyFriends extends SubFragmentActivity implements View.OnClickListener, View.OnTouchListener {
    private ListView mListView;
    private RelativeLayout mSearch;
    private MyFriendsAdapter mAdapter;
    //联系人列表
    private List<User> contactList;
    private LinearLayout mNodata;
    private ScrollView mScrollView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_friends);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
        setHeaderTitle("我的好友");
        initView();
        initData();

    }


    /**
     * 初始化
     */
    public void initView() {
        mSearch = (RelativeLayout) findViewById(R.id.my_friend_search_rel);
        mSearch.setOnClickListener(this);
        mListView = (ListView) findViewById(R.id.my_friend_lv);
        mListView.setOnTouchListener(this);
        mNodata = (LinearLayout) findViewById(R.id.my_friend_no_data_lin);
        // A new list object is made on every call, so initData has to run afterwards to give the
        // ListView an adapter built on this list.
        contactList = new ArrayList<>();
        getContactList();
        // The check runs after getContactList, so an empty database hides both the list and the
        // search bar and shows the no-data layout instead.
        if (contactList.size() == 0) {
            mListView.setVisibility(View.GONE);
            mNodata.setVisibility(View.VISIBLE);
            mSearch.setVisibility(View.GONE);
        } else {
            mListView.setVisibility(View.VISIBLE);
            mNodata.setVisibility(View.GONE);
            mSearch.setVisibility(View.VISIBLE);
        }
    }


    private void initData() {
        // initView must run first, because contactList stays null until initView assigns it.
        mAdapter = new MyFriendsAdapter(ActivityMyFriends.this, contactList, mListView);
        mListView.setAdapter(mAdapter);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so these calls repeat on every return to the
        // screen and pick up contacts changed elsewhere; the order matters because initData reads
        // the list initView just built.
        initView();
        initData();
    }

    @Override
    public void onClick(View v) {
        // Every view id other than the search bar goes to the base class handler.
        if (v.getId() != R.id.my_friend_search_rel) super.onClick(v);
        if (v.getId() == R.id.my_friend_search_rel) {
            //启动搜索界面选择好友
            Intent intent = new Intent(ActivityMyFriends.this, SearchActivity.class);
            // SearchActivity reads the value 3 under the key search_type; ActivityTeam opens the
            // same screen without this extra.
            intent.putExtra("search_type", 3);
            startActivity(intent);

        }

    }

    /**
     * 获取好友列表
     *
     */
    private void getContactList() {
        if (contactList != null) {
            contactList.clear();
        }
        Map<String, User> users = DemoDBManager.getInstance().getContactList();
        for (Map.Entry<String, User> entry : users.entrySet()) {
            User user = entry.getValue();
            // The four reserved keys are menu entries, not people, so they are skipped; each
            // remaining user gets its header set by UserUtils before it is added.
            if (!entry.getKey().equals("item_new_friends") && !entry.getKey().equals("item_groups") && !entry.getKey().equals("item_chatroom") && !entry.getKey().equals("item_robots")) {
                UserUtils.setHeader(user);
                contactList.add(user);
            }
        }
        // 排序
        Collections.sort(contactList, new Comparator<User>() {

            @Override
            public int compare(User lhs, User rhs) {
                // String.compareTo orders by UTF-16 code units, so it is case-sensitive: "Zoe"
                // sorts before "adam" because 'Z' (90) is less than 'a' (97).
                return (lhs.getUsername().compareTo(rhs.getUsername()));
            }
        });

        // The group entry is inserted at index 0 after sorting so it stays on top; the loop
        // skipped it, so it appears only once.
        if (users.get("item_groups") != null)
            contactList.add(0, users.get("item_groups"));

    }

    /**
     * Raw screen Y of the last ACTION_DOWN, or of an ACTION_UP that moved 60 pixels or less; swipe
     * distance is measured from it.
     */
    private int mLastMotionY;

    /**
     * Takes the vertical distance between down and up in raw screen pixels. For example, down at
     * 400 and up at 480 gives off = 80, which is over 60, so the search bar appears; up at 330
     * gives -70 and hides it. Returning false lets the ListView keep its own scrolling and item
     * clicks.
     */
    public boolean onTouch(View v, MotionEvent ev) {

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastMotionY = (int) ev.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                int currentY = (int) ev.getRawY();
                int off = currentY - mLastMotionY;

                if (off > 6 && off < -6) {
                    return true;
                } else {
                    if (off > 60) {//60代表位移值 可以自行定义大小
                        if (v.getId() == R.id.my_friend_lv) {
                            mSearch.setVisibility(View.VISIBLE);
                        }
                        return false;
                    } else if (off < -60) {//下滑隐藏
                        if (v.getId() == R.id.my_friend_lv) {
                            mSearch.setVisibility(View.GONE);
                        }
                        return false;
                    } else {
                        mLastMotionY = currentY;
                    }
                }
        }


        return false;
    }
}
