/*
 * Hub screen for the team section, with a search field plus rows for department, study groups,
 * friends, group chat and new friends. onClick matches the tapped view's id against each row's id
 * and opens the matching screen for the department, study group, friend and search entries. The
 * friends entry opens the chat main screen with a fragmentNum extra.
 */
package net.ralrivel.project.wisdom.function.team;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.function.chat.MobMainActivity;
import net.ralrivel.project.wisdom.function.common.SearchActivity;

public class ActivityTeam extends SubFragmentActivity implements View.OnClickListener {

    private LinearLayout mLayoutSearch;
    private RelativeLayout mLayoutMyDept;
    private RelativeLayout mLayoutStudyGroup;
    private RelativeLayout mLayoutFriend;
    private RelativeLayout mLayoutGroupChat;
    private RelativeLayout mLayoutNewFriend;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutInflater().inflate(R.layout.activity_team, null), false, false);
        setControlVisible(View.VISIBLE, View.GONE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
        setHeaderTitle("班组");

        mLayoutSearch=(LinearLayout)findViewById(R.id.layout_search);
        EditText editSearch=(EditText) mLayoutSearch.findViewById(R.id.et_content);
        editSearch.setHint("姓名 / 手机号");
        // The field is disabled so nothing can be typed into it; the click listener on the
        // surrounding layout opens SearchActivity instead.
        editSearch.setEnabled(false);
        mLayoutSearch.setOnClickListener(this);
        mLayoutMyDept=(RelativeLayout)findViewById(R.id.layout_my_dept);
        mLayoutMyDept.setOnClickListener(this);
        mLayoutStudyGroup=(RelativeLayout)findViewById(R.id.layout_study_group);
        mLayoutStudyGroup.setOnClickListener(this);
        mLayoutFriend=(RelativeLayout)findViewById(R.id.layout_friend);
        mLayoutFriend.setOnClickListener(this);
        mLayoutGroupChat=(RelativeLayout)findViewById(R.id.layout_group_chat);
        mLayoutGroupChat.setOnClickListener(this);
        mLayoutNewFriend=(RelativeLayout)findViewById(R.id.layout_new_friend);
        mLayoutNewFriend.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        Intent intent=null;
        // Each id is compared with the row's own getId(), so the layout ids must stay distinct or
        // a tap would match the first branch that shares the id.
        if(view.getId()==mLayoutMyDept.getId()){
            intent=new Intent(this,ActivityTeamDetail.class);
            startActivity(intent);
        }else if(view.getId()==mLayoutStudyGroup.getId()){
            intent=new Intent(this,ActivityStudyGroup.class);
            startActivity(intent);
        }else if(view.getId()==mLayoutFriend.getId()){
            intent=new Intent(this,MobMainActivity.class);
            // The value 1 is passed to MobMainActivity under the key fragmentNum.
            intent.putExtra("fragmentNum", 1);
            startActivity(intent);
        }else if(view.getId()==mLayoutSearch.getId()){
            // No search_type extra is added here, unlike ActivityMyFriends, which passes 3.
            intent=new Intent(this,SearchActivity.class);
            startActivity(intent);
        }
    }
}
