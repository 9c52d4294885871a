package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class VideoQuestion extends CommonEntity {
    private String content;
    private String options;

    public String getContent() {
        return content;
    }

    public String getOptions() {
        return options;
    }
}
