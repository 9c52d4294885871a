package net.ralrivel.project.wisdom.entity;

import com.lansarix.pickerview.picker.single.model.SingleModel;

/**
 * 活动类别，作为单列选择器的一行
 */
public class LaunchActiveCategoryListEntity extends SingleModel {
}
