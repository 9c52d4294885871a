package net.ralrivel.project.wisdom.entity;

public class ActiveChildOrgMemberEntity {
}
