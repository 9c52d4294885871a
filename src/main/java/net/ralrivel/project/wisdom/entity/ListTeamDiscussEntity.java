/*
 * Carries a team's discussion data: a list of discussion items with lastIndex, attenderCount,
 * score and leader. There are no setters, so callers can only read it; an unset int reads 0 and
 * the list reads null.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;
import net.ralrivel.project.corelib.entity.CommonEntity;

public class ListTeamDiscussEntity extends CommonEntity {

    private int lastIndex;
    private int attenderCount;
    private List<DiscussionListEntity> discussList;
    private int score;
    private int leader;

    public int getLastIndex() {
        return lastIndex;
    }

    public int getAttenderCount() {
        return attenderCount;
    }

    public List<DiscussionListEntity> getDiscussList() {
        return discussList;
    }

    public int getScore() {
        return score;
    }

    public int getLeader() {
        return leader;
    }
}
