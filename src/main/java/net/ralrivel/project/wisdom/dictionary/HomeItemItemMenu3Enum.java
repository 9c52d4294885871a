/*
 * Lists three innovation-guidance entries as label and icon pairs behind IHomeItemMenu. The
 * default list holds all three in declaration order.
 */
package net.ralrivel.project.wisdom.dictionary;

import java.util.ArrayList;
import java.util.List;

import net.ralrivel.project.wisdom.R;

/**
 * 双创指导 枚举
 */
public enum HomeItemItemMenu3Enum implements IHomeItemMenu{

    /**
     * These three label and icon pairs are the same as values 12–14 of HomeModuleTypeEnum, so a
     * change to one set has to be matched in the other by hand.
     */
    BusinessGuidance("双创指导",R.mipmap.ecustcxcy_course_interaction),
    BusinessActivity("双创活动",R.mipmap.ecustcxcy_activity),
    BusinessCourse("双创中心",R.mipmap.ecustcxcy_center);

    //名意
    private String label;
    //图标
    private int imgId;

    HomeItemItemMenu3Enum(String label, int imgId) {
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
        List<IHomeItemMenu> items = new ArrayList<IHomeItemMenu>();
        items.add(BusinessGuidance);
        items.add(BusinessActivity);
        items.add(BusinessCourse);
        return items;
    }
}
