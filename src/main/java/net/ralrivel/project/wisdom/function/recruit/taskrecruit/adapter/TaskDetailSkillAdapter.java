/*
 * Splits one comma-separated skill string into centred text cells, one per entry. setData replaces
 * the list and refreshes the view.
 */
package net.ralrivel.project.wisdom.function.recruit.taskrecruit.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.ralrivel.project.corelib.utils.StringUtil;

/**
 * 任务详情中要求的技能，技能以逗号分隔给出，每格一个。
 */
public class TaskDetailSkillAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Starts empty so that getCount works before setData is first called.
     */
    private List<String> mSkills = new ArrayList<>();

    public TaskDetailSkillAdapter(Context context) {
        this.mContext = context;
    }

    public void setData(String skills) {
        // Splits on both ASCII and full-width commas, so "a,b，c" gives three cells. An empty
        // middle entry such as "a,,b" is kept, while trailing empty entries are dropped by split.
        // When StringUtil.isEmpty holds, there are no cells.
        mSkills = StringUtil.isEmpty(skills) ? new ArrayList<String>() : Arrays.asList(skills.split("[,，]"));
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mSkills.size();
    }

    @Override
    public Object getItem(int position) {
        return mSkills.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView skill = convertView == null ? new TextView(mContext) : (TextView) convertView;
        skill.setGravity(Gravity.CENTER);
        // Entries are shown exactly as split, with any spaces around them kept.
        skill.setText(mSkills.get(position));
        return skill;
    }
}
