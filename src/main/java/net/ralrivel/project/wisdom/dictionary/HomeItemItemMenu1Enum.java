/*
 * Lists the education home-menu entries, each a label with an Android mipmap icon id, behind the
 * IHomeItemMenu interface. getDefaultEnumValues picks the first four to show by default, leaving
 * PerfectEducation and WelcomeNewStu out.
 */
package net.ralrivel.project.wisdom.dictionary;

import java.util.ArrayList;
import java.util.List;

import net.ralrivel.project.wisdom.R;

/**
 * 教育模块 枚举
 */
public enum HomeItemItemMenu1Enum implements IHomeItemMenu {

    OnLineStudy("在线学习", R.mipmap.online_study),
    CourseInteraction("课堂互动", R.mipmap.course_interaction),
    Activity("活动", R.mipmap.activity),
    StudyReport("学习报告", R.mipmap.study_report),
    /**
     * Shares the activity icon with Activity, so icon id alone cannot tell these two apart.
     */
    PerfectEducation("完满教育", R.mipmap.activity),
    WelcomeNewStu("迎新服务",R.mipmap.welcom_new_stu_home);

    //名意
    private String label;
    //图标
    private int imgId;

    HomeItemItemMenu1Enum(String label, int imgId) {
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
     * 返回默认展示四个菜单指标
     *
     * @return
     */
    public static List<IHomeItemMenu> getDefaultEnumValues() {
        // A new ArrayList is built on each call, so a caller may add to it or reorder it without
        // affecting later calls.
        List<IHomeItemMenu> items = new ArrayList<IHomeItemMenu>();
        items.add(OnLineStudy);
        items.add(CourseInteraction);
        items.add(Activity);
        items.add(StudyReport);
        return items;
    }
}
