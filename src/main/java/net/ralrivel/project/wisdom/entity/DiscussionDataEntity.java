/*
 * Wraps a list of DiscussionEntity items; the getter returns the stored reference, which is null
 * when absent.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;
import net.ralrivel.project.corelib.entity.CommonEntity;

public class DiscussionDataEntity extends CommonEntity {

    private List<DiscussionEntity> appDiscussionActivityPos;

    public List<DiscussionEntity> getAppDiscussionActivityPos() {
        return appDiscussionActivityPos;
    }
}
