/*
 * Renders a TreeNode tree as nested views inside a ScrollView, adding child views only when a node
 * is expanded. getView adds each level-1 node and expands those already flagged as expanded. A
 * click on a node's own view runs its listener and then toggles the node. Expanding rebuilds the
 * node's child container from its current children, while collapsing only hides it, so the child
 * views stay attached until the next expand.
 */
package net.ralrivel.project.corelib.widget.treeview.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import net.ralrivel.project.corelib.widget.treeview.model.TreeNode;

/**
 * 显示一棵TreeNode树：点击节点先回调节点的点击监听，再展开/收起其子节点
 */
public class AndroidTreeView {

    private final Context mContext;
    private final TreeNode mRoot;
    private boolean mUseDefaultAnimation;

    public AndroidTreeView(Context context, TreeNode root) {
        mContext = context;
        mRoot = root;
    }

    public void setDefaultAnimation(boolean defaultAnimation) {
        mUseDefaultAnimation = defaultAnimation;
    }

    /**
     * 树的视图：ScrollView，其第一个子视图是放一级节点的LinearLayout
     */
    public View getView() {
        // Each call builds a new ScrollView and container.
        ScrollView scrollView = new ScrollView(mContext);
        LinearLayout viewTreeItems = new LinearLayout(mContext);
        viewTreeItems.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(viewTreeItems, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        for (TreeNode n : mRoot.getChildren()) {
            addNode(viewTreeItems, n);
            if (n.isExpanded()) {
                expandNode(n);
            }
        }
        return scrollView;
    }

    private void addNode(ViewGroup container, final TreeNode n) {
        // Each node shown must already have a view holder set.
        TreeNode.BaseNodeViewHolder viewHolder = n.getViewHolder();
        viewHolder.setTreeViev(this);
        View nodeView = viewHolder.getView();
        container.addView(nodeView);
        // Only the node's own row gets this handler; child rows get their own when they are added.
        viewHolder.getCurrentNodeView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (n.getClickListener() != null) {
                    n.getClickListener().onClick(n, n.getValue());
                }
                toggleNode(n);
            }
        });
    }

    public void toggleNode(TreeNode node) {
        if (node.isExpanded()) {
            collapseNode(node);
        } else {
            expandNode(node);
        }
    }

    public void expandNode(TreeNode node) {
        node.setExpanded(true);
        TreeNode.BaseNodeViewHolder parentViewHolder = node.getViewHolder();
        if (parentViewHolder == null) {
            return;
        }
        // Makes sure the wrapper and child container exist before the container is used.
        parentViewHolder.getView();
        ViewGroup items = parentViewHolder.getNodeItemsView();
        // Clearing first keeps repeated expands from duplicating rows and picks up children added
        // since the last expand.
        items.removeAllViews();
        for (TreeNode n : node.getChildren()) {
            addNode(items, n);
            // Descendants already marked as expanded are opened too, which restores nested open
            // state.
            if (n.isExpanded()) {
                expandNode(n);
            }
        }
        items.setVisibility(View.VISIBLE);
    }

    public void collapseNode(TreeNode node) {
        node.setExpanded(false);
        TreeNode.BaseNodeViewHolder nodeViewHolder = node.getViewHolder();
        if (nodeViewHolder != null) {
            nodeViewHolder.getNodeItemsView().setVisibility(View.GONE);
        }
    }
}
