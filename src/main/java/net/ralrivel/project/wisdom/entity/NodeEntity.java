/*
 * One node in a sequence, with a name, an int state, its display label and a date string. All four
 * are fixed by the constructor, which takes the date last even though the field is declared first.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class NodeEntity extends CommonEntity {
    private String date;
    private String nodeName;
    private int nodeState;
    private String nodeStateName;

    public NodeEntity(String nodeName, int nodeState, String nodeStateName, String date) {
        this.nodeName = nodeName;
        this.nodeState = nodeState;
        this.nodeStateName = nodeStateName;
        this.date = date;
    }

    public String getDate() {
        return date;
    }

    public String getNodeName() {
        return nodeName;
    }

    public int getNodeState() {
        return nodeState;
    }

    public String getNodeStateName() {
        return nodeStateName;
    }
}
