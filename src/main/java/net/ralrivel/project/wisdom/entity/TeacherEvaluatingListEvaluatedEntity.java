/*
 * A page of evaluated records: BasePageEntity supplies paging state and paginateData holds the
 * rows, returned by reference.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;

import net.ralrivel.project.corelib.entity.BasePageEntity;

public class TeacherEvaluatingListEvaluatedEntity extends BasePageEntity {
    private List<TeacherEvaluatingListEvaluatedListEntity> paginateData;

    public List<TeacherEvaluatingListEvaluatedListEntity> getPaginateData() {
        return paginateData;
    }
}
