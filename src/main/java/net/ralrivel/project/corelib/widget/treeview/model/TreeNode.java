/*
 * Models a tree in which each node holds an arbitrary value, its children, an expanded flag, an
 * optional click listener and a view holder that builds its on-screen view. addChild links parent
 * and child in both directions, so level and top-ancestor lookups walk parent links upward.
 * BaseNodeViewHolder builds its view once and caches it: a vertical wrapper with the node's own
 * view on top and a hidden container for child views below, which AndroidTreeView fills and shows.
 */
package net.ralrivel.project.corelib.widget.treeview.model;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import net.ralrivel.project.corelib.widget.treeview.view.AndroidTreeView;

/**
 * 树节点：值、子节点、展开状态和负责显示的ViewHolder
 */
public class TreeNode {

    private TreeNode mParent;
    private final List<TreeNode> children = new ArrayList<TreeNode>();
    private Object mValue;
    private boolean mExpanded;
    private BaseNodeViewHolder mViewHolder;
    private TreeNodeClickListener mClickListener;

    /** 根节点：不显示，层级为0 */
    public static TreeNode root() {
        // The root has a null value and no parent, so its children are level 1.
        return new TreeNode(null);
    }

    public TreeNode(Object value) {
        mValue = value;
    }

    public TreeNode addChild(TreeNode childNode) {
        // Only sets the parent link and appends, so adding the same node twice lists it twice.
        // Returns the parent, letting calls chain to add siblings.
        childNode.mParent = this;
        children.add(childNode);
        return this;
    }

    public List<TreeNode> getChildren() {
        // Returns the live list, so changes to it change the tree directly.
        return children;
    }

    public TreeNode getParent() {
        return mParent;
    }

    /** 根为0，根的子节点为1，依次加1 */
    public int getLevel() {
        int level = 0;
        TreeNode root = this;
        // Counts parent links up to a node with no parent; a node never attached reports 0, like
        // the root.
        while (root.mParent != null) {
            root = root.mParent;
            level++;
        }
        return level;
    }

    /** 所在的一级节点（根的子节点） */
    public TreeNode getTopParentTreeNode() {
        TreeNode node = this;
        // Stops at the node whose parent is the root: for root>A>B>C, C returns A. Called on the
        // root or on a level-1 node, it returns that node itself.
        while (node.mParent != null && node.mParent.mParent != null) {
            node = node.mParent;
        }
        return node;
    }

    public boolean isLeaf() {
        return children.isEmpty();
    }

    public Object getValue() {
        return mValue;
    }

    public void setValue(Object value) {
        mValue = value;
    }

    public boolean isExpanded() {
        return mExpanded;
    }

    public TreeNode setExpanded(boolean expanded) {
        mExpanded = expanded;
        return this;
    }

    public TreeNode setViewHolder(BaseNodeViewHolder viewHolder) {
        mViewHolder = viewHolder;
        if (viewHolder != null) {
            // Links the holder back to this node so that getView can pass the node and its value
            // to createNodeView.
            viewHolder.mNode = this;
        }
        return this;
    }

    public BaseNodeViewHolder getViewHolder() {
        return mViewHolder;
    }

    public TreeNode setClickListener(TreeNodeClickListener listener) {
        mClickListener = listener;
        return this;
    }

    public TreeNodeClickListener getClickListener() {
        return mClickListener;
    }

    public interface TreeNodeClickListener {
        void onClick(TreeNode node, Object value);
    }

    /**
     * 节点视图：节点本身的视图（createNodeView）加下方的子节点容器
     */
    public static abstract class BaseNodeViewHolder<E> {
        protected AndroidTreeView tView;
        protected TreeNode mNode;
        protected Context context;
        private View mView;
        private View mNodeView;
        private ViewGroup mNodeItems;

        public BaseNodeViewHolder(Context context) {
            this.context = context;
        }

        @SuppressWarnings("unchecked")
        public View getView() {
            // The view is built only once; later calls return the same wrapper, so createNodeView
            // runs at most once per holder.
            if (mView != null) {
                return mView;
            }
            LinearLayout wrapper = new LinearLayout(context);
            wrapper.setOrientation(LinearLayout.VERTICAL);
            // mNode must be set through TreeNode.setViewHolder before this point. The cast to E is
            // unchecked, so a value of the wrong type only shows up inside createNodeView.
            mNodeView = createNodeView(mNode, (E) mNode.getValue());
            wrapper.addView(mNodeView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            LinearLayout items = new LinearLayout(context);
            items.setOrientation(LinearLayout.VERTICAL);
            // The child container starts hidden; AndroidTreeView fills it and makes it visible
            // when the node is expanded.
            items.setVisibility(View.GONE);
            wrapper.addView(items, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            mNodeItems = items;
            mView = wrapper;
            return mView;
        }

        /** 节点本身的视图（不含子节点） */
        public View getCurrentNodeView() {
            // Null until getView has run.
            return mNodeView;
        }

        public ViewGroup getNodeItemsView() {
            return mNodeItems;
        }

        public boolean isInitialized() {
            return mView != null;
        }

        public void setTreeViev(AndroidTreeView treeView) {
            this.tView = treeView;
        }

        public AndroidTreeView getTreeView() {
            return tView;
        }

        public abstract View createNodeView(TreeNode node, E value);
    }
}
