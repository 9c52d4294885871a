/*
 * Pairs one offline course activity with its discussion list. There are only getters, so both
 * fields stay null unless something sets them reflectively, such as a deserializer.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;
import net.ralrivel.project.corelib.entity.CommonEntity;

public class ListDiscussEntity extends CommonEntity {

    private OffLineActivityEntity courseActivity;
    private List<DiscussListEntity> discussList;

    public OffLineActivityEntity getCourseActivity() {
        return courseActivity;
    }

    public List<DiscussListEntity> getDiscussList() {
        return discussList;
    }
}
