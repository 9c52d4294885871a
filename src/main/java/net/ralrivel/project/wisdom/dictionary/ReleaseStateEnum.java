/*
 * Four release states, each with a code 1 to 4, a label and an Android color resource id for the
 * state's text. parse turns a stored code into a constant and falls back to Draft. getTxtColor
 * returns a resource reference, not a color value, so it must be resolved through the app's
 * resources before use.
 */
package net.ralrivel.project.wisdom.dictionary;

import java.util.Arrays;
import java.util.List;

import net.ralrivel.project.wisdom.R;

/**
 * 发布状态
 */
public enum ReleaseStateEnum implements IDictionary {

    /**草稿**/
    Draft(1, "草稿", R.color.release_state_draft_txt_color),
    /**发布中**/
    Releasing(2, "发布中", R.color.release_state_releasing_txt_color),
    /**发布失败**/
    ReleaseFailed(3, "发布失败", R.color.release_state_release_failed_txt_color),
    /**发布成功**/
    ReleasedSuccess(4, "发布成功", R.color.release_state_releasing_txt_color);

    private int value;
    private String label;
    /**
     * An int resource id from R.color, passed unchanged to callers of getTxtColor.
     */
    private int txtColor;


    private ReleaseStateEnum(int value, String label, int txtColor) {
        this.value = value;
        this.label = label;
        this.txtColor = txtColor;
    }

    @Override
    public int getValue() {
        return value;
    }

    @Override
    public String getLabel() {
        return label;
    }

    public int getTxtColor() {
        return txtColor;
    }

    public static ReleaseStateEnum parse(int releaseState) {
        // Preset to Draft so any code outside 1 to 4 falls through the empty default and returns
        // Draft; the method never returns null.
        ReleaseStateEnum rse = ReleaseStateEnum.Draft;
        switch (releaseState) {
            case 1:
                rse = ReleaseStateEnum.Draft;
                break;
            case 2:
                rse = ReleaseStateEnum.Releasing;
                break;
            case 3:
                rse = ReleaseStateEnum.ReleaseFailed;
                break;
            case 4:
                rse = ReleaseStateEnum.ReleasedSuccess;
                break;
            default:
                break;
        }
        return rse;
    }

    /**
     * 封装枚举类所有数据
     */
    public static List<ReleaseStateEnum> getEnumValues() {
        return Arrays.asList(ReleaseStateEnum.values());
    }
}
