/*
 * Downloads a file, then hands it to another app through a view Intent carrying the MIME type for
 * its kind. openFile starts the download and, on the completion message, calls open. open checks
 * the path, picks an Intent builder by the numeric file type, and turns a missing handler app into
 * a toast. Most builders wrap the path on Android 7.0 and later as a FileProvider content URI with
 * read permission granted, and before that as a plain file URI.
 */
package net.ralrivel.project.wisdom.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import java.io.File;

import net.ralrivel.project.corelib.utils.DownLoadFileUtil;
import net.ralrivel.project.corelib.utils.HttpDownLoadUtil;
import net.ralrivel.project.wisdom.dictionary.FileTypeEnum;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;

/**
 * <p>Description: 打开本地文件工具类</p>
 */
public class OpenFilesUtil {

    /**
     * 下载url上的文件至本地，并用对应的文件打开方式打开下载下来的文件
     */
    public static void openFile(final Context context, String fileDirectory, String fileUrl, String fileName, final int fileType) {
        // new Handler() binds to the looper of the calling thread, so openFile must be called from
        // a thread that has one, usually the main thread. The callback runs there, so its toasts
        // and the startActivity in open run on that thread.
        DownLoadFileUtil.downLoad(fileUrl, fileDirectory, fileName, new Handler() {
            @Override
            public void handleMessage(Message message) {
                super.handleMessage(message);
                // The loading dialog is dismissed for every message, before its kind or result is
                // checked.
                LoadingProgressDialog.cancelLoadingDialog();
                // 下载完成的消息标识
                if (message.arg1 == HttpDownLoadUtil.DOWNLOAD_RESULT) {
                    if (message.arg2 == -1) {
                        Toast.makeText(context, "文件加载失败，请稍后重试！", Toast.LENGTH_LONG).show();
                    } else {
                        // On success obj carries the local path of the downloaded file as a
                        // String.
                        String filePath = (String) message.obj;
                        open(context, filePath, fileType);
                    }
                }
            }
        });
    }

    /**
     * 根据不同的文件类型调用对应的打开方式
     */
    public static void open(final Context context, String filePath, int fileType) {
        // 文件地址是否为空
        if (filePath != null && !"".equals(filePath)) {
            File file = new File(filePath);
            // 文件是否存在
            if (file.exists()) {
                // Each branch catches the exception startActivity throws when no installed app
                // handles the MIME type and shows a toast instead. Each pair of related types,
                // such as doc and docx, shares one builder.
                if (fileType == FileTypeEnum.Doc.getValue() || fileType == FileTypeEnum.Docx.getValue()) {
                    // 如果文件类型为：doc或者docx
                    try {
                        context.startActivity(getLocalWordFileIntent(context, filePath));
                    } catch (Exception e) {
                        Toast.makeText(context, "没有找到打开该文件的应用程序", Toast.LENGTH_SHORT).show();
                    }
                } else if (fileType == FileTypeEnum.Ppt.getValue() || fileType == FileTypeEnum.Pptx.getValue()) {
                    // 如果文件类型为：ppt或者pptx
                    try {
                        context.startActivity(getLocalPPTFileIntent(context, filePath));
                    } catch (Exception e) {
                        Toast.makeText(context, "没有找到打开该文件的应用程序", Toast.LENGTH_SHORT).show();
                    }
                } else if (fileType == FileTypeEnum.Xls.getValue() || fileType == FileTypeEnum.Xlsx.getValue()) {
                    // 如果文件类型为：xls或者xlsx
                    try {
                        context.startActivity(getLocalExcelFileIntent(context, filePath));
                    } catch (Exception e) {
                        Toast.makeText(context, "没有找到打开该文件的应用程序", Toast.LENGTH_SHORT).show();
                    }
                } else if (fileType == FileTypeEnum.Txt.getValue()) {
                    // 如果文件类型为：txt
                    try {
                        context.startActivity(getLocalTextFileIntent(context, filePath));
                    } catch (Exception e) {
                        Toast.makeText(context, "没有找到打开该文件的应用程序", Toast.LENGTH_SHORT).show();
                    }
                } else if (fileType == FileTypeEnum.Pdf.getValue()) {
                    // 如果文件类型为：pdf
                    try {
                        context.startActivity(getLocalPdfFileIntent(context, filePath));
                    } catch (Exception e) {
                        Toast.makeText(context, "没有找到打开该文件的应用程序", Toast.LENGTH_SHORT).show();
                    }
                } else if (fileType == FileTypeEnum.Png.getValue() || fileType == FileTypeEnum.Jpg.getValue() || fileType == FileTypeEnum.Jpeg.getValue()) {
                    // 如果文件类型为：png或者jpg或者jpeg
                    try {
                        context.startActivity(getLocalImageFileIntent(context, filePath));
                    } catch (Exception e) {
                        Toast.makeText(context, "没有找到打开该文件的应用程序", Toast.LENGTH_SHORT).show();
                    }
                } else {// 暂不支持该类型
                    // Only the type groups above are dispatched; any other value ends here,
                    // including kinds that the audio, video, html, chm and apk builders cover.
                    Toast.makeText(context, "暂不支持该文件类型或没有找到打开该文件的应用程序", Toast.LENGTH_SHORT).show();
                }
            } else {
                // A path that does not exist and, below, a null or empty path give the same
                // preview-failure toast.
                Toast.makeText(context, "文件预览失败，请稍后重试！", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(context, "文件预览失败，请稍后重试！", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * 安卓系统打开html文件的方法
     */
    public static Intent getLocalHtmlFileIntent(Context context, String path) {
        File fileIcon = new File(path);
        Uri url = Uri.parse(fileIcon.toString());
        Uri uri = url.buildUpon().encodedAuthority("com.android.htmlfileprovider").scheme("content").encodedPath(fileIcon.toString()).build();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "text/html");
        return intent;
    }

    /**
     * 安卓系统打开image文件的方法
     */
    public static Intent getLocalImageFileIntent(Context context, String path) {
        File fileIcon = new File(path);
        Uri url = null;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // CATEGORY_DEFAULT matches activities that declare it. FLAG_ACTIVITY_NEW_TASK lets the
        // Intent start from a non-Activity context such as the application.
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            url = FileProvider.getUriForFile(context, context.getApplicationInfo().packageName + ".fileprovider", fileIcon);
            // The receiving app needs this grant to read the content URI; the file URI below needs
            // none.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            url = Uri.fromFile(fileIcon);
        }

        intent.setDataAndType(url, "image/*");
        return intent;
    }

    /**
     * 安卓系统打开pdf文件的方法
     */
    public static Intent getLocalPdfFileIntent(Context context, String path) {
        File fileIcon = new File(path);
        Uri url = null;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            url = FileProvider.getUriForFile(context, context.getApplicationInfo().packageName + ".fileprovider", fileIcon);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            url = Uri.fromFile(fileIcon);
        }

        // Same URI and flag steps as the image builder; only the MIME type differs.
        intent.setDataAndType(url, "application/pdf");
        return intent;
    }

    /**
     * 安卓系统打开text文件的方法
     */
    public static Intent getLocalTextFileIntent(Context context, String path) {
        File fileIcon = new File(path);
        Uri url = null;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            url = FileProvider.getUriForFile(context, context.getApplicationInfo().packageName + ".fileprovider", fileIcon);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            url = Uri.fromFile(fileIcon);
        }

        // Same steps again, with text/plain so plain-text viewers can offer to open the file.
        intent.setDataAndType(url, "text/plain");
        return intent;
    }

    /**
     * 安卓系统打开音频文件的方法
     */
    public static Intent getAudioFileIntent(Context context, String path) {
        File fileIcon = new File(path);
        Uri url = null;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Audio and video intents use CLEAR_TOP instead of NEW_TASK and add no default category.
        // They also attach the 'oneshot' and 'configchange' extras, both 0, for whichever player
        // receives them.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("oneshot", 0);
        intent.putExtra("configchange", 0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            url = FileProvider.getUriForFile(context, context.getApplicationInfo().packageName + ".fileprovider", fileIcon);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            url = Uri.fromFile(fileIcon);
        }

        intent.setDataAndType(url, "audio/*");
        return intent;
    }

    /**
     * 安卓系统打开视频文件的方法
     */
    public static Intent getVideoFileIntent(Context context, String path) {
        File fileIcon = new File(path);
        Uri url = null;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("oneshot", 0);
        intent.putExtra("configchange", 0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            url = FileProvider.getUriForFile(context, context.getApplicationInfo().packageName + ".fileprovider", fileIcon);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            url = Uri.fromFile(fileIcon);
        }

        intent.setDataAndType(url, "video/*");
        return intent;
    }

    public static Intent getChmFileIntent(Context context, String path) {
        File fileIcon = new File(path);
        Uri url = null;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            url = FileProvider.getUriForFile(context, context.getApplicationInfo().packageName + ".fileprovider", fileIcon);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            url = Uri.fromFile(fileIcon);
        }

        // Follows the image builder pattern with the chm MIME type.
        intent.setDataAndType(url, "application/x-chm");
        return intent;
    }

    /**
     * 安卓系统打开word文件的方法
     */
    public static Intent getLocalWordFileIntent(Context context, String path) {
        File fileIcon = new File(path);
        Uri url = null;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            url = FileProvider.getUriForFile(context, context.getApplicationInfo().packageName + ".fileprovider", fileIcon);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            url = Uri.fromFile(fileIcon);
        }

        // docx files dispatched by open are sent with this doc MIME type too.
        intent.setDataAndType(url, "application/msword");
        return intent;
    }

    /**
     * 安卓系统打开excel文件的方法
     */
    public static Intent getLocalExcelFileIntent(Context context, String path) {
        File fileIcon = new File(path);
        Uri url = null;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            url = FileProvider.getUriForFile(context, context.getApplicationInfo().packageName + ".fileprovider", fileIcon);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            url = Uri.fromFile(fileIcon);
        }

        // open uses this for both xls and xlsx.
        intent.setDataAndType(url, "application/vnd.ms-excel");
        return intent;
    }

    /**
     * 安卓系统打开ppt文件的方法
     */
    public static Intent getLocalPPTFileIntent(Context context, String path) {
        File fileIcon = new File(path);
        Uri url = null;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            url = FileProvider.getUriForFile(context, context.getApplicationInfo().packageName + ".fileprovider", fileIcon);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            url = Uri.fromFile(fileIcon);
        }

        // open uses this for both ppt and pptx.
        intent.setDataAndType(url, "application/vnd.ms-powerpoint");
        return intent;
    }

    /**
     * 安卓系统打开apk文件的方法
     */
    public static Intent getApkFileIntent(Context context, String path) {
        File fileIcon = new File(path);
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        Uri url = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            url = FileProvider.getUriForFile(context, context.getApplicationInfo().packageName + ".fileprovider", fileIcon);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            url = Uri.fromFile(fileIcon);
        }

        // The package-archive type lets the system package installer offer to handle the Intent.
        // The action is set after construction, and unlike most builders no default category is
        // added.
        intent.setDataAndType(url, "application/vnd.android.package-archive");
        return intent;
    }

}
