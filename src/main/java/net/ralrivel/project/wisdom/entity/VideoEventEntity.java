/*
 * Event placed in a video at an int anchor, with an id, a type, forced and passed ints, and a
 * VideoQuestion. alreadyAnswer is the only field callers can set, which lets them mark the event
 * as answered after it is loaded.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class VideoEventEntity extends CommonEntity {
    private int anchor;
    private String eventId;
    private int forced;
    private int passed;
    private VideoQuestion question;
    private int type;
    /**
     * boolean defaults to false, so every new event starts unanswered until setAlreadyAnswer(true)
     * is called.
     */
    private boolean alreadyAnswer;

    public int getAnchor() {
        return anchor;
    }

    public String getEventId() {
        return eventId;
    }

    public int getForced() {
        return forced;
    }

    public int getPassed() {
        return passed;
    }

    public VideoQuestion getQuestion() {
        return question;
    }

    public int getType() {
        return type;
    }

    public boolean isAlreadyAnswer() {
        return alreadyAnswer;
    }

    public void setAlreadyAnswer(boolean alreadyAnswer) {
        this.alreadyAnswer = alreadyAnswer;
    }
}
