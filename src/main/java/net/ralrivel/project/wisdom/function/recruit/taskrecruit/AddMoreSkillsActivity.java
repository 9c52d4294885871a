/*
 * Shows the static add-more-skills layout under a fixed header title, with no data loading or
 * click handling of its own. All control flags except the second and fourth are GONE.
 */
package net.ralrivel.project.wisdom.function.recruit.taskrecruit;

import android.os.Bundle;
import android.view.View;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;

/**
 * 任务-添加更多技能
 */
public class AddMoreSkillsActivity extends SubFragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_more_skills);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
        setHeaderTitle("技能特长");
    }
}
