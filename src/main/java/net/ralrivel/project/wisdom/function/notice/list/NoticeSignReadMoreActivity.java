/*
 * Shows, in a grid, the full list of users who have or have not read (or signed for) one notice.
 * onCreate reads three intent extras, sets a provisional title and sends one asynchronous POST.
 * The handler field receives the reply, replaces the title with a string that includes a count,
 * and installs an adapter whose item taps open the contact detail screen for that row's username.
 * signReadFlag and needSign are set once in onCreate and read again by the handler, so they must
 * be read from the intent before initData sends the request.
 */
package net.ralrivel.project.wisdom.function.notice.list;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.GridView;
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
import net.ralrivel.project.wisdom.function.notice.list.adapter.NoticeSignReadMoreAdapter;
import net.ralrivel.project.wisdom.function.team.ActivityContactDetail;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

/*
 * 描述：公告已读未读查看全部页面类
 */
public class NoticeSignReadMoreActivity extends SubFragmentActivity implements View.OnClickListener {


    private GridView signReadMoreGridView;//已读未读
    private NoticeSignReadMoreAdapter signReadMoreAdapter;//适配器


    /**
     * Chooses which half of the reply is shown: True picks the read or signed user list, False the
     * unread or unsigned one; it is also sent to the server as a request parameter.
     */
    private int  signReadFlag;
    /**
     * Only chooses wording: sign-for labels when True, read labels otherwise; it does not change
     * the request.
     */
    private int  needSign;
    /**
     * Identifies the notice and is passed through unchanged as a request parameter; it is null
     * when the extra is absent.
     */
    private String resId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(getLayoutInflater()
                .inflate(R.layout.activity_notice_sign_read_more, null), false, false);
        this.setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE,
                View.GONE, View.GONE);
        // 取intent数据
        needSign=getIntent().getIntExtra("needSign", BooleanEnum.False.getValue());
        signReadFlag = getIntent().getIntExtra("signReadFlag", BooleanEnum.False.getValue());
        resId = getIntent().getStringExtra("resId");

        // This title is provisional and is shown while loading; a successful reply replaces it
        // with a counted string, while an error reply or a parse failure leaves it in place.
        if (needSign==BooleanEnum.True.getValue()) {
            mTitle.setText( signReadFlag == BooleanEnum.True.getValue() ? "已签收" : "未签收");
        } else {
            mTitle.setText( signReadFlag == BooleanEnum.True.getValue() ? "已读" : "未读");
        }

        // The grid must be found before initData runs, because the handler sets its adapter when
        // the reply arrives.
        signReadMoreGridView = (GridView) this.findViewById(R.id.activity_notice_sign_read_more_signread_gridview);
        initData();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The dialog shown here is closed at the top of handleMessage, whether the reply is a
        // success or an error.
        LoadingProgressDialog.showLoadingProgressDialog(NoticeSignReadMoreActivity.this);
        Map<String, String> parameters = new HashMap<String, String>();
        // The flag is sent as its decimal text, built by string concatenation.
        parameters.put("signReadFlag", signReadFlag+"");
        parameters.put("resId", resId);
        // Vars.NOTICE_SIGN_READ_USER_LIST_REQUEST is the request code. It comes back in msg.arg1 and must equal the case label in
        // the handler, or the reply is ignored. A successful reply is parsed into
        // NoticeSignReadDataEntity.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.NOTICE_SIGN_READ_USER_LIST_URI, "1.0", parameters, handler, Vars.NOTICE_SIGN_READ_USER_LIST_REQUEST, NoticeSignReadDataEntity.class);

    }

    /**
     * 数据回来的方法
     */

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The dialog is cancelled before arg1 is checked, so a message carrying any request
            // code closes it.
            LoadingProgressDialog.cancelLoadingDialog();
            switch (msg.arg1) {
                case Vars.NOTICE_SIGN_READ_USER_LIST_REQUEST:
                    // A nonzero arg2 marks a failure; obj then holds the error text, which is
                    // shown in a toast, and the title and grid are left unchanged.
                    if (msg.arg2 != 0) {
                        String error = (String) msg.obj;
                        Toast.makeText(NoticeSignReadMoreActivity.this, error, Toast.LENGTH_SHORT).show();
                    } else {
                        try {
                            // On success obj is the parsed entity; a wrong type or a null data
                            // object throws inside this try, and the catch only prints the stack
                            // trace, leaving the provisional title and an empty grid.
                            NoticeSignReadDataEntity data=(NoticeSignReadDataEntity)msg.obj;

                            // A flag value that is neither True nor False matches neither branch,
                            // so the reply changes nothing on screen.
                            if (signReadFlag==BooleanEnum.True.getValue()) {
                                List<NoticeSignReadEntity> mDatas = data.getSignReadUser();
                                int listCount = data.getSignReadCount();

                                if(needSign==BooleanEnum.True.getValue()){
                                    // The title uses the count reported by the server, not
                                    // mDatas.size(), so the number shown can differ from the
                                    // number of cells.
                                    mTitle.setText( String.format(getString(R.string.notice_sign_read_sign), listCount));
                                }else{
                                    mTitle.setText( String.format(getString(R.string.notice_sign_read_read), listCount));
                                }

                                // A null or empty list leaves the grid without an adapter, but the
                                // title still shows the count.
                                if (mDatas != null && !mDatas.isEmpty()) {
                                    signReadMoreAdapter = new NoticeSignReadMoreAdapter(NoticeSignReadMoreActivity.this, mDatas, new NoticeSignReadMoreAdapter.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(int position) {
                                            Intent temp = new Intent(NoticeSignReadMoreActivity.this, ActivityContactDetail.class);
                                            // The row is looked up through the adapter's current
                                            // data, so position indexes exactly what the grid
                                            // displays.
                                            temp.putExtra("username", NoticeSignReadMoreActivity.this.signReadMoreAdapter.getDatas().get(position).getUsername());
                                            startActivity(temp);
                                        }
                                    });
                                    signReadMoreGridView.setAdapter(signReadMoreAdapter);
                                }
                            } else if (signReadFlag==BooleanEnum.False.getValue()) {
                                // Mirrors the read branch, using the unread or unsigned list and
                                // its count, and the matching title strings.
                                List<NoticeSignReadEntity> mDatas = data.getNotSignReadUser();
                                int listCount=data.getNotSignReadCount();

                                if(needSign==BooleanEnum.True.getValue()){
                                    mTitle.setText( String.format(getString(R.string.notice_sign_read_unsign), listCount));
                                }else{
                                    mTitle.setText( String.format(getString(R.string.notice_sign_read_unread), listCount));
                                }

                                if (mDatas != null && !mDatas.isEmpty()) {
                                    signReadMoreAdapter = new NoticeSignReadMoreAdapter(NoticeSignReadMoreActivity.this, mDatas, new NoticeSignReadMoreAdapter.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(int position) {
                                            Intent temp = new Intent(NoticeSignReadMoreActivity.this, ActivityContactDetail.class);
                                            temp.putExtra("username", NoticeSignReadMoreActivity.this.signReadMoreAdapter.getDatas().get(position).getUsername());
                                            startActivity(temp);
                                        }
                                    });
                                    signReadMoreGridView.setAdapter(signReadMoreAdapter);
                                }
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
    public void onClick(View v) {
        super.onClick(v);
    }

}
