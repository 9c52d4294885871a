package net.ralrivel.project.wisdom.entity;

import java.util.List;

import net.ralrivel.project.corelib.entity.BasePageEntity;

public class StudyNoteListEntity extends BasePageEntity {
    private String pageNumber;
    private List<StudyNoteItemEntity> studyNotes;

    public String getPageNumber() {
        return pageNumber;
    }

    public List<StudyNoteItemEntity> getStudyNotes() {
        return studyNotes;
    }
}
