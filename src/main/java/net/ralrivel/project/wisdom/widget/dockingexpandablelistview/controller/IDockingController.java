package net.ralrivel.project.wisdom.widget.dockingexpandablelistview.controller;

/**
 * 由 DockingExpandableListView 的适配器实现，告诉列表吸顶头部在某位置应处的状态
 */
public interface IDockingController {

    /** 不显示吸顶头部（所在分组未展开） */
    int DOCKING_HEADER_HIDDEN = 1;

    /** 分组最后一个子项：头部被下一分组顶上去 */
    int DOCKING_HEADER_DOCKING = 2;

    /** 头部固定在顶部 */
    int DOCKING_HEADER_DOCKED = 3;

    /**
     * @param groupPosition 分组位置
     * @param childPosition 子项位置，分组头为 -1
     */
    int getDockingState(int groupPosition, int childPosition);
}
