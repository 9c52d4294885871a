/*
 * Node of a topic tree. Each node holds child nodes of the same type, activities under it, a name
 * and a settable level, and it can be linked to a TreeNode view node.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;

import net.ralrivel.project.corelib.entity.CommonEntity;
import net.ralrivel.project.corelib.widget.treeview.model.TreeNode;

public class TopicNodeEntity extends CommonEntity {
    private List<ActivityNodeEntity> activities;
    private List<TopicNodeEntity> children;
    private int level;
    private String name;
    /**
     * transient, so Java serialization leaves the view node out and the field reads null after the
     * object is restored.
     */
    private transient TreeNode treeNode;

    public List<ActivityNodeEntity> getActivities() {
        return activities;
    }

    public List<TopicNodeEntity> getChildren() {
        return children;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getName() {
        return name;
    }

    public TreeNode getTreeNode() {
        return treeNode;
    }

    public void setTreeNode(TreeNode treeNode) {
        this.treeNode = treeNode;
    }
}
