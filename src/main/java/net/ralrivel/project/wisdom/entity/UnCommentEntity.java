/*
 * Pairs a course activity name with a HomeworkStartStudyEntity named userHomework. Both are
 * read-only.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class UnCommentEntity extends CommonEntity {
    private String courseActivityName;
    private HomeworkStartStudyEntity userHomework;

    public String getCourseActivityName() {
        return courseActivityName;
    }

    public HomeworkStartStudyEntity getUserHomework() {
        return userHomework;
    }
}
