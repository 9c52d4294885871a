/*
 * Lists the service home-menu entries as label and icon pairs behind IHomeItemMenu.
 * getDefaultEnumValues returns five of the six constants: Scan is never in the default list, and
 * DoubleActivity is moved to third place.
 */
package net.ralrivel.project.wisdom.dictionary;

import java.util.ArrayList;
import java.util.List;

import net.ralrivel.project.wisdom.R;

/**
 * 服务模块 枚举
 */
public enum HomeItemItemMenu4Enum implements IHomeItemMenu {

    AllCourse("全部课堂",R.mipmap.all_course),
    MakeCourse("微课制作", R.mipmap.make_course),
    Consultation("咨询", R.mipmap.consultation_light_purple),
    Interview("约谈", R.mipmap.interview_light_green),
    Scan("扫一扫",R.mipmap.scan_light_green),
    DoubleActivity("双创项目",R.mipmap.double_activity);

    //名意
    private String label;
    //图标
    private int imgId;

    HomeItemItemMenu4Enum(String label, int imgId) {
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
        // The list is new and mutable on each call, so Scan can be appended by a caller without
        // touching this method.
        List<IHomeItemMenu> items = new ArrayList<IHomeItemMenu>();
        items.add(AllCourse);
        items.add(MakeCourse);
        items.add(DoubleActivity);
        items.add(Consultation);
        items.add(Interview);
        return items;
    }
}
