/*
 * Shows an About screen with the current tenant's logo and name and the installed version name,
 * and lets the user check for a newer version. Tapping the version row opens a loading dialog and
 * posts an async request carrying app type "2" and the installed version name. The reply reaches
 * updateHandler, which closes the loading dialog and compares the returned version with
 * mCurrentVersionName. It then shows a forced update dialog, an optional one, or an up-to-date
 * toast. requestUpdateVersion writes mCurrentVersionName before sending, and the handler relies on
 * it.
 */
package net.ralrivel.project.wisdom.function.set;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

import net.ralrivel.project.corelib.utils.OpenTypeUtils;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.entity.ApkVersionEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.global.AppContext;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.WisdomApplication;
import net.ralrivel.project.wisdom.tenantmanager.TenantManager;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

/**
 * <关于><br/>
 */
public class SettingAboutStudyUp extends SubFragmentActivity implements View.OnClickListener
{
    private ImageView                mImgLogo;                 //logo
    private TextView                 mImgName;                 //logo 名称
    private TextView                 mNewVersionTxt;
    private TextView                 mVersionTxt;
    private RelativeLayout           mNewVersion;              //最新版本
    /**
     * Kept in a field so the dialog's listener and the click handler can dismiss it.
     */
    private VersionUpdateDialog      mUpdateDialog;
    private VersionUpdateDialog      mForceUpdateDialog;
    private String                   mPackageUrl;
    /**
     * Written by requestUpdateVersion just before each request; read by updateHandler when the
     * reply arrives.
     */
    private String                   mCurrentVersionName;      //当前项目版本名称

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_about_studyup);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
        setHeaderTitle("关于");
        initView();
    }

    private void initView()
    {
        mImgLogo = (ImageView)findViewById(R.id.img_logo);
        mVersionTxt = (TextView)findViewById(R.id.version_txt);
        mNewVersion = (RelativeLayout)findViewById(R.id.new_version_arrow_rel);
        mNewVersion.setOnClickListener(this);
        mNewVersionTxt = (TextView)findViewById(R.id.have_new_version_txt);
        mImgName = (TextView)findViewById(R.id.img_name_txt);
        TenantManager.getInstance().getCurrentTenantCode();
        //获取本地版本
        String versionName = "";
        try
        {
            versionName = getPackageManager().getPackageInfo(WisdomApplication.getInstance().getPackageName(), 0).versionName;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
            // On a failed package lookup the label falls back to "1.0" with the 版 suffix instead
            // of leaving the screen without a version.
            versionName = "1.0";
        }
        // Logo and name come from the current tenant, so the same screen shows each tenant's own
        // branding.
        mImgLogo.setImageResource(TenantManager.getInstance().getCurrentTenant().getTenantSettingAboutLogo());
        mImgName.setText(TenantManager.getInstance().getCurrentTenant().getTenantName());
        mVersionTxt.setText(versionName + "版");
    }

    @Override
    public void onClick(View v)
    {
        super.onClick(v);
        // The other two ids name buttons in the update dialog's layout (forceUpdateDialog finds
        // update_cannel_bt there); both of those branches act on mUpdateDialog.
        if (v.getId() == R.id.new_version_arrow_rel)
        {
            //请求APP最新版本升级地址

            requestUpdateVersion();

        }
        else if (v.getId() == R.id.update_sure_bt)
        {
            Uri uri = Uri.parse(mPackageUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
            mUpdateDialog.dismiss();
        }
        else if (v.getId() == R.id.update_cannel_bt)
        {
            mUpdateDialog.dismiss();
        }

    }

    private void requestUpdateVersion()
    {
        try
        {
            LoadingProgressDialog.showLoadingProgressDialog(SettingAboutStudyUp.this);
            Map<String, String> dataMap = new HashMap<String, String>();
            // The version name is read fresh on each check and kept in mCurrentVersionName,
            // because the handler compares against that field rather than the label text.
            PackageInfo info = getPackageManager().getPackageInfo(WisdomApplication.getInstance().getPackageName(), 0);
            mCurrentVersionName = info.versionName;
            dataMap.put("appType", "2");
            dataMap.put("versionCode", mCurrentVersionName);
            // Vars.APP_GETCURRENTVERSION_REQUEST tags this request, and the handler only acts on a message whose arg1 equals
            // it, so both must change together.
            WisdomHttpUtil.sendAsyncPostRequest(Urls.APP_GETCURRENTVERSION_URI, "1.0", dataMap, updateHandler, Vars.APP_GETCURRENTVERSION_REQUEST, ApkVersionEntity.class);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }

    }

    private Handler updateHandler = new Handler()
                                  {
                                      public void handleMessage(Message msg)
                                      {
                                          super.handleMessage(msg);
                                          // The loading dialog is closed before the switch, so it
                                          // closes whatever arg1 the message carries.
                                          LoadingProgressDialog.cancelLoadingDialog();
                                          switch (msg.arg1)
                                          {
                                              case Vars.APP_GETCURRENTVERSION_REQUEST:

                                                  try
                                                  {

                                                      final ApkVersionEntity entity = (ApkVersionEntity)msg.obj;
                                                      // Equal strings go straight to the toast, and the
                                                      // return leaves handleMessage at once. A reply with
                                                      // a null version code passes this test, since
                                                      // equals(null) is false, then throws inside
                                                      // compareVersionNames and lands in the catch.
                                                      if (entity == null || mCurrentVersionName.equals(entity.getVersionCode()))
                                                      {
                                                          Toast toast = Toast.makeText(WisdomApplication.getInstance(), "已是最新版本", Toast.LENGTH_SHORT);
                                                          toast.show();
                                                          return;
                                                      }
                                                      // Versions compare part by part as whole numbers: "1.9"
                                                      // against "1.10" gives 9 < 10, so an update is offered.
                                                      // A part that doesn't parse as a number throws, and the
                                                      // catch below reports up to date.
                                                      if (compareVersionNames(mCurrentVersionName, entity.getVersionCode()) < 0)
                                                      {

                                                          // Only a forceUpdate value of exactly 1 gives the
                                                          // forced dialog; any other value gives the optional
                                                          // one.
                                                          if (entity.getForceUpdate() == 1)
                                                          {
                                                              //强制更新
                                                              forceUpdateDialog(entity);
                                                          }
                                                          else
                                                          //用户可选择性更新 
                                                          {
                                                              updateAPKVersion(entity);
                                                          }
                                                          // The flag goes into AppContext only when a dialog
                                                          // was offered, not for up-to-date results.
                                                          AppContext.getInstance().setIsShowUpdate(true);
                                                      }
                                                      else
                                                      {
                                                          Toast toast = Toast.makeText(WisdomApplication.getInstance(), "已是最新版本", Toast.LENGTH_SHORT);
                                                          toast.show();
                                                      }

                                                  }
                                                  catch (Exception e)
                                                  {
                                                      // Any exception in this block, such as a reply
                                                      // object of another type failing the cast, ends in
                                                      // the same up-to-date toast.
                                                      Toast toast = Toast.makeText(WisdomApplication.getInstance(), "已是最新版本", Toast.LENGTH_SHORT);
                                                      toast.show();
                                                  }

                                                  break;
                                          }
                                      }
                                  };

    /**
     * Returns -1, 0 or 1 after comparing dot-separated parts as integers, treating missing
     * trailing parts as 0. Example: "2.0" against "2.0.1" matches 2 and 0, then 0 against 1 gives
     * -1; "1.2" against "1.2.0" gives 0.
     */
    private static int compareVersionNames(String a, String b)
    {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++)
        {
            int p = i < x.length ? Integer.parseInt(x[i].trim()) : 0;
            int q = i < y.length ? Integer.parseInt(y[i].trim()) : 0;
            if (p != q)
            {
                return p < q ? -1 : 1;
            }
        }
        return 0;
    }

    /**
     *  检查APP 版本更新需要
     * @param entity
     */
    private void updateAPKVersion(final ApkVersionEntity entity)
    {

        // No dialog is built once the activity is finishing, since the reply can arrive after the
        // user has left the screen.
        if (!isFinishing())
        {
            mUpdateDialog = new VersionUpdateDialog(this, R.style.New_Version_Dialog, entity);
            mUpdateDialog.show();
            // Made non-cancelable after show, so back and outside taps don't close it; only the
            // listener's update or close dismisses it.
            mUpdateDialog.setCancelable(false);
            mUpdateDialog.setCanceledOnTouchOutside(false);
            mUpdateDialog.setOnChooseListener(new VersionUpdateDialog.OnChooseListener()
            {
                @Override
                public void update()
                {
                    mUpdateDialog.dismiss();
                    // Dismisses first, then hands the reply's package URL to
                    // OpenTypeUtils.openWebpage.
                    OpenTypeUtils.openWebpage(SettingAboutStudyUp.this, entity.getPackageUrl());
                }

                @Override
                public void close()
                {
                    mUpdateDialog.dismiss();
                }
            });

        }
    }

    private void forceUpdateDialog(final ApkVersionEntity entity)
    {

        // Unlike the optional dialog, the cancel flags are set before show, and update doesn't
        // dismiss. The dialog stays up after the download page opens, and close does nothing.
        mForceUpdateDialog = new VersionUpdateDialog(this, R.style.New_Version_Dialog, entity);
        mForceUpdateDialog.setCancelable(false);
        mForceUpdateDialog.setCanceledOnTouchOutside(false);
        mForceUpdateDialog.show();
        mForceUpdateDialog.setOnChooseListener(new VersionUpdateDialog.OnChooseListener()
        {
            @Override
            public void update()
            {
                OpenTypeUtils.openWebpage(SettingAboutStudyUp.this, entity.getPackageUrl());
            }

            @Override
            public void close()
            {
                return;
            }
        });
        // Hiding the cancel button and showing the forced-update text leaves update as the only
        // visible choice.
        ImageButton mCannelBt = (ImageButton)mForceUpdateDialog.findViewById(R.id.update_cannel_bt);
        mCannelBt.setVisibility(View.GONE);
        TextView mForceUpdateTxt = (TextView)mForceUpdateDialog.findViewById(R.id.version_update_force_txt);
        mForceUpdateTxt.setVisibility(View.VISIBLE);
    }
}
