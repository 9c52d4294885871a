/*
 * Declares no members; everything it carries comes from CommonEntity.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class ConfirmCodeEntity extends CommonEntity {
}
