/*
 * Plain data holder for one progress node: name, state name and date strings, a drawing position
 * and a type flag. It has no logic; each field starts null or 0 until its setter runs.
 */
package net.ralrivel.project.wisdom.widget.multinodeprogress;

import android.graphics.Point;

/**
 * MultiNodeProgress 的一个节点
 */
public class Node {

    /** 节点名称 */
    private String nodeName;

    /** 节点状态名称 */
    private String nodeStateName;

    /** 节点日期 */
    private String date;

    /** 节点绘制位置 */
    private Point point;

    /** 1: 当前节点; 0: 其他节点 */
    private int type;

    public String getNodeName() {
        return nodeName;
    }

    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }

    public String getNodeStateName() {
        return nodeStateName;
    }

    public void setNodeStateName(String nodeStateName) {
        this.nodeStateName = nodeStateName;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public Point getPoint() {
        return point;
    }

    /**
     * Keeps the given Point reference, so later changes to that object move the node.
     */
    public void setPoint(Point point) {
        this.point = point;
    }

    public int getType() {
        return type;
    }

    /**
     * Values other than 1 and 0 are not checked.
     */
    public void setType(int type) {
        this.type = type;
    }
}
