/*
 * Shows a study group's members. The team id and name arrive as Intent extras, and onCreate posts
 * the id with a role code to the team-users URL; the reply comes back to a main-thread Handler.
 * The handler puts managers first, then students sorted by a one-letter pinyin key, and binds the
 * combined list to a StudyGroupSortListAdapter. The side bar jumps to the first row for a touched
 * letter, and the search box narrows the rows by real name or its pinyin forms. Both stay inactive
 * until a reply has created the adapter and dataList.
 */
package net.ralrivel.project.wisdom.function.team;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chatuidemo.domain.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.dictionary.RoleTypeEnum;
import net.ralrivel.project.wisdom.dictionary.ShowTypeEnum;
import net.ralrivel.project.wisdom.entity.StudyGroupDetailDataEntity;
import net.ralrivel.project.wisdom.entity.StudyGroupDetailUserEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.team.Adapter.StudyGroupSortListAdapter;
import net.ralrivel.project.wisdom.function.team.Adapter.TeamTeacherAdapter;
import net.ralrivel.project.wisdom.function.team.contact.PinyinUtils;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.widget.sortlistview.CharacterParser;
import net.ralrivel.project.wisdom.widget.sortlistview.HanziToPinyin;
import net.ralrivel.project.wisdom.widget.sortlistview.SideBar;
import net.ralrivel.project.wisdom.function.common.Vars;

/**
 * 描述：学习小组-团队详情页面
 */
public class ActivityGroupDetail extends SubFragmentActivity {
    private ListView mLvStudents;
    private TeamTeacherAdapter mTeamTeacherAdapter;
    private StudyGroupSortListAdapter mTeamStudentAdapter;
    private EditText mEditText; // 查询控件
    private int roletype = 0;
    private TextView txtDialog;
    private SideBar sideBar;
    private CharacterParser characterParser;// 汉字转换成拼音的类
    /**
     * Managers followed by sorted students from the last successful reply; this is the full set
     * that filterData searches and restores.
     */
    private List<StudyGroupDetailUserEntity> dataList;


    /**
     * Runs on the main thread. Vars.TEAM_ID_REQUEST is the tag passed with the request in onCreate.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LoadingProgressDialog.cancelLoadingDialog();
            // A failure message carries its error text in obj; on success obj is the
            // StudyGroupDetailDataEntity parsed from the reply.
            if (msg.arg1 == Vars.TEAM_ID_REQUEST) {
                if (msg.arg2 != 0) {
                    String ErrorMes = (String) msg.obj;
                    Toast.makeText(ActivityGroupDetail.this, ErrorMes, Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    StudyGroupDetailDataEntity model = (StudyGroupDetailDataEntity) msg.obj;

                    List<StudyGroupDetailUserEntity> manageList = model.getManagerList();
                    List<StudyGroupDetailUserEntity> studentList = model.getStudentList();

                    dataList = new ArrayList<StudyGroupDetailUserEntity>();
                    // When both lists are missing or empty, the list view is hidden, the no-data
                    // layout is shown and no adapter is created, so search and the side bar stay
                    // idle.
                    if ((manageList == null || manageList.isEmpty()) && (studentList == null || studentList.isEmpty())) {
                        mLvStudents.setVisibility(View.GONE);
                        showNoDataLayout(null);
                    } else {  // 管理+学生
                        if (manageList != null && !manageList.isEmpty()) {
                            for (StudyGroupDetailUserEntity managerEntity : manageList) {
                                // Managers keep the server's order and are marked with the Manager
                                // show type; they get no sort key here.
                                managerEntity.setShowType(ShowTypeEnum.Manager.getValue());
                                dataList.add(managerEntity);
                            }
                        }
                        if (studentList != null && !studentList.isEmpty()) {
                            List<StudyGroupDetailUserEntity> lst = fillData(studentList);
                            // Keys compare as strings, except that '@' sorts before and '#' after
                            // every other key, so students whose key is '#' come last. Example:
                            // keys B, #, A end up ordered A, B, #.
                            Collections.sort(lst, new Comparator<StudyGroupDetailUserEntity>() {
                                @Override
                                public int compare(StudyGroupDetailUserEntity lhs, StudyGroupDetailUserEntity rhs) {
                                    if (lhs.getSortKey().equals(rhs.getSortKey())) {
                                        return 0;
                                    } else if (lhs.getSortKey().equals("@") || rhs.getSortKey().equals("#")) {
                                        return -1;
                                    } else if (lhs.getSortKey().equals("#") || rhs.getSortKey().equals("@")) {
                                        return 1;
                                    } else {
                                        return lhs.getSortKey().compareTo(rhs.getSortKey());
                                    }
                                }
                            });
                            dataList.addAll(lst);
                        }

                        mTeamStudentAdapter = new StudyGroupSortListAdapter(ActivityGroupDetail.this, dataList);
                        // Tapping a row opens ActivityContactDetail for that member, identified by
                        // user name; the member is read from the adapter by position.
                        mTeamStudentAdapter.setOnItemClickListener(new StudyGroupSortListAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(int position) {
                                StudyGroupDetailUserEntity detailEntity = mTeamStudentAdapter.getItem(position);
                                Intent intent;
                                if(UserManager.getInstance().getCurrentUser().getUserId().equals(detailEntity.getUserId())) {
                                    intent = new Intent(ActivityGroupDetail.this, ActivityContactDetail.class);
                                    intent.putExtra("username", detailEntity.getUserName());
                                } else {
                                    intent = new Intent(ActivityGroupDetail.this, ActivityContactDetail.class);
                                    intent.putExtra("username", detailEntity.getUserName());
                                }
                                startActivity(intent);
                            }
                        });
                        mLvStudents.setAdapter(mTeamStudentAdapter);
                    }
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_group_detail);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);

        mLvStudents = (ListView) findViewById(R.id.lv_study_group_detail_listView);
        txtDialog = (TextView) findViewById(R.id.study_group_detail_dialog);
        mEditText = (EditText) findViewById(R.id.study_group_member_fragment_received_txt);
        sideBar = (SideBar) findViewById(R.id.study_group_detail_sidebar);
        sideBar.setTextView(txtDialog);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // Letters touched before the reply arrives do nothing. A position of -1 means no
                // row carries that letter, and the list stays where it is.
                if (mTeamStudentAdapter == null) return;
                // 该字母首次出现的位置
                int position = mTeamStudentAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    mLvStudents.setSelection(position);
                }
            }
        });
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filters again on every change to the search text.
                filterData(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        characterParser = CharacterParser.getInstance();
        Intent intent = getIntent();
        String teamid = intent.getStringExtra("TeamID");
        String title = intent.getStringExtra("TeamName");
        // Limits the header title to about 8 ems so that long team names do not crowd the header.
        mTitle.setMaxEms(8);
        setHeaderTitle(title);
        Map<String, String> map = new HashMap<String, String>();
        if (UserManager.getInstance().getCurrentUser().getCurrentRoleCode() == RoleTypeEnum.Student.getValue()) {
            roletype = 4;
        } else {
            roletype = 2;
        }
        map.put("roleType", roletype + "");
        map.put("teamId", teamid);
        LoadingProgressDialog.showLoadingProgressDialog(this, getString(R.string.common_loading_dialog));
        // The reply is parsed as StudyGroupDetailDataEntity; the handler closes the loading dialog
        // shown just above.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.TEAM_FIND_TEAM_USERS_URI, "1.0", map, handler, Vars.TEAM_ID_REQUEST, StudyGroupDetailDataEntity.class);
    }

    private void filterData(String text) {
        // Does nothing until the first successful reply has built both the adapter and dataList.
        if (mTeamStudentAdapter == null || dataList == null) return;
        List<StudyGroupDetailUserEntity> filterDateList = new ArrayList<StudyGroupDetailUserEntity>();
        // An empty query hands the adapter dataList itself, not a filtered copy.
        if (TextUtils.isEmpty(text)) {
            filterDateList = dataList;
        } else {
            filterDateList.clear();
            for (StudyGroupDetailUserEntity tempData : dataList) {
                String name = tempData.getRealName();
                // A member matches when the upper-cased real name contains the query anywhere, or
                // when any of the three PinyinUtils forms of the real name starts with it;
                // matching uses the real name even where the sort key came from a nickname.
                if (name.toUpperCase().indexOf(text.toString().toUpperCase()) != -1 || PinyinUtils.getPingYin(name).toUpperCase()
                        .startsWith(text.toString().toUpperCase()) || PinyinUtils.converterToFirstSpell(name).toUpperCase()
                        .startsWith(text.toString().toUpperCase()) || PinyinUtils.getAlpha(name).toUpperCase()
                        .startsWith(text.toString().toUpperCase())) {
                    filterDateList.add(tempData);
                }
            }
        }

        // dataList is left unchanged, so clearing the query brings every member back.
        mTeamStudentAdapter.updateListView(filterDateList);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private List<StudyGroupDetailUserEntity> fillData(List<StudyGroupDetailUserEntity> date) {
        // Null or empty input is returned as is.
        if (date == null || date.isEmpty()) return date;
        for (StudyGroupDetailUserEntity entity : date) {
            entity.setShowType(ShowTypeEnum.Student.getValue());
            // The key comes from the first character of the getShowName result, so for students it
            // can follow the nickname rather than the real name.
            String name = getShowName(entity).substring(0, 1);
            ArrayList<HanziToPinyin.Token> tokens = HanziToPinyin.getInstance().get(name);
            // Only the first letter of the first token's pinyin target is kept. When that letter
            // is not A-Z the student is keyed '#', which the handler's comparator places after all
            // lettered keys.
            String py = tokens.get(0).target.substring(0, 1).toUpperCase();
            if (py.matches("[A-Z]")) {
                entity.setSortKey(py.toUpperCase());
            } else {
                entity.setSortKey("#");
            }
        }
        return date;
    }

    public String getShowName(StudyGroupDetailUserEntity entity) {
        // A null entity yields null. The branch checks the user's roleCode, whereas onCreate picks
        // the request role from currentRoleCode.
        if (entity == null) return null;

        User user = UserManager.getInstance().getCurrentUser();
        if (user.getRoleCode() == RoleTypeEnum.Teacher.getValue() || user.getRoleCode() == RoleTypeEnum.Admin.getValue()) {
            //老师、体统管理员优先显示真实姓名
            return entity.getRealName();
        } else {
            //学生优先显示昵称
            return StringUtil.isEmpty(entity.getNick()) ? entity.getRealName() : entity.getNick();
        }
    }
}
