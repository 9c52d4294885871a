/*
 * Admission notice with content, attachments typed as SchoolMapEntity, and start and end dates
 * kept as unparsed strings.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;
import net.ralrivel.project.corelib.entity.CommonEntity;

public class AdmissionInformationEntity extends CommonEntity {

    private String content;
    /**
     * The attachment list is handed out by reference, so changes to it affect this object.
     */
    private List<SchoolMapEntity> attachList;
    private String startDate;
    private String endDate;

    public String getContent() {
        return content;
    }

    public List<SchoolMapEntity> getAttachList() {
        return attachList;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }
}
