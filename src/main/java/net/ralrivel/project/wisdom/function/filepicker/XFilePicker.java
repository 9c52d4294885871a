/*
 * Launches the file-picker screen for a result. Builder collects one launch target (an Activity, a
 * framework Fragment or a support Fragment) and fills a single FilePickerConfigParam through its
 * setters, and builder() turns these into an XFilePicker. start() checks that a target exists and
 * builds an Intent for XFilePickerActivity with the config attached. It then calls
 * startActivityForResult on that target with the config's requestCode, so the result returns to
 * whichever object launched it.
 */
package net.ralrivel.project.wisdom.function.filepicker;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;

public class XFilePicker {

    public static final String RESULT_INFO = "paths";

    private Activity mActivity;

    private Fragment mFragment;

    private android.support.v4.app.Fragment mSupportFragment;

    private FilePickerConfigParam mConfigParam;

    /**
     * Each private constructor sets exactly one target field and leaves the other two null; start
     * and initIntent rely on this to choose the launcher.
     */
    private XFilePicker(Activity activity, FilePickerConfigParam configParam) {
        this.mActivity = activity;
        this.mConfigParam = configParam;
    }

    private XFilePicker(Fragment fragment, FilePickerConfigParam configParam) {
        this.mFragment = fragment;
        this.mConfigParam = configParam;
    }

    private XFilePicker(android.support.v4.app.Fragment supportFragment, FilePickerConfigParam configParam) {
        this.mSupportFragment = supportFragment;
        this.mConfigParam = configParam;
    }

    public void start() {
        // Reached when builder() was called with no target set, because it then passes a null
        // support fragment.
        if (mActivity == null && mFragment == null && mSupportFragment == null) {
            throw new RuntimeException("You must pass Activity or Fragment by builder setActivity or setFragment or setSupportFragment method");
        }
        // initIntent throws, keeping the cause, if building the intent fails.
        Intent intent = initIntent();
        Bundle params = new Bundle();
        // The config travels under the key "configParam".
        params.putSerializable("configParam", mConfigParam);
        intent.putExtras(params);
        // Uses the same priority as builder(): activity, then framework fragment, then support
        // fragment; the request code is 0 when setRequestCode was never called.
        if (mActivity != null) {
            mActivity.startActivityForResult(intent, this.mConfigParam.requestCode);
        } else if (mFragment != null) {
            mFragment.startActivityForResult(intent, this.mConfigParam.requestCode);
        } else {
            mSupportFragment.startActivityForResult(intent, this.mConfigParam.requestCode);
        }
    }

    /**
     * Builds the Intent from the target's Activity; a fragment supplies it through getActivity(),
     * which returns null while the fragment is not attached.
     */
    private Intent initIntent() {
        Intent intent = null;
        try {
            if (mActivity != null) {
                intent = new Intent(mActivity, XFilePickerActivity.class);
            } else if (mFragment != null) {
                intent = new Intent(mFragment.getActivity(), XFilePickerActivity.class);
            } else {
                intent = new Intent(mSupportFragment.getActivity(), XFilePickerActivity.class);
            }
        } catch (Exception e) {
            throw new RuntimeException("Could not build the XFilePickerActivity intent; is the fragment attached to an Activity?", e);
        }
        return intent;
    }

    public static class Builder {

        private Activity mActivity;

        private Fragment mFragment;

        private android.support.v4.app.Fragment mSupportFragment;

        private FilePickerConfigParam mConfigParam;

        /**
         * Each builder owns one config object and every setter writes into it, so calling a setter
         * twice keeps only the last value.
         */
        public Builder() {
            this.mConfigParam = new FilePickerConfigParam();
        }

        /**
         * 设置Activity
         *
         * @param activity activity
         */
        public Builder setActivity(Activity activity) {
            this.mActivity = activity;
            return this;
        }

        /**
         * 设置fragment
         *
         * @param fragment fragment
         */
        public Builder setFragment(Fragment fragment) {
            this.mFragment = fragment;
            return this;
        }

        /**
         * 设置fragment
         *
         * @param supportFragment fragment
         */
        public Builder setSupportFragment(android.support.v4.app.Fragment supportFragment) {
            this.mSupportFragment = supportFragment;
            return this;
        }

        /**
         * 设置请求码
         *
         * @param requestCode 请求码
         */
        public Builder setRequestCode(int requestCode) {
            mConfigParam.requestCode = requestCode;
            return this;
        }

        /**
         * 设置顶部标题
         *
         * @param title 标题
         */
        public Builder setTitle(String title) {
            mConfigParam.title = title;
            return this;
        }

        /**
         * 设置顶部标题颜色
         *
         * @param titleColor 标题颜色
         */
        public Builder setTitleColor(String titleColor) {
            mConfigParam.titleColor = titleColor;
            return this;
        }

        /**
         * 设置顶部标题颜色
         *
         * @param titleColorResId 标题颜色
         */
        public Builder setTitleColor(int titleColorResId) {
            // Stored apart from the string colour set by the other overload, so both can be set at
            // once.
            mConfigParam.titleColorResId = titleColorResId;
            return this;
        }

        /**
         * 设置顶部标题大小
         *
         * @param titleSize 标题大小
         */
        public Builder setTitleSize(float titleSize) {
            mConfigParam.titleSize = titleSize;
            return this;
        }

        /**
         * 设置头背景
         *
         * @param headerBackgroundColor 颜色
         */
        public Builder setHeaderBackgroundColor(String headerBackgroundColor) {
            mConfigParam.headerBackgroundColor = headerBackgroundColor;
            return this;
        }

        /**
         * 设置头背景
         *
         * @param headerBackgroundColorResId 颜色
         */
        public Builder setHeaderBackgroundColor(int headerBackgroundColorResId) {
            // As with the title colour, the string and resource-id forms fill separate fields.
            mConfigParam.headerBackgroundColorResId = headerBackgroundColorResId;
            return this;
        }

        /**
         * 设置选中按钮的背景颜色
         *
         * @param selectedBtnBackgroundColor 按钮的背景颜色
         */
        public Builder setSelectedBtnBackgroundColor(String selectedBtnBackgroundColor) {
            mConfigParam.selectedBtnBackgroundColor = selectedBtnBackgroundColor;
            return this;
        }

        /**
         * 设置选中按钮的背景颜色
         *
         * @param selectedBtnBackground 按钮的背景颜色
         */
        public Builder setSelectedBtnBackground(int selectedBtnBackground) {
            // The int form goes to selectedBtnBackground, a different field from the string
            // selectedBtnBackgroundColor.
            mConfigParam.selectedBtnBackground = selectedBtnBackground;
            return this;
        }

        /**
         * 设置选中按钮的文字大小
         *
         * @param selectedBtnTxtSize 按钮的文字大小
         */
        public Builder setSelectedBtnTxtSize(float selectedBtnTxtSize) {
            mConfigParam.selectedBtnTxtSize = selectedBtnTxtSize;
            return this;
        }

        /**
         * 设置返回按钮的图片
         *
         * @param backIconId 返回图标
         */
        public Builder setBackIcon(int backIconId) {
            mConfigParam.backIconId = backIconId;
            return this;
        }

        /**
         * 设置文件夹的图标
         *
         * @param folderIconId 图标
         */
        public Builder setFolderIcon(int folderIconId) {
            mConfigParam.folderIconId = folderIconId;
            return this;
        }

        /**
         * 设置文件的图标
         *
         * @param fileIconId 图标
         */
        public Builder setFileIcon(int fileIconId) {
            mConfigParam.fileIconId = fileIconId;
            return this;
        }

        /**
         * 设置最大文件可选数量
         *
         * @param maxNum 最大数量
         */
        public Builder setMaxNum(int maxNum) {
            // If this is never called, maxNum stays 0.
            mConfigParam.maxNum = maxNum;
            return this;
        }

        /**
         * 设置根目录
         *
         * @param rootDirectory 根目录
         */
        public Builder setRootDirectory(String rootDirectory) {
            mConfigParam.rootDirectory = rootDirectory;
            return this;
        }

        /**
         * 设置文件比较类型
         *
         * @param isGreater true：大于，false：小于
         */
        public Builder isGreater(boolean isGreater) {
            mConfigParam.isGreater = isGreater;
            return this;
        }

        /**
         * 设置过滤文件大小
         *
         * @param filterFileSize 文件体积
         */
        public Builder setFilterFileSize(long filterFileSize) {
            mConfigParam.filterFileSize = filterFileSize;
            return this;
        }

        /**
         * 设置文件类型
         *
         * @param fileTypes 文件类型数组
         */
        public Builder setFileTypes(String[] fileTypes) {
            // Stores the caller's array reference, not a copy.
            mConfigParam.fileTypes = fileTypes;
            return this;
        }

        public XFilePicker builder() {
            // If more than one target was set, the activity wins, then the framework fragment, and
            // the others are dropped; with none set, an XFilePicker with no target is returned and
            // its start() throws.
            if (mActivity != null) {
                return new XFilePicker(mActivity, mConfigParam);
            } else if (mFragment != null) {
                return new XFilePicker(mFragment, mConfigParam);
            } else {
                return new XFilePicker(mSupportFragment, mConfigParam);
            }
        }
    }
}
