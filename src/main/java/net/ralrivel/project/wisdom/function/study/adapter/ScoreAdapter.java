/*
 * Shows exam results grouped by question type in an ExpandableListView. Each group is a map entry
 * from a type name to its questions. The header shows the total, the correct count, the correct
 * percentage and an arrow for the expanded state, and the single child row holds a grid of the
 * group's questions built by ScoreChildAdapter. getGroup recomputes these statistics into a new
 * QuestionTypeEntity on each call, and getChild, getGroupView and getChildView all go through it,
 * so no summary is cached between calls.
 */
package net.ralrivel.project.wisdom.function.study.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.widget.GridViewForScrollView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.PaperQuestionEntity;
import net.ralrivel.project.wisdom.entity.QuestionTypeEntity;

/**
 * 分数展示Adapter
 * 
 */
public class ScoreAdapter extends BaseExpandableListAdapter {
    private Context mContext;
    /**
     * Ordered entries, so a group position is an index into this list. Each key is a type name and
     * each value holds the questions of that type.
     */
    private List<Map.Entry<String, List<PaperQuestionEntity>>> mExamPaperQuestionMapList;

    public ScoreAdapter(Context context, List<Map.Entry<String, List<PaperQuestionEntity>>> examPaperQuestionMapList) {
        mContext = context;
        mExamPaperQuestionMapList = examPaperQuestionMapList;
    }

    @Override
    public int getGroupCount() {
        return mExamPaperQuestionMapList == null ? 0 : mExamPaperQuestionMapList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // each group shows all of its questions in a single grid child
        if (mExamPaperQuestionMapList.get(groupPosition) != null) {
            return 1;
        }
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        // A new entity is built on each call. If groupPosition matches no entry, the loop ends
        // without setting anything and this empty entity is returned.
        QuestionTypeEntity questionTypeEntity = new QuestionTypeEntity();
        int i = 0;
        for (Map.Entry<String, List<PaperQuestionEntity>> entry : mExamPaperQuestionMapList) {
            if (i == groupPosition) {
                questionTypeEntity.setName(entry.getKey());
                List<PaperQuestionEntity> value = entry.getValue();
                if (value != null && !value.isEmpty()) {
                    questionTypeEntity.setTotalNum(value.size());
                    questionTypeEntity.setChildDataList(value);
                    int rightNum = 0;
                    for (PaperQuestionEntity questionEntity : value) {
                        if (questionEntity.isRight()) {
                            rightNum++;
                        }
                    }
                    questionTypeEntity.setRightNum(rightNum);
                    // Integer percentage rounded down, so 7 right out of 9 gives 700 / 9 = 77. The
                    // total cannot be zero here because the list was checked to be non-empty.
                    questionTypeEntity.setRightRate(rightNum * 100 / questionTypeEntity.getTotalNum());
                } else {
                    // For an empty or null group, the right count, rate and child list are left
                    // unset.
                    questionTypeEntity.setTotalNum(0);
                }
                break;
            }
            i++;
        }

        return questionTypeEntity;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Goes through getGroup, so every call walks the entries and counts the correct answers
        // again.
        QuestionTypeEntity questionTypeEntity = (QuestionTypeEntity) getGroup(groupPosition);
        List<PaperQuestionEntity> questionList = questionTypeEntity.getChildDataList();
        if (questionList == null || questionList.isEmpty()) {
            return null;
        }
        return questionList.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, so they are not stable across data changes.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupViewHolder = null;
        if (convertView == null) {
            // Views are inflated without a parent, and a recycled view is assumed to carry the
            // GroupViewHolder tag set here.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.work_do_score_group_item, null);
            groupViewHolder = new GroupViewHolder();
            groupViewHolder.topicTotal = (TextView) convertView.findViewById(R.id.topic_total);
            groupViewHolder.trueNumber = (TextView) convertView.findViewById(R.id.true_number);
            groupViewHolder.truePrecent = (TextView) convertView.findViewById(R.id.true_percent);
            groupViewHolder.groupName = (TextView) convertView.findViewById(R.id.work_do_score_group_name);
            groupViewHolder.imageViewDown = (ImageView) convertView.findViewById(R.id.imageview_down);
            groupViewHolder.imageViewUp = (ImageView) convertView.findViewById(R.id.imageview_up);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }
        QuestionTypeEntity questionTypeEntity = (QuestionTypeEntity) getGroup(groupPosition);
        groupViewHolder.topicTotal.setText(String.valueOf(questionTypeEntity.getTotalNum()));
        groupViewHolder.trueNumber.setText(String.valueOf(questionTypeEntity.getRightNum()));
        groupViewHolder.truePrecent.setText(questionTypeEntity.getRightRate() + "%");
        groupViewHolder.groupName.setText(questionTypeEntity.getName());
        // Exactly one of the two arrows is visible: the up arrow while the group is open and the
        // down arrow while it is closed.
        if (isExpanded) {
            groupViewHolder.imageViewUp.setVisibility(View.VISIBLE);
            groupViewHolder.imageViewDown.setVisibility(View.GONE);
        } else {
            groupViewHolder.imageViewDown.setVisibility(View.VISIBLE);
            groupViewHolder.imageViewUp.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
            ViewGroup parent) {
        ChildViewHolder childViewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.work_do_score_child_item, null);
            childViewHolder = new ChildViewHolder();
            childViewHolder.mGridView = (GridViewForScrollView) convertView.findViewById(R.id.gridview);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }
        QuestionTypeEntity questionTypeEntity = (QuestionTypeEntity) getGroup(groupPosition);
        List<PaperQuestionEntity> questionList = questionTypeEntity.getChildDataList();
        // A new grid adapter is created on every call, so a recycled child view always shows the
        // current group's questions.
        ScoreChildAdapter childAdapter = new ScoreChildAdapter(mContext, questionList);
        childViewHolder.mGridView.setAdapter(childAdapter);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are not selectable, so the expandable list does not report taps on the grid as
        // child clicks.
        return false;
    }

    class GroupViewHolder {
        public TextView topicTotal;
        public TextView trueNumber;
        public TextView truePrecent;
        public TextView groupName;
        public ImageView imageViewDown;
        public ImageView imageViewUp;
    }

    class ChildViewHolder {
        public GridViewForScrollView mGridView;
    }
}
