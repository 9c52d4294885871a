/*
 * Backs an expandable list of grading rule items. Each group row shows a rule item's name, its
 * average star value as text and five star images. Its single child row shows how many ratings
 * each star level from one to five received. Group and child rows both read the entity at the
 * group position in mData, so getChild returns that entity as well and childPosition plays no part
 * in what is shown. Rows are recycled through ParentHolder and ChildHolder tags, and every bind
 * resets all texts and all five star backgrounds, so a reused row keeps nothing from the group it
 * showed before.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.evaluatemanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.GradeRuleItemListEntity;

/**
 * 评分管理
 */
public class EvaluateManagerAdapter extends BaseExpandableListAdapter {
    /**
     * Rule items in display order, one group per element. Only the first constructor fills it, and
     * every overridden adapter method reads it.
     */
    private List<GradeRuleItemListEntity> mData;

    private Context mcontext;
    private ArrayList<String> parentData;
    private ArrayList<Double> mParentScoreData;

    /**
     * The list is kept by reference, so changes made to it later show only once the list view
     * rebinds its rows.
     */
    public EvaluateManagerAdapter(List<GradeRuleItemListEntity> mdata, Context context) {
        this.mData=mdata;
        this.mcontext = context;
    }

    public EvaluateManagerAdapter(ArrayList<String> parentData, ArrayList<Double> parentscoreData, ArrayList<ArrayList<ArrayList<String>>> childData, Context context) {
        this.parentData = parentData;
        this.mParentScoreData = parentscoreData;
        this.childData = childData;
        this.mcontext = context;
    }

    private ArrayList<ArrayList<ArrayList<String>>> childData;

    @Override
    public int getGroupCount() {
        return mData.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Always one child per group, because the expanded area is a single breakdown row of star
        // counts rather than one row per rating.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mData.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns the group's own entity, since the lone child row is drawn from that same entity.
        return mData.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Positions serve as ids, so an id names a slot in mData rather than a particular rule
        // item.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }


    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ParentHolder parentHolder;
        // A row is inflated only when the list offers none to recycle. The holder is stored as the
        // view's tag so later binds skip the findViewById lookups.
        if (convertView == null) {
            parentHolder = new ParentHolder();

            // With a null parent, the layout parameters on the root of evaluate_manager_parent are
            // not applied.
            convertView = LayoutInflater.from(mcontext).inflate(R.layout.evaluate_manager_parent, null);

            parentHolder.ParentTextView = (TextView) convertView.findViewById(R.id.parenttv);
            parentHolder.tv_evaluate_management_score = (TextView) convertView.findViewById(R.id.tv_evaluate_management_score);
            parentHolder.imageView1 = (ImageView) convertView.findViewById(R.id.iv_evaluate_manager_start1);
            parentHolder.imageView2 = (ImageView) convertView.findViewById(R.id.iv_evaluate_manager_start2);
            parentHolder.imageView3 = (ImageView) convertView.findViewById(R.id.iv_evaluate_manager_start3);
            parentHolder.imageView4 = (ImageView) convertView.findViewById(R.id.iv_evaluate_manager_start4);
            parentHolder.imageView5 = (ImageView) convertView.findViewById(R.id.iv_evaluate_manager_start5);
            convertView.setTag(parentHolder);
        } else {
            parentHolder = (ParentHolder) convertView.getTag();
        }
        parentHolder.ParentTextView.setText(mData.get(groupPosition).getRuleItemName());
        // String concatenation turns the average into text, so it prints in Java's default form
        // for its type.
        parentHolder.tv_evaluate_management_score.setText(mData.get(groupPosition).getAvgStar()+"");
        // Every average repaints the stars: the whole part, up to five, is filled, and an average
        // below 1 shows five white stars.
        if(mData.get(groupPosition).getAvgStar()>=5){
            setFive(parentHolder);
        }else if(mData.get(groupPosition).getAvgStar()>=4){
            setFour(parentHolder);
        }else if(mData.get(groupPosition).getAvgStar()>=3){
            setThree(parentHolder);
        }else if(mData.get(groupPosition).getAvgStar()>=2){
            setTwo(parentHolder);
        }else if(mData.get(groupPosition).getAvgStar()>=1){
            setOne(parentHolder);
        }else{
            setZero(parentHolder);
        }
        return convertView;
    }

    /**
     * Each star setter writes all five backgrounds, not only the ones that change, because a
     * recycled row still carries the stars of its previous group.
     */
    private void setZero(ParentHolder parentHolder) {
        parentHolder.imageView1.setBackgroundResource(R.mipmap.evaluate_manager_white);
        parentHolder.imageView2.setBackgroundResource(R.mipmap.evaluate_manager_white);
        parentHolder.imageView3.setBackgroundResource(R.mipmap.evaluate_manager_white);
        parentHolder.imageView4.setBackgroundResource(R.mipmap.evaluate_manager_white);
        parentHolder.imageView5.setBackgroundResource(R.mipmap.evaluate_manager_white);
    }

    /**
     * Chosen for averages from 4 up to, but not including, 5.
     */
    private void setFour(ParentHolder parentHolder) {
        parentHolder.imageView1.setBackgroundResource(R.mipmap.evaluate_manager_yellow);
        parentHolder.imageView2.setBackgroundResource(R.mipmap.evaluate_manager_yellow);
        parentHolder.imageView3.setBackgroundResource(R.mipmap.evaluate_manager_yellow);
        parentHolder.imageView4.setBackgroundResource(R.mipmap.evaluate_manager_yellow);
        parentHolder.imageView5.setBackgroundResource(R.mipmap.evaluate_manager_white);
    }

    /**
     * Chosen for averages from 2 up to, but not including, 3.
     */
    private void setTwo(ParentHolder parentHolder) {
        parentHolder.imageView1.setBackgroundResource(R.mipmap.evaluate_manager_yellow);
        parentHolder.imageView2.setBackgroundResource(R.mipmap.evaluate_manager_yellow);
        parentHolder.imageView3.setBackgroundResource(R.mipmap.evaluate_manager_white);
        parentHolder.imageView4.setBackgroundResource(R.mipmap.evaluate_manager_white);
        parentHolder.imageView5.setBackgroundResource(R.mipmap.evaluate_manager_white);
    }

    /**
     * Chosen for averages from 3 up to, but not including, 4.
     */
    private void setThree(ParentHolder parentHolder) {
        parentHolder.imageView1.setBackgroundResource(R.mipmap.evaluate_manager_yellow);
        parentHolder.imageView2.setBackgroundResource(R.mipmap.evaluate_manager_yellow);
        parentHolder.imageView3.setBackgroundResource(R.mipmap.evaluate_manager_yellow);
        parentHolder.imageView4.setBackgroundResource(R.mipmap.evaluate_manager_white);
        parentHolder.imageView5.setBackgroundResource(R.mipmap.evaluate_manager_white);
    }

    /**
     * Chosen for any average of 5 or more, so values above 5 still show five stars.
     */
    private void setFive(ParentHolder parentHolder) {
        parentHolder.imageView1.setBackgroundResource(R.mipmap.evaluate_manager_yellow);
        parentHolder.imageView2.setBackgroundResource(R.mipmap.evaluate_manager_yellow);
        parentHolder.imageView3.setBackgroundResource(R.mipmap.evaluate_manager_yellow);
        parentHolder.imageView4.setBackgroundResource(R.mipmap.evaluate_manager_yellow);
        parentHolder.imageView5.setBackgroundResource(R.mipmap.evaluate_manager_yellow);
    }

    /**
     * Chosen for averages from 1 up to, but not including, 2.
     */
    private void setOne(ParentHolder parentHolder) {
        parentHolder.imageView1.setBackgroundResource(R.mipmap.evaluate_manager_yellow);
        parentHolder.imageView2.setBackgroundResource(R.mipmap.evaluate_manager_white);
        parentHolder.imageView3.setBackgroundResource(R.mipmap.evaluate_manager_white);
        parentHolder.imageView4.setBackgroundResource(R.mipmap.evaluate_manager_white);
        parentHolder.imageView5.setBackgroundResource(R.mipmap.evaluate_manager_white);
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View
            convertView, ViewGroup parent) {
        ChildHolder childHolder;
        // Uses the same recycle-or-inflate pattern as getGroupView, with the child layout and its
        // own holder type.
        if (convertView == null) {
            childHolder = new ChildHolder();
            convertView = LayoutInflater.from(mcontext).inflate(R.layout.evaluate_manager_child, null);
            childHolder.tv_evaluate_management_count_1= (TextView) convertView.findViewById(R.id.tv_evaluate_management_count_1);
            childHolder.tv_evaluate_management_count_21= (TextView) convertView.findViewById(R.id.tv_evaluate_management_count_21);
            childHolder.tv_evaluate_management_count_31= (TextView) convertView.findViewById(R.id.tv_evaluate_management_count_31);
            childHolder.tv_evaluate_management_count_41= (TextView) convertView.findViewById(R.id.tv_evaluate_management_count_41);
            childHolder.tv_evaluate_management_count_51= (TextView) convertView.findViewById(R.id.tv_evaluate_management_count_51);
            convertView.setTag(childHolder);
        } else {
            childHolder = (ChildHolder) convertView.getTag();
        }
        // The five counts come from the group's entity. childPosition is not used, which matches
        // getChildrenCount returning one.
        childHolder.tv_evaluate_management_count_1.setText(mData.get(groupPosition).getStar1Num()+"");
        childHolder.tv_evaluate_management_count_21.setText(mData.get(groupPosition).getStar2Num()+"");
        childHolder.tv_evaluate_management_count_31.setText(mData.get(groupPosition).getStar3Num()+"");
        childHolder.tv_evaluate_management_count_41.setText(mData.get(groupPosition).getStar4Num()+"");
        childHolder.tv_evaluate_management_count_51.setText(mData.get(groupPosition).getStar5Num()+"");
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows report themselves as selectable, so the list can dispatch clicks on them.
        return true;
    }

    /**
     * Caches the group row's views. imageView1 through imageView5 are the stars in the order the
     * setters fill them, with imageView1 lit first.
     */
    public class ParentHolder {
        private TextView ParentTextView;
        private TextView tv_evaluate_management_score;
        private ImageView imageView1;
        private ImageView imageView2;
        private ImageView imageView3;
        private ImageView imageView4;
        private ImageView imageView5;
    }

    /**
     * Caches the child row's count views, one for each star level from one to five.
     */
    public class ChildHolder {
        private TextView childTextview;
        private TextView tv_evaluate_management_count_1;
        private TextView tv_evaluate_management_count_21;
        private TextView tv_evaluate_management_count_31;
        private TextView tv_evaluate_management_count_41;
        private TextView tv_evaluate_management_count_51;

    }
}
