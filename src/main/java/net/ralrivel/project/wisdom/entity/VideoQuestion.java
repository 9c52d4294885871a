/*
 * A question's content text with its list of VideoQuestionOption answers, both read-only.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class VideoQuestion extends CommonEntity {
    private String content;
    private List<VideoQuestionOption> options;

    public String getContent() {
        return content;
    }

    public List<VideoQuestionOption> getOptions() {
        return options;
    }
}
