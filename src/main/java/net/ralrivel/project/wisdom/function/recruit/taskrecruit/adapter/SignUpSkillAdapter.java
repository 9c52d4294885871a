/*
 * Shows skill entities as centred text cells, one per entity's name. setData replaces the whole
 * list and refreshes the view, and before the first call the count is zero.
 */
package net.ralrivel.project.wisdom.function.recruit.taskrecruit.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.wisdom.entity.MyTeamSkillsEntity;

/**
 * 报名页中“我的技能”，每格一个技能名。
 */
public class SignUpSkillAdapter extends BaseAdapter {

    private Context mContext;
    private List<MyTeamSkillsEntity> mSkills;

    public SignUpSkillAdapter(Context context) {
        this.mContext = context;
    }

    public void setData(List<MyTeamSkillsEntity> skills) {
        // The list is kept by reference, so later changes the caller makes to it appear after the
        // next refresh.
        this.mSkills = skills;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mSkills == null ? 0 : mSkills.size();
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
        // Every cell this adapter creates is a TextView, so a recycled view can be cast back and
        // refilled. Gravity is set again on each bind.
        TextView skill = convertView == null ? new TextView(mContext) : (TextView) convertView;
        skill.setGravity(Gravity.CENTER);
        skill.setText(mSkills.get(position).getName());
        return skill;
    }
}
