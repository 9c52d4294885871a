package net.ralrivel.project.wisdom.entity;

public class ConsultingInviteTeacherEntity {
}
