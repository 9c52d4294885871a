/*
 * Shows the details of one honor certificate. onCreate sets the layout, binds the views, copies
 * the request keys from the launching Intent into fields, and then posts them to the honor detail
 * endpoint while a loading dialog is shown. The reply comes back through handleMessage on the
 * activity handler. handleMessage closes the dialog and, for this request's tag, either shows the
 * error text in a toast or fills the text views and loads the certificate image with rounded
 * corners.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.myhonor;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.HashMap;
import java.util.Map;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.corelib.widget.NewAsyncImageLoader;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.IActivityHandleMessage;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.entity.HonorDetailEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.WisdomApplication;
import net.ralrivel.project.wisdom.widget.CutRoundImageView;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

public class HonorDetailActivity extends SubFragmentActivity implements IActivityHandleMessage {

    @BindView(R.id.iv_my_honor_detail)
    ImageView             mHonorIv;
    @BindView(R.id.tv_my_honor_detail_name)
    TextView              mHonorNameTv;
    @BindView(R.id.tv_my_honor_detail_time)
    TextView              mHonorTimeTv;
    @BindView(R.id.tv_my_honor_detail_active_name)
    TextView              mActiveNameTv;
    @BindView(R.id.tv_my_honor_detail_active_time)
    TextView              mActiveTimeTv;
    @BindView(R.id.tv_my_honor_detail_level)
    TextView              mHonorLevelTv;
    @BindView(R.id.tv_my_honor_detail_score)
    TextView              mHonorScoreTv;

    private String        mCertificateName;
    /**
     * These "" defaults last only until initCreateView runs. getStringExtra returns null for a
     * missing extra, so from then on each of these fields may be null.
     */
    private String        mActivityId                       = "";
    private String        mExtraActivityUserCertificateId   = "";
    private String        mCertificateLevelCode             = "";
    private int           mIsTeam;
    private String        mUserActivityScoreDetailId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_honor_detail);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE, View.GONE);
        setHeaderTitle(getString(R.string.my_honor_detail));

        // This must come after setContentView, because binding looks the views up in the layout
        // that was just set.
        ButterKnife.bind(this);
        initCreateView();
        // initCreateView must run first, because loadData reads the ids that it copies out of the
        // Intent.
        loadData(this.mIsTeam);
    }

    /**
     * 加载数据
     */
    private void loadData(int isTeam) {
        // The POST body is built from the fields set in initCreateView, so a value here is null
        // when the launching Intent lacked that extra.
        Map<String, String> requestDataMap =
            new HashMap<>();
        requestDataMap.put("userId", getCurrentUserId());
        requestDataMap.put("activityId", mActivityId);
        requestDataMap.put("certificateLevelCode", mCertificateLevelCode);
        requestDataMap.put("extraActivityUserCertificateId", mExtraActivityUserCertificateId);
        LoadingProgressDialog.showLoadingProgressDialog(this);
        // Vars.HONOR_DETAIL_REQUEST tags this request. It must equal the value handleMessage compares msg.arg1
        // against, or the reply is ignored.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.HONOR_DETAIL_URI, "1.0", requestDataMap, getActivityHandler(this),
            Vars.HONOR_DETAIL_REQUEST, HonorDetailEntity.class);
    }

    /**
     * 初始化组件
     */
    private void initCreateView() {
        mActivityId = getIntent().getStringExtra("activityId");
        mIsTeam = getIntent().getIntExtra("isTeam", 0);
        mUserActivityScoreDetailId = getIntent().getStringExtra("userActivityScoreDetailId");
        mExtraActivityUserCertificateId = getIntent().getStringExtra("extraActivityUserCertificateId");
        mCertificateLevelCode = getIntent().getStringExtra("certificateLevelCode");
    }

    @Override
    public void handleMessage(Message msg, Activity activity) {
        LoadingProgressDialog.cancelLoadingDialog();
        if (msg.arg1 == Vars.HONOR_DETAIL_REQUEST) {
            honorDetailRequest(msg);
        }
    }

    private void honorDetailRequest(Message msg) {
        // A non-zero arg2 marks a failed request, and obj then holds the message text shown in the
        // toast. When arg2 is zero, obj holds the parsed HonorDetailEntity.
        if (msg.arg2 != 0) {
            Toast.makeText(this, (String)msg.obj, Toast.LENGTH_SHORT).show();
        } else {
            try {
                HonorDetailEntity mHonorDetailEntity = (HonorDetailEntity)msg.obj;
                // A null body leaves every view as it was.
                if (mHonorDetailEntity == null) {
                    return;
                }
                mHonorNameTv.setText(mHonorDetailEntity.getCertificateName());
                mHonorTimeTv.setText("获奖时间：" + mHonorDetailEntity.getCetificateDate());
                mActiveNameTv.setText(mHonorDetailEntity.getActivityName());
                mActiveTimeTv.setText(mHonorDetailEntity.getStartTime() + "-" + mHonorDetailEntity.getEndTime());
                mHonorLevelTv.setText(mHonorDetailEntity.getCertificateLevelName());
                // Appending "" passes a CharSequence, so setText never treats the score as a
                // string resource id.
                mHonorScoreTv.setText(mHonorDetailEntity.getScore() + "");

                if (StringUtil.isNotEmpty(mHonorDetailEntity.getCertificateUrl())) {
                    // The URL is stored as the view's tag so that the callback can check the image
                    // still belongs to this view.
                    mHonorIv.setTag(mHonorDetailEntity.getCertificateUrl());
                    NewAsyncImageLoader.getInstance().loadDrawable(WisdomApplication.getInstance(),
                    		mHonorDetailEntity.getCertificateUrl(), 
                        mHonorIv, getResources().getDrawable(R.mipmap.activity_default),
                        new NewAsyncImageLoader.ImageCallback() {
                            @Override
                            public void imageLoaded(Drawable imageDrawable, String imageUrl, ImageView imageViewByTag) {
                                // The loaded image is drawn with corner radius 10 only when a
                                // drawable arrived and the view's tag still equals its URL. In
                                // every other case, such as a failed download, the default picture
                                // is drawn with radius 20.
                                if (imageDrawable != null && imageUrl.equals(imageViewByTag.getTag())) {
                                    imageViewByTag.setImageBitmap(CutRoundImageView.toRoundCornerImage(
                                        CutRoundImageView.drawable2Bitmap(imageDrawable),10));
                                } else {
                                    imageViewByTag.setImageBitmap(CutRoundImageView.toRoundCornerImage(
                                        BitmapFactory.decodeResource(getResources(), R.mipmap.activity_default),20));
                                }
                            }
                        });
                } else {
                    // When there is no URL, the default picture is drawn at once with radius 10
                    // and no load is started.
                    mHonorIv.setImageBitmap(CutRoundImageView.toRoundCornerImage(
                        BitmapFactory.decodeResource(getResources(), R.mipmap.activity_default),10));
                }
            } catch (Exception e) {
                // Any failure while filling the views, such as obj being of another type, is only
                // logged, and the screen keeps whatever it already showed.
                e.printStackTrace();
            }

        }
    }
}
