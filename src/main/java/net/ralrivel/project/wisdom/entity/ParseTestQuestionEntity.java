/*
 * Bundles a list of OtsPaperQuestion items with a String-to-String map named userContentMapping;
 * both are read-only here and returned as stored.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class ParseTestQuestionEntity extends CommonEntity {
    private List<OtsPaperQuestion> questions;
    private Map<String, String> userContentMapping;

    public List<OtsPaperQuestion> getQuestions() {
        return questions;
    }

    public Map<String, String> getUserContentMapping() {
        return userContentMapping;
    }
}
