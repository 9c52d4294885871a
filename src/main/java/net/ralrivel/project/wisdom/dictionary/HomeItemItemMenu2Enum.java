/*
 * Lists the innovation-centre home-menu entries as label and icon pairs behind IHomeItemMenu.
 * getDefaultEnumValues returns all nine constants, but in its own order rather than declaration
 * order, so the shown order comes from that method.
 */
package net.ralrivel.project.wisdom.dictionary;

import java.util.ArrayList;
import java.util.List;

import net.ralrivel.project.wisdom.R;

/**
 * 双创中心 枚举
 */
public enum HomeItemItemMenu2Enum implements IHomeItemMenu {

    OnLineStudy("在线学习", R.mipmap.ecustcxcy_online_study),
    TeamRecruit("团队招募", R.mipmap.team_recruit),
    TaskRecruit("任务招募", R.mipmap.task_recruit),
    CourseInteraction("互动课程", R.mipmap.ecustcscy_course_interaction),
    DoubleActivity("双创项目", R.mipmap.double_activity),
    DoubleCenter("双创中心", R.mipmap.double_center),
    StudyReport("学习报告", R.mipmap.ecustcxcy_study_report),
    Consultation("咨询", R.mipmap.consultation_purple),
    Interview("约谈", R.mipmap.interview_green);

    //名意
    private String label;
    //图标
    private int imgId;

    HomeItemItemMenu2Enum(String label, int imgId) {
        this.label = label;
        this.imgId = imgId;
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public int getImgId() {
        return imgId;
    }

    /**
     * 返回默认展示的菜单指标
     *
     * @return
     */
    public static List<IHomeItemMenu> getDefaultEnumValues() {
        // The order here is OnLineStudy, CourseInteraction, DoubleActivity, StudyReport,
        // TeamRecruit, TaskRecruit, Consultation, Interview, DoubleCenter. Adding a constant to
        // the enum does not show it until it is also added to this list. The list is mutable and
        // new on each call.
        List<IHomeItemMenu> items = new ArrayList<IHomeItemMenu>();
        items.add(OnLineStudy);
        items.add(CourseInteraction);
        items.add(DoubleActivity);
        items.add(StudyReport);
        items.add(TeamRecruit);
        items.add(TaskRecruit);
        items.add(Consultation);
        items.add(Interview);
        items.add(DoubleCenter);
        return items;
    }
}
