/*
 * Home screen payload that groups three lists: classroom entries, and two lists of
 * ExtraActivityTaskEntity, one under a new name and one under an interest name. Both task lists
 * share an element type, and nothing here stops one task from appearing in both. Any list may be
 * null, since no code here assigns it.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;
import net.ralrivel.project.corelib.entity.CommonEntity;

public class HomeListEntity extends CommonEntity {

    private List<HomeClassroomEntity> homeClassroomResultList;
    private List<ExtraActivityTaskEntity> newExtraActivityTaskResultList;
    private List<ExtraActivityTaskEntity> interestExtraActivityTaskResultList;

    public List<HomeClassroomEntity> getHomeClassroomResultList() {
        return homeClassroomResultList;
    }

    public List<ExtraActivityTaskEntity> getNewExtraActivityTaskResultList() {
        return newExtraActivityTaskResultList;
    }

    public List<ExtraActivityTaskEntity> getInterestExtraActivityTaskResultList() {
        return interestExtraActivityTaskResultList;
    }
}
