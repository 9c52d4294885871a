/*
 * Settings for one file-picker launch. XFilePicker.Builder fills them and they are sent whole as a
 * Serializable Bundle extra; fields left unset stay 0, false or null.
 */
package net.ralrivel.project.wisdom.function.filepicker;

import java.io.Serializable;

public class FilePickerConfigParam implements Serializable {

    public int requestCode;

    public String title;

    public String titleColor;

    public int titleColorResId;

    public float titleSize;

    public String headerBackgroundColor;

    public int headerBackgroundColorResId;

    public String selectedBtnBackgroundColor;

    public int selectedBtnBackground;

    public float selectedBtnTxtSize;

    public int folderIconId;

    public int fileIconId;

    public int backIconId;

    public int maxNum;

    /**
     * Together with filterFileSize, sets which side of that size a file must fall on to be kept.
     */
    public boolean isGreater;

    public long filterFileSize;

    public String rootDirectory;

    public String[] fileTypes;
}
