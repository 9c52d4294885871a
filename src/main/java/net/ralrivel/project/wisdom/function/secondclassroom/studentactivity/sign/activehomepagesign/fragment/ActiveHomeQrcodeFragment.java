package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.sign.activehomepagesign.fragment;

import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.sign.fragment.StudentQrcodeFragment;

/**
 * 活动首页签到--二维码扫描：不带活动，签到的活动由二维码确定
 */
public class ActiveHomeQrcodeFragment extends StudentQrcodeFragment {
}
