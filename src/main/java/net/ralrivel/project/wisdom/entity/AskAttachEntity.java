/*
 * Declares no members of its own; everything comes from CommonEntity.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class AskAttachEntity extends CommonEntity {
}
