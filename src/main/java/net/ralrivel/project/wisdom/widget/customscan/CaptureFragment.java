package net.ralrivel.project.wisdom.widget.customscan;

/**
 * 自定义扫描界面的二维码扫描 Fragment，扫描与回调由二维码库的 CaptureFragment 完成
 * （布局通过 CodeUtils.setFragmentArgs 传入）。
 */
public class CaptureFragment extends com.uuzuche.lib_zxing.activity.CaptureFragment {
}
