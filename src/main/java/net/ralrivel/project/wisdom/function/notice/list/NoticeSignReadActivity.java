/*
 * Shows who has and has not signed or read one notice, taking the notice's resId and a needSign
 * flag from the launching intent. needSign chooses between sign and read wording for the title,
 * the two counts and the empty-list text. initData posts a single request for at most eight users
 * per group; handler then sets both counts and fills each grid, or shows its tip when the group is
 * empty. Tapping a user opens that user's contact detail, while tapping the eighth cell opens
 * NoticeSignReadMoreActivity for the full list of that group.
 */
package net.ralrivel.project.wisdom.function.notice.list;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.dictionary.BooleanEnum;
import net.ralrivel.project.wisdom.entity.NoticeSignReadDataEntity;
import net.ralrivel.project.wisdom.entity.NoticeSignReadEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.notice.list.adapter.NoticeSignReadAdapter;
import net.ralrivel.project.wisdom.function.team.ActivityContactDetail;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

/**
 * 功能：消息已签收人员界面（包括已签收和未签收人员列表前8人）
 */
public class NoticeSignReadActivity extends SubFragmentActivity implements View.OnClickListener {
    private TextView unSignReadNum;
    private TextView signReadNum;
    private GridView unSignReadGridView;
    private GridView signReadGridView;
    private TextView unSignReadTip;
    private TextView signReadTip;
    /**
     * Id of the notice from the launching intent; it is sent with the request and passed on to the
     * "more" screen.
     */
    private String resId;
    private NoticeSignReadAdapter mUnSignReadAdapter;
    private NoticeSignReadAdapter mSignReadAdapter;
    /**
     * Set from the "needSign" extra, defaulting to BooleanEnum.False; it is compared with
     * BooleanEnum.True both to choose texts and to pass along to the "more" screen.
     */
    private int needSign;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = getLayoutInflater().inflate(R.layout.activity_notice_sign_read, null);
        setContentView(contentView, false, false);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
        needSign = getIntent().getIntExtra("needSign",
                BooleanEnum.False.getValue());
        resId = getIntent().getStringExtra("resId");
        // The title uses the sign wording only when needSign equals BooleanEnum.True; any other
        // value gets the read wording, and both include the notice alias.
        mTitle.setText(needSign == BooleanEnum.True.getValue() ? appContext.getNoticeString(
                R.string.notice_sign_detail, appContext.getNoticeAlias())
                : appContext.getNoticeString(R.string.notice_read_detail, appContext.getNoticeAlias()));
        // The views must be looked up before initData, because the reply handler writes to them.
        initView();
        initData();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        unSignReadNum = (TextView) findViewById(R.id.activity_notice_sign_read_detail_unsignread_num);
        signReadNum = (TextView) findViewById(R.id.activity_notice_sign_read_detail_signread_num);
        unSignReadGridView = (GridView) findViewById(R.id.activity_notice_sign_read_detail_unsignread_gridview);
        signReadGridView = (GridView) findViewById(R.id.activity_notice_sign_read_detail_signread_gridview);
        unSignReadTip = (TextView) findViewById(R.id.activity_notice_sign_read_detail_unsignread_tip);
        signReadTip = (TextView) findViewById(R.id.activity_notice_sign_read_detail_signread_tip);
    }

    private void initData() {
        // The loading dialog opened here is closed by handler as soon as any message arrives.
        LoadingProgressDialog.showLoadingProgressDialog(this);
        Map<String, String> params = new HashMap<String, String>();
        // Asks the server for at most eight users per group, matching the eight-cell grids filled
        // by handler.
        params.put("limitNo", "8");
        params.put("resId", resId);
        // Vars.NOTICE_SIGN_READ_USER_LIST_REQUEST comes back in msg.arg1 and selects the matching case in the handler.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.NOTICE_SIGN_READ_USER_LIST_URI, "1.0", params, handler, Vars.NOTICE_SIGN_READ_USER_LIST_REQUEST, NoticeSignReadDataEntity.class);
    }

    /**
     * Handles the reply on the main thread: msg.arg2 other than 0 means failure with the error
     * text in msg.obj, otherwise msg.obj holds the NoticeSignReadDataEntity.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LoadingProgressDialog.cancelLoadingDialog();
            switch (msg.arg1) {
                case Vars.NOTICE_SIGN_READ_USER_LIST_REQUEST:
                    if (msg.arg2 != 0) {
                        String errorMessage = (String) msg.obj;
                        Toast.makeText(NoticeSignReadActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
                    } else {
                        // Any exception while filling the views, such as a null entity in msg.obj,
                        // is only printed; views not yet updated keep their earlier state.
                        try {
                            NoticeSignReadDataEntity signReadDataEntity = (NoticeSignReadDataEntity) msg.obj;

                            // Both counts are formatted into string resources that differ by
                            // needSign, e.g. the unsigned text when needSign is BooleanEnum.True
                            // and the unread text otherwise.
                            unSignReadNum.setText(needSign == BooleanEnum.True.getValue() ? String.format(NoticeSignReadActivity.this.getString(R.string.notice_sign_read_unsign), signReadDataEntity.getNotSignReadCount()) : String.format(NoticeSignReadActivity.this.getString(
                                    R.string.notice_sign_read_unread), signReadDataEntity.getNotSignReadCount()));
                            signReadNum.setText(needSign == BooleanEnum.True.getValue() ? String.format(NoticeSignReadActivity.this.getString(R.string.notice_sign_read_sign), signReadDataEntity.getSignReadCount()) : String.format(NoticeSignReadActivity.this.getString(
                                    R.string.notice_sign_read_read), signReadDataEntity.getSignReadCount()));

                            List<NoticeSignReadEntity> unSignReadList = signReadDataEntity.getNotSignReadUser();
                            if (null != unSignReadList && !unSignReadList.isEmpty()) {
                                List<NoticeSignReadEntity> temp = unSignReadList;
                                // The list is cut to eight on the client as well, so the grid
                                // never shows more than eight cells even if the server returns
                                // more.
                                if (unSignReadList.size() > 8) {
                                    temp = unSignReadList.subList(0, 8);
                                }
                                unSignReadTip.setVisibility(View.GONE);
                                unSignReadGridView.setVisibility(View.VISIBLE);
                                mUnSignReadAdapter = new NoticeSignReadAdapter(NoticeSignReadActivity.this,
                                        temp, new NoticeSignReadAdapter.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(int position) {
                                        Intent intent;
                                        // A tap opens the "more" screen only when it hits the last
                                        // cell and that cell is index 7; e.g. with eight users,
                                        // tapping index 7 opens the list of all unsigned users,
                                        // while with five users index 4 opens that user's contact
                                        // detail.
                                        if (position == mUnSignReadAdapter.getCount() - 1 && position == 7) {
                                            intent = new Intent(NoticeSignReadActivity.this, NoticeSignReadMoreActivity.class);
                                            intent.putExtra("resId", resId);
                                            intent.putExtra("needSign", needSign);
                                            // signReadFlag False tells the "more" screen to list
                                            // the unsigned or unread group.
                                            intent.putExtra("signReadFlag", BooleanEnum.False.getValue());
                                        } else {
                                            intent = new Intent(NoticeSignReadActivity.this, ActivityContactDetail.class);
                                            intent.putExtra("username", mUnSignReadAdapter.getDatas().get(position).getUsername());
                                        }
                                        startActivity(intent);
                                    }
                                });
                                unSignReadGridView.setAdapter(mUnSignReadAdapter);
                            } else {
                                // The unsigned tip keeps its layout text; only the signed tip
                                // below gets text that depends on needSign.
                                unSignReadTip.setVisibility(View.VISIBLE);
                                unSignReadGridView.setVisibility(View.GONE);
                            }

                            List<NoticeSignReadEntity> signReadList = signReadDataEntity.getSignReadUser();
                            if (null != signReadList && !signReadList.isEmpty()) {
                                List<NoticeSignReadEntity> temp = signReadList;
                                if (signReadList.size() > 8) {
                                    temp = signReadList.subList(0, 8);
                                }
                                signReadTip.setVisibility(View.GONE);
                                signReadGridView.setVisibility(View.VISIBLE);
                                mSignReadAdapter = new NoticeSignReadAdapter(NoticeSignReadActivity.this, temp, new NoticeSignReadAdapter.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(int position) {
                                        Intent intent;
                                        // Same rule as the unsigned grid: only index 7, when it is
                                        // the last cell, leads to the full list.
                                        if(position == mSignReadAdapter.getCount() -1 && position == 7){
                                            intent = new Intent(NoticeSignReadActivity.this, NoticeSignReadMoreActivity.class);
                                            intent.putExtra("resId", resId);
                                            intent.putExtra("needSign", needSign);
                                            // signReadFlag True selects the signed or read group
                                            // on the "more" screen.
                                            intent.putExtra("signReadFlag", BooleanEnum.True.getValue());
                                        } else {
                                            intent = new Intent(NoticeSignReadActivity.this, ActivityContactDetail.class);
                                            intent.putExtra("username", mSignReadAdapter.getDatas().get(position).getUsername());
                                        }
                                        startActivity(intent);
                                    }
                                });
                                signReadGridView.setAdapter(mSignReadAdapter);
                            } else {
                                signReadTip.setVisibility(View.VISIBLE);
                                // Chooses the "no one signed" or "no one read" message according
                                // to needSign.
                                signReadTip.setText(needSign == BooleanEnum.True.getValue() ? NoticeSignReadActivity.this.getString(R.string.notice_sign_read_no_one_sign) : NoticeSignReadActivity.this.getString(R.string.notice_sign_read_no_one_read));
                                signReadGridView.setVisibility(View.GONE);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        }

    };

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onClick(View arg0) {
        super.onClick(arg0);
    }
}
