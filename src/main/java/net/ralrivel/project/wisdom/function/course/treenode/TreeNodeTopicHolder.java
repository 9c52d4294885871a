/*
 * Builds and handles the rows of a topic tree on the course screen. createNodeView inflates one
 * row per TopicNodeEntity and indents it and shrinks its text by depth. It shows an arrow when the
 * topic has children or activities, registers this holder as the node's click listener and keeps
 * the row in mView. onClick finds arrow images through the rows that holders return from
 * getCurrentNodeView. Clicking a level-1 topic collapses every other expanded level-1 node, then
 * the clicked node's arrow is set from its expanded state.
 */
package net.ralrivel.project.wisdom.function.course.treenode;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.corelib.widget.treeview.model.TreeNode;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.TopicNodeEntity;
import net.ralrivel.project.wisdom.function.course.CourseActivity1;

public class TreeNodeTopicHolder extends TreeNode.BaseNodeViewHolder<TopicNodeEntity> implements TreeNode.TreeNodeClickListener {

    private View mView;
    private Context mContext;
    private CourseActivity1 mCourseActivity;

    public TreeNodeTopicHolder(Context context) {
        super(context);
        this.mContext = context;
        // The context must be a CourseActivity1, because onClick asks it for the root node and the
        // tree view; any other context fails here with a ClassCastException.
        this.mCourseActivity = ((CourseActivity1) context);
    }

    @Override
    public View getCurrentNodeView(){
        return mView;
    }

    @Override
    public View createNodeView(TreeNode treeNode, TopicNodeEntity value) {
        View view;
        if (value.getLevel() == 1) {
            view = View.inflate(context, R.layout.online_study_topic_node_layout, null);
        } else {
            view = View.inflate(context, R.layout.online_study_topic_node_child_layout, null);
        }
        ImageView ivTopicIcon = (ImageView) view.findViewById(R.id.iv_topic_icon);
        TextView tvTopicName = (TextView) view.findViewById(R.id.tv_topic_name);
        ImageView ivArrow = (ImageView) view.findViewById(R.id.iv_arrow);

        // Level 1 keeps the layout's own icon, margin and text size; only level 2 and deeper rows
        // are changed below.
        RelativeLayout.LayoutParams lp=(RelativeLayout.LayoutParams)ivTopicIcon.getLayoutParams();
        if (value.getLevel() == 2) {
            ivTopicIcon.setImageResource(R.mipmap.online_study_topic1);
            lp.setMargins((int) mContext.getResources().getDimension(R.dimen.setting_length_46), 0, 0, 0);
            tvTopicName.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.setting_text_size_50));
        } else if (value.getLevel() > 2) {
            ivTopicIcon.setImageResource(R.mipmap.online_study_topic2);
            // The indent is half the base length times the level, so level 3 gets 1.5 times and
            // level 4 twice the margin that level 2 uses.
            double d = mContext.getResources().getDimension(R.dimen.setting_length_46) * value.getLevel();
            lp.setMargins((int) (d * 0.5), 0, 0, 0);
            // Text shrinks by setting_length_2 per level: level 3 is the base size minus three
            // steps, level 5 minus five, while level 2 keeps the full base size.
            tvTopicName.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.setting_text_size_50) - mContext.getResources().getDimension(R.dimen.setting_length_2) * value.getLevel());
        }
        tvTopicName.setText(value.getName());
        // The arrow is made visible only for a topic with at least one child or activity; null or
        // empty lists leave the layout's own visibility.
        if ((value.getChildren()!=null&&value.getChildren().size()>0) || (value.getActivities() != null && value.getActivities().size() > 0)) {
            ivArrow.setVisibility(View.VISIBLE);
        }
        treeNode.setClickListener(this);
        // Kept so that a click on any row can reach this row's arrow through getCurrentNodeView.
        mView = view;
        return view;
    }

    @Override
    public void onClick(TreeNode treeNode, Object value) {
        TopicNodeEntity node = (TopicNodeEntity)value;
        if(node.getLevel()==1){
            //点击一级目录，收起其他已展开的一级目录
            List<TreeNode> rootNodes = mCourseActivity.getRootTreeNode().getChildren();
            // Every root node must already have created its view, because its holder's current
            // view is searched for the arrow; roots with no arrow view are skipped even when
            // expanded.
            for (TreeNode t:rootNodes){
                TreeNode.BaseNodeViewHolder holder = (TreeNode.BaseNodeViewHolder)t.getViewHolder();
                ImageView arrowImg = (ImageView) holder.getCurrentNodeView().findViewById(R.id.iv_arrow);
                if(t!=treeNode){//其他目录
                    //如果目录是展开的，则值为true，否则是false
                    if(t.isExpanded() && arrowImg!=null){
                        mCourseActivity.getTreeView().collapseNode(t);
                        arrowImg.setImageResource(R.mipmap.arrow_up);
                    }
                }
            }
        }
        // Relies on the entity's own TreeNode link being set and on that node's view having been
        // created.
        ImageView arrowImg = (ImageView) node.getTreeNode().getViewHolder().getCurrentNodeView().findViewById(R.id.iv_arrow);
        //            得到点击的目录是否处于展开状态
        boolean isExpanded = node.getTreeNode().isExpanded();
        // The arrow follows the expanded state as read at the moment of the click.
        if(isExpanded){
            arrowImg.setImageResource(R.mipmap.arrow_up);
        }else {
            arrowImg.setImageResource(R.mipmap.arrow_down);
        }
    }

}
