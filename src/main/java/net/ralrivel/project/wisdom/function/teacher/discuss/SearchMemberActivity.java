/*
 * Runs a keyword search over one discussion member list, either participants or non-participants,
 * chosen by the participationType extra. Pressing the keyboard's search action stores the text and
 * sends one asynchronous POST with the interaction id, classroom id and keyword. The reply returns
 * through handleMessage to loadMemberData. Results are shown all at once with no paging, or the
 * empty panel is shown instead, and a failed request shows its error text in a toast.
 */
package net.ralrivel.project.wisdom.function.teacher.discuss;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.widget.SearchEditText;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.IActivityHandleMessage;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.entity.DiscussMemberDataEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.teacher.discuss.adapter.ParticipateMemberListAdapter;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

/**
 * 参与人与未参与人搜索界面
 *
 */
public class SearchMemberActivity extends SubFragmentActivity implements View.OnClickListener, IActivityHandleMessage {

    /**
     * Context for the adapter and toasts created from callbacks.
     */
    private SearchMemberActivity mInstance;

    // 查询输入框
    private SearchEditText mSearchEt;
    // 参与人查询类型
    public static final int PARTICIPATION_TYPE_ATTENDANT = 1;
    // 未参与人查询类型
    public static final int PARTICIPATION_TYPE_ABSENTEE = 2;
    // 参与人列表recyclerview
    private RecyclerView mMemberRv;
    // 无参与人LinearLayout
    private LinearLayout mNoDataLl;
    // 记录互动标识
    private String mInteractionId;
    // 记录学习班标识
    private String mClassRoomId;
    // 记录参与人参与类型
    private int mParticipationType;
    // 查询关键字
    private String mSearchValue;
    // 参与人列表页面适配器
    private ParticipateMemberListAdapter mParticipateMemberListAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInstance = this;
        setContentView(R.layout.activity_search_member);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
        mInteractionId = getIntent().getStringExtra("interactionId");
        mClassRoomId = getIntent().getStringExtra("classroomId");
        // ParticipateMemberActivity sends 1 or 2; a missing extra falls back to 1, the participant
        // search, and the title below follows the same choice.
        mParticipationType = getIntent().getIntExtra("participationType", PARTICIPATION_TYPE_ATTENDANT);
        setHeaderTitle(getString(mParticipationType == PARTICIPATION_TYPE_ATTENDANT ? R.string.search_member_attendant_title : R.string.search_member_absentee_title));
        mSearchEt = (SearchEditText) findViewById(R.id.search_et);
        mSearchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 当点击搜索按钮时
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The keyword is stored only when the search action fires. Returning true
                    // consumes that action, while other editor actions return false and keep their
                    // default handling.
                    mSearchValue = mSearchEt.getText().toString();
                    loadData();
                    return true;
                }
                return false;
            }
        });
        // 参与人列表RecycleView
        mMemberRv = (RecyclerView) findViewById(R.id.member_rv);
        mMemberRv.setLayoutManager(new LinearLayoutManager(this));
        // 无参与人LinearLayout
        mNoDataLl = (LinearLayout) findViewById(R.id.search_member_no_data_ll);
    }

    /**
     * Sends the search to the endpoint that matches the participation type set in onCreate, after
     * opening the loading dialog that handleMessage closes.
     */
    private void loadData() {
        LoadingProgressDialog.showLoadingProgressDialog(this);
        if(mParticipationType == PARTICIPATION_TYPE_ATTENDANT) {
            initAttendant();
        }
        if(mParticipationType == PARTICIPATION_TYPE_ABSENTEE) {
            initAbsentee();
        }
    }

    private void initAttendant() {
        // 构建参与人列表查询请求参数
        Map<String, String> _bodyMap = new HashMap<String, String>();
        _bodyMap.put("interactionId", mInteractionId);
        _bodyMap.put("classroomId", mClassRoomId);
        // searchValue is the raw text from the box, sent even when empty.
        _bodyMap.put("searchValue", mSearchValue);
        WisdomHttpUtil.sendAsyncPostRequest(Urls.INTERACTION_TEACHER_DISCUSS_LISTATTENDER_URI, "1.0", _bodyMap, getActivityHandler(this), Vars.INTERACTION_TEACHER_DISCUSS_LISTATTENDER_REQUEST, new TypeToken<List<DiscussMemberDataEntity>>() {
        });
    }


    private void initAbsentee() {
        // 构建未参与人列表查询请求参数
        Map<String, String> _bodyMap = new HashMap<String, String>();
        _bodyMap.put("interactionId", mInteractionId);
        _bodyMap.put("classroomId", mClassRoomId);
        _bodyMap.put("searchValue", mSearchValue);
        // Same as initAttendant but to the absentee endpoint, and tagged LISTABSENTEE_REQUEST.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.INTERACTION_TEACHER_DISCUSS_LISTABSENTEE_URI, "1.0", _bodyMap, getActivityHandler(this), Vars.INTERACTION_TEACHER_DISCUSS_LISTABSENTEE_REQUEST, new TypeToken<List<DiscussMemberDataEntity>>() {
        });
    }

    /**
     * A success reply (arg2 of 0) replaces the previous results with a new adapter over a copy of
     * the list. A null or empty list shows the no-data panel instead, and an exception while
     * casting or binding is only printed.
     */
    private void loadMemberData(Message msg) {
        if (msg.arg2 == 0) {
            try {
                List<DiscussMemberDataEntity> _memberDataList = (List<DiscussMemberDataEntity>) msg.obj;
                if (_memberDataList != null && !_memberDataList.isEmpty()) {
                    mMemberRv.setVisibility(View.VISIBLE);
                    mNoDataLl.setVisibility(View.GONE);
                    mParticipateMemberListAdapter = new ParticipateMemberListAdapter(mInstance, new
                            ArrayList<DiscussMemberDataEntity>(_memberDataList));
                    mMemberRv.setAdapter(mParticipateMemberListAdapter);
                } else {
                    mMemberRv.setVisibility(View.GONE);
                    mNoDataLl.setVisibility(View.VISIBLE);
                }
            } catch (Exception e1) {
                try {
                    e1.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // On failure, msg.obj holds the error text and the previous results stay on screen.
            String msgStr = (String) msg.obj;
            Toast.makeText(mInstance, msgStr, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void handleMessage(Message msg, Activity activity) {
        LoadingProgressDialog.cancelLoadingDialog();
        // Both request codes fall through to one handler, since the two endpoints return the same
        // list shape and only one of them is sent per search.
        switch (msg.arg1) {
            // 讨论参与人查询
            case Vars.INTERACTION_TEACHER_DISCUSS_LISTATTENDER_REQUEST:
                // 讨论未参与人查询
            case Vars.INTERACTION_TEACHER_DISCUSS_LISTABSENTEE_REQUEST:
                loadMemberData(msg);
                break;
            default:
                break;
        }
    }

}
