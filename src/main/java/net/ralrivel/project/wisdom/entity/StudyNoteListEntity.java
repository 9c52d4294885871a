/*
 * A page of study notes: BasePageEntity supplies paging state, and this adds a pageNumber int and
 * the note list.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;

import net.ralrivel.project.corelib.entity.BasePageEntity;

public class StudyNoteListEntity extends BasePageEntity {
    private int pageNumber;
    private List<StudyNoteItemEntity> studyNotes;

    public int getPageNumber() {
        return pageNumber;
    }

    public List<StudyNoteItemEntity> getStudyNotes() {
        return studyNotes;
    }
}
