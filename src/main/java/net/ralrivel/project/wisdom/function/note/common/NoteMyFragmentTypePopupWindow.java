/*
 * Feeds the parent pop-up list with the name of each entity in teamList, in order, so a clicked
 * position indexes the same entry in teamList.
 */
package net.ralrivel.project.wisdom.function.note.common;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import net.ralrivel.project.wisdom.entity.NoteTeamListEntity;

/**
 * 我的笔记页的学期选择列表，按学期名称显示
 */
public class NoteMyFragmentTypePopupWindow extends ListStringPopupWindow {

    public NoteMyFragmentTypePopupWindow(Activity activity, List<NoteTeamListEntity> teamList) {
        super(activity, names(teamList));
    }

    private static List<String> names(List<NoteTeamListEntity> teamList) {
        List<String> names = new ArrayList<String>();
        // A null team list gives an empty pop-up.
        if (teamList != null) {
            for (NoteTeamListEntity entity : teamList) {
                names.add(entity.getName());
            }
        }
        return names;
    }
}
