/*
 * Result of choosing notice receivers, split into seven ArrayLists of NoticeChooseReceiverEntity:
 * tempReceiveTeamList, tempReceiveUserList, and the org, team, user, invert user and invert org
 * receive lists.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.ArrayList;
import net.ralrivel.project.corelib.entity.CommonEntity;

public class ChooseReceiverResultEntity extends CommonEntity {

    /**
     * All seven lists share one element type, so the type does not keep an org entry out of a user
     * list; where an entry lands depends on which setter the caller uses.
     */
    private ArrayList<NoticeChooseReceiverEntity> tempReceiveTeamList;
    private ArrayList<NoticeChooseReceiverEntity> tempReceiveUserList;
    private ArrayList<NoticeChooseReceiverEntity> receiveOrgList;
    private ArrayList<NoticeChooseReceiverEntity> receiveTeamList;
    private ArrayList<NoticeChooseReceiverEntity> receiveUserList;
    /**
     * Fields stay null until their setter runs, so reading a list that was never set gives null
     * rather than an empty list.
     */
    private ArrayList<NoticeChooseReceiverEntity> receiveInvertUserList;
    private ArrayList<NoticeChooseReceiverEntity> receiveInvertOrgList;

    /**
     * Each getter returns the stored list itself and each setter keeps the caller's reference
     * without copying, so adding to a list obtained here also changes this result.
     */
    public ArrayList<NoticeChooseReceiverEntity> getTempReceiveTeamList() {
        return tempReceiveTeamList;
    }

    /**
     * Passing the same ArrayList to two setters makes both fields share it, so a change made
     * through one shows in the other.
     */
    public void setTempReceiveTeamList(ArrayList<NoticeChooseReceiverEntity> tempReceiveTeamList) {
        this.tempReceiveTeamList = tempReceiveTeamList;
    }

    public ArrayList<NoticeChooseReceiverEntity> getTempReceiveUserList() {
        return tempReceiveUserList;
    }

    public void setTempReceiveUserList(ArrayList<NoticeChooseReceiverEntity> tempReceiveUserList) {
        this.tempReceiveUserList = tempReceiveUserList;
    }

    public ArrayList<NoticeChooseReceiverEntity> getReceiveOrgList() {
        return receiveOrgList;
    }

    public void setReceiveOrgList(ArrayList<NoticeChooseReceiverEntity> receiveOrgList) {
        this.receiveOrgList = receiveOrgList;
    }

    public ArrayList<NoticeChooseReceiverEntity> getReceiveTeamList() {
        return receiveTeamList;
    }

    public void setReceiveTeamList(ArrayList<NoticeChooseReceiverEntity> receiveTeamList) {
        this.receiveTeamList = receiveTeamList;
    }

    public ArrayList<NoticeChooseReceiverEntity> getReceiveUserList() {
        return receiveUserList;
    }

    public void setReceiveUserList(ArrayList<NoticeChooseReceiverEntity> receiveUserList) {
        this.receiveUserList = receiveUserList;
    }

    public ArrayList<NoticeChooseReceiverEntity> getReceiveInvertUserList() {
        return receiveInvertUserList;
    }

    public void setReceiveInvertUserList(ArrayList<NoticeChooseReceiverEntity> receiveInvertUserList) {
        this.receiveInvertUserList = receiveInvertUserList;
    }

    public ArrayList<NoticeChooseReceiverEntity> getReceiveInvertOrgList() {
        return receiveInvertOrgList;
    }

    public void setReceiveInvertOrgList(ArrayList<NoticeChooseReceiverEntity> receiveInvertOrgList) {
        this.receiveInvertOrgList = receiveInvertOrgList;
    }
}
