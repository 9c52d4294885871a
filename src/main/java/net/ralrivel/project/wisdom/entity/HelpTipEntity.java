/*
 * A help tip made of a title and its content text. Both are read-only strings that stay null
 * unless filled.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class HelpTipEntity extends CommonEntity {

    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
