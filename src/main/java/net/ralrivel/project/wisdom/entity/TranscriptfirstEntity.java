/*
 * Top level of a transcript: an overall double score plus the paged TranscriptSecondEntity holding
 * the activity groups, both read-only.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class TranscriptfirstEntity extends CommonEntity {
    private double score;
    private TranscriptSecondEntity mTranscriptSecondEntity;

    public double getScore() {
        return score;
    }

    public TranscriptSecondEntity getmTranscriptSecondEntity() {
        return mTranscriptSecondEntity;
    }
}
