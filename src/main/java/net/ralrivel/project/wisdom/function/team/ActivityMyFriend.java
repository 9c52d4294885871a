/*
 * Sets up the friend screen's header controls and title and starts with an empty ContactEntity
 * list; onCreate sets no content view and fills no list.
 */
package net.ralrivel.project.wisdom.function.team;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.entity.ContactEntity;

/**
 * 描述:我的好友页面
 */
public class ActivityMyFriend extends SubFragmentActivity {
    private RecyclerView mRvMyFriend;
    private List<ContactEntity> mListMyFriend;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.VISIBLE, View.GONE);
        setHeaderTitle("学起好友");
        mListMyFriend=new ArrayList<>();

    }
}
