/*
 * Lets client code fill the docking header with a group's data and expanded state.
 */
package net.ralrivel.project.wisdom.widget.dockingexpandablelistview.controller;

import android.view.View;

/**
 * 吸顶头部要显示某分组时回调，用来把分组数据填到头部
 */
public interface IDockingHeaderUpdateListener {

    void onUpdate(View headerView, int groupPosition, boolean expanded);
}
