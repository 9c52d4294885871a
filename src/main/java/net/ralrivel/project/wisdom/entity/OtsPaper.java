/*
 * Holds the OtsPsOutputDto list, the level between OtsData and the individual OtsPaperQuestion
 * items.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class OtsPaper extends CommonEntity {
    private List<OtsPsOutputDto> psOutputDto;

    public List<OtsPsOutputDto> getPsOutputDto() {
        return psOutputDto;
    }
}
