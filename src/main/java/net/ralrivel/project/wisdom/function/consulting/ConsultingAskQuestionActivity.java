/*
 * Screen for composing a consulting question. It loads a page of question categories, lets the
 * user pick up to three of them or create a new one, collects a title and a description written on
 * a separate screen, and posts the question. Every request goes through WisdomHttpUtil with
 * mHandler and a request id, and mHandler dispatches each reply. A category page rebuilds the tag
 * lists, a new category code joins the selection, and a saved question closes the screen. The
 * selection in mCheckData is kept when pages change, so each loaded page is marked against it
 * before its tags are drawn.
 */
package net.ralrivel.project.wisdom.function.consulting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.entity.CommonEntity;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.entity.ConsultingAskQuestionEntity;
import net.ralrivel.project.wisdom.entity.ConsultingAskQuestionInfoEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.teacher.common.NewProblemDialog;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.widget.flowlayout.FlowLayout;
import net.ralrivel.project.wisdom.widget.flowlayout.TagAdapter;
import net.ralrivel.project.wisdom.widget.flowlayout.TagFlowLayout;
import net.ralrivel.project.wisdom.function.common.Vars;

/**
 * 咨询提问页面
 */
public class ConsultingAskQuestionActivity extends SubFragmentActivity {
    private TagAdapter mUnCheckAdapter;
    private TagAdapter mCheckAdapter;
    /**
     * Categories the user has picked, newest first. The UI keeps this at three or fewer, and it is
     * not cleared when another page of categories loads, so a selection can span pages.
     */
    private List<ConsultingAskQuestionInfoEntity> mCheckData = new ArrayList<ConsultingAskQuestionInfoEntity>();

    /**
     * Last category page reply. Its list backs the unchecked tag layout and is replaced on each
     * reload.
     */
    private ConsultingAskQuestionEntity mAskQuestionEntity;
    private TagFlowLayout mTypeCheck;
    private TagFlowLayout mTypeUnCheck;
    private TextView mTypeUpdate;
    private TextView mTypeAdd;
    private EditText mQuestionTitle;
    private TextView mQuestionContent;
    /**
     * Page number sent with the next category request; the first load resets it to 1.
     */
    private int mShowPagerNumber = 1;
    /**
     * Description text returned by the editor screen; empty until that screen returns one.
     */
    private String mQuestionContentText = "";
    /**
     * Name typed into the new-category dialog. It is read again when the save reply arrives, to
     * label the new tag.
     */
    private String mQuestionAddNewType = "";
    private RelativeLayout mRlParentQuestionContent;
    /**
     * pageNo from the last category reply, or 0 until a reply arrives; "换一批" requests this page.
     */
    private int mPagerCount = 0;
    private ImageView mTypeAddIv;
    /**
     * Created while the activity is built on the main thread, so replies are handled there and may
     * touch views. arg1 carries the request id, arg2 of 0 takes the success branch, and obj holds
     * either the parsed result or an error message.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                if (msg.arg2 == 0) {
                    switch (msg.arg1) {
                        case Vars.CAREER_QUIZ_CATEGORY_LIST_REQUEST: // 问题分类列表
                            mAskQuestionEntity = (ConsultingAskQuestionEntity) msg.obj;
                            initData();
                            break;
                        case Vars.CAREER_QUIZ_CATEGORY_SAVE_REQUEST: // 新增问题分类
                            // For the save request, obj is the server's code for the new category,
                            // which becomes the code of the new tag.
                            String typeCode = String.valueOf(msg.obj);
                            addNewQuestionType(typeCode);
                            break;

                        case Vars.CAREER_QUIZ_SAVE_REQUEST: // 提交问题
                            finish();
                            break;
                    }
                } else {
                    Toast.makeText(ConsultingAskQuestionActivity.this, String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(ConsultingAskQuestionActivity.this, String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
            }
            // Runs after every reply, success or not, to close the loading dialog opened by the
            // sending method.
            LoadingProgressDialog.cancelLoadingDialog();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consulting_ask_question);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.VISIBLE);
        setHeaderTitle(getResources().getString(R.string.consulting_question));
        getRightBtn().setText(getResources().getString(R.string.consulting_ask_question_title_submit));
        getRightBtn().setTextColor(getResources().getColor(R.color.black_normal));
        getRightBtn().setTextSize(16);
        initView();
        // The first load always asks for page 1.
        getMyQuestionData(false);
    }

    /**
     * 获取我的问题分类列表
     */
    private void getMyQuestionData(boolean isUpdate) {
        LoadingProgressDialog.showLoadingProgressDialog(this);
        Map<String, String> map = new HashMap<String, String>();
        // When "换一批" is tapped, the request uses the pageNo of the last reply, so a reply with
        // pageNo 2 makes the next tap ask for page 2. Before any reply (mPagerCount 0), the
        // current page number is kept.
        if (isUpdate) {//如果点击换一批
            if (mPagerCount != 0) {
                mShowPagerNumber = mPagerCount;
            }
        } else {
            mShowPagerNumber = 1;
        }
        map.put("pageNo", String.valueOf(mShowPagerNumber));
        map.put("userId", getCurrentUserId());

        // The reply is parsed into ConsultingAskQuestionEntity and reaches mHandler as
        // CAREER_QUIZ_CATEGORY_LIST_REQUEST.
        WisdomHttpUtil.sendAsyncPostRequest(
                Urls.CAREER_QUIZ_CATEGORY_LIST_URI,
                "1.0",
                map,
                mHandler,
                Vars.CAREER_QUIZ_CATEGORY_LIST_REQUEST,
                ConsultingAskQuestionEntity.class);
    }

    /**
     * 添加新的问题分类
     */
    private void sendNewQuestionTypeData() {
        LoadingProgressDialog.showLoadingProgressDialog(this);
        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", getCurrentUserId());
        // The name comes from dialog input that addTypeData has already checked for 2 to 20
        // characters.
        map.put("name", mQuestionAddNewType);

        WisdomHttpUtil.sendAsyncPostRequest(
                Urls.CAREER_QUIZ_CATEGORY_SAVE_URI,
                "1.0",
                map,
                mHandler,
                Vars.CAREER_QUIZ_CATEGORY_SAVE_REQUEST,
                new TypeToken<String>() {
                });
    }

    /**
     * 提交新问题
     */
    private void sendNewQuestionData(String questionTitle, String questionDescribe, String type) {
        LoadingProgressDialog.showLoadingProgressDialog(this);
        Map<String, String> map = new HashMap<String, String>();
        map.put("studentId", getCurrentUserId());
        map.put("title", questionTitle);
        map.put("description", questionDescribe);
        // type is the comma-separated list of category codes built by getAskQuestionData.
        map.put("quizCategoryCode", type);
        WisdomHttpUtil.sendAsyncPostRequest(
                Urls.CAREER_QUIZ_SAVE_URI,
                "1.0",
                map,
                mHandler,
                Vars.CAREER_QUIZ_SAVE_REQUEST,
                CommonEntity.class);
    }

    //校验输入并提交问题
    private void getAskQuestionData() {
        String questionTitle = mQuestionTitle.getText().toString();
        // The title must be 1 to 30 characters, and the description at most 500 (it may be empty).
        // No more than three categories may be chosen.
        if (questionTitle.length() > 30 || "".equals(questionTitle)) {//标题不为空
            //长度限制
            Toast.makeText(this, getResources().getString(R.string.consulting_add_question_content_title_text), Toast.LENGTH_SHORT).show();
        } else if (mQuestionContentText.length() > 500) {
            Toast.makeText(this, getResources().getString(R.string.consulting_add_question_content_text), Toast.LENGTH_SHORT).show();
        } else if (mCheckData.size() > 3) { //最多只能选三个问题分类
            Toast.makeText(this, getResources().getString(R.string.consulting_invite_teacher_most_type_toast), Toast.LENGTH_SHORT).show();
        } else {
            // Codes are joined with commas and no trailing comma, so codes A, B, C give "A,B,C".
            // An empty selection gives an empty string.
            StringBuilder typeSb = new StringBuilder();
            for (int i = 0; i < mCheckData.size(); i++) {
                if (i == mCheckData.size() - 1) {
                    typeSb.append(mCheckData.get(i).getCode());
                } else {
                    typeSb.append(mCheckData.get(i).getCode() + ",");
                }
            }
            sendNewQuestionData(questionTitle, mQuestionContentText, String.valueOf(typeSb));
        }
    }

    /**
     * Called with the code from the save reply. It reads mQuestionAddNewType, which still holds
     * the name sent in that request.
     */
    private void addNewQuestionType(String typeCode) {
        ConsultingAskQuestionInfoEntity infoEntity = new ConsultingAskQuestionInfoEntity();
        infoEntity.setName(mQuestionAddNewType);
        infoEntity.setCode(typeCode);
        infoEntity.setCheck(true);
        //把自己添加的分类只放在mCheckData当中，以免重复数据的问题
        mCheckData.add(0, infoEntity);
        mCheckAdapter.notifyDataChanged();
        // At three selections the add control is greyed out and unclickable; below three it is
        // blue and clickable. The same block follows every change to the selection.
        if (mCheckData.size() >= 3) {
            mTypeAdd.setClickable(false);
            mTypeAdd.setTextColor(getResources().getColor(R.color.gray_FF8A8A8F));
            mTypeAddIv.setImageResource(R.mipmap.icon_add_gray);
        } else {
            mTypeAdd.setClickable(true);
            mTypeAdd.setTextColor(getResources().getColor(R.color.gray_FF288BFF));
            mTypeAddIv.setImageResource(R.mipmap.icon_add_blue_new);
        }
    }


    public void initView() {
        mTypeAddIv = (ImageView) findViewById(R.id.iv_activity_consulting_ask_question_type_add);
        mRlParentQuestionContent = (RelativeLayout) findViewById(R.id.rl_activity_consulting_ask_question_content);
        mQuestionTitle = (EditText) findViewById(R.id.tv_activity_consulting_ask_question_title);
        mQuestionContent = (TextView) findViewById(R.id.tv_activity_consulting_ask_question_content);
        mTypeCheck = (TagFlowLayout) findViewById(R.id.fl_activity_consulting_ask_question_type_check);
        mTypeUnCheck = (TagFlowLayout) findViewById(R.id.fl_activity_consulting_ask_question_type_uncheck);
        mTypeUpdate = (TextView) findViewById(R.id.tv_activity_consulting_ask_question_type_update);
        mTypeAdd = (TextView) findViewById(R.id.tv_activity_consulting_ask_question_type_add);
    }

    /**
     * Runs on every category page reply: it resets the title hint, shows the stored description or
     * a placeholder, reattaches listeners and rebuilds both tag lists.
     */
    private void initData() {

        mQuestionTitle.setHint("请输入问题标题".toString());
        mQuestionContent.setText(TextUtils.isEmpty(mQuestionContentText) ? "请输入问题描述".toString() : mQuestionContentText);
        initOnclick();
        initAdapter();
    }

    private void initAdapter() {
        // Stored for the next "换一批" request.
        mPagerCount = mAskQuestionEntity.getPageNo();
        //选中的和没选中的问题分类
        if (mAskQuestionEntity.getQuizCategoryList() != null && mAskQuestionEntity.getQuizCategoryList().size() > 0) {
            // Marks each tag on the new page whose code matches a selected category as checked, so
            // it is drawn highlighted. The matching is done by code.
            for (int i = 0; i < mCheckData.size(); i++) {
                for (int k = 0; k < mAskQuestionEntity.getQuizCategoryList().size(); k++) {
                    if (mCheckData.get(i).getCode().equals(mAskQuestionEntity.getQuizCategoryList().get(k).getCode())) {
                        mAskQuestionEntity.getQuizCategoryList().get(k).setCheck(true);
                    }

                }
            }
        }
        // Both adapters are recreated on each reply. The checked adapter wraps mCheckData itself,
        // so later edits to that list only need notifyDataChanged.
        mUnCheckAdapter = new TagAdapter<ConsultingAskQuestionInfoEntity>(mAskQuestionEntity.getQuizCategoryList()) {

            @Override
            public View getView(FlowLayout parent, int position, ConsultingAskQuestionInfoEntity workInfoEntity) {
                return getButtonView(parent, workInfoEntity, true);
            }
        };

        mCheckAdapter = new TagAdapter<ConsultingAskQuestionInfoEntity>(mCheckData) {

            @Override
            public View getView(FlowLayout parent, int position, ConsultingAskQuestionInfoEntity workInfoEntity) {
                return getButtonView(parent, workInfoEntity, false);
            }
        };
        mTypeUnCheck.setAdapter(mUnCheckAdapter);
        mTypeCheck.setAdapter(mCheckAdapter);
    }

    /**
     * Builds one tag view; isUncheckAdapter picks the layout for the page list or for the selected
     * list.
     */
    private View getButtonView(FlowLayout parent, ConsultingAskQuestionInfoEntity workInfoEntity, boolean isUncheckAdapter) {
        View rootView;
        TextView contentView;
        if (isUncheckAdapter) {//是否是没选中的问题分类
            rootView = LayoutInflater.from(ConsultingAskQuestionActivity.this).inflate(R.layout.item_consulting_ask_question_uncheck_type, parent, false);
            contentView = (TextView) rootView.findViewById(R.id.tv_item_ask_question_uncheck_type);
        } else {
            rootView = LayoutInflater.from(ConsultingAskQuestionActivity.this).inflate(R.layout.item_consulting_ask_question_check_type, parent, false);
            contentView = (TextView) rootView.findViewById(R.id.tv_item_ask_question_check_type);
        }
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = (int) getResources().getDimension(R.dimen.contact_header_avatar_min_margin_size);
        layoutParams.rightMargin = (int) getResources().getDimension(R.dimen.contact_header_avatar_min_margin_size);

        layoutParams.topMargin = (int) getResources().getDimension(R.dimen.common_8_dp);
        layoutParams.bottomMargin = (int) getResources().getDimension(R.dimen.common_8_dp);
        rootView.setLayoutParams(layoutParams);
        //防止文字过长显示省略号
        contentView.setMaxEms(20);
        contentView.setSingleLine(true);
        contentView.setEllipsize(TextUtils.TruncateAt.END);
        contentView.setText(workInfoEntity.getName());
        // Page tags are blue when checked and white otherwise; selected tags are always blue.
        if (isUncheckAdapter) {
            if (workInfoEntity.isCheck()) {
                rootView.setBackgroundResource(R.drawable.shape_blue_consulting_ask_question);
                contentView.setTextColor(getResources().getColor(R.color.consulting_ask_blue_question));
            } else {
                rootView.setBackgroundResource(R.drawable.shape_white_consulting_ask_question);
                contentView.setTextColor(getResources().getColor(R.color.consulting_ask_gray_question));
            }
            contentView.setPadding(
                    (int) getResources().getDimension(R.dimen.common_padding_20dp),
                    (int) getResources().getDimension(R.dimen.common_8_dp),
                    (int) getResources().getDimension(R.dimen.common_padding_20dp),
                    (int) getResources().getDimension(R.dimen.common_8_dp));
        } else {
            rootView.setBackgroundResource(R.drawable.shape_blue_consulting_ask_question);
            contentView.setTextColor(getResources().getColor(R.color.consulting_ask_blue_question));
        }
        return rootView;
    }

    /**
     * Called again on each reload, so the View click listeners are set anew each time. The title
     * bar's right button submits the question.
     */
    private void initOnclick() {
        mQuestionContent.setOnClickListener(this);
        mRlParentQuestionContent.setOnClickListener(this);
        mTypeUpdate.setOnClickListener(this);
        mTypeAdd.setOnClickListener(this);
        mTypeCheck.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // A tap on a selected tag removes it; a tap on a page tag tries to add it.
                checkElectTypeData(position);
                return true;
            }
        });
        mTypeUnCheck.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                checkUnElectTypeData(position);
                return true;
            }
        });
        getRightBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getAskQuestionData();
            }
        });
    }


    /**
     * Clears the check flag on the page item that equals the removed selection, then removes that
     * selection from mCheckData and redraws both lists.
     */
    private void checkElectTypeData(int position) {
        for (int i = 0; i < mAskQuestionEntity.getQuizCategoryList().size(); i++) {
            if (mAskQuestionEntity.getQuizCategoryList().get(i).equals(mCheckData.get(position))) {
                mAskQuestionEntity.getQuizCategoryList().get(i).setCheck(false);
            }
        }
        mCheckData.remove(position);
        mCheckAdapter.notifyDataChanged();
        mUnCheckAdapter.notifyDataChanged();

        if (mCheckData.size() >= 3) {
            mTypeAdd.setClickable(false);
            mTypeAdd.setTextColor(getResources().getColor(R.color.gray_FF8A8A8F));
            mTypeAddIv.setImageResource(R.mipmap.icon_add_gray);
        } else {
            mTypeAdd.setClickable(true);
            mTypeAdd.setTextColor(getResources().getColor(R.color.gray_FF288BFF));
            mTypeAddIv.setImageResource(R.mipmap.icon_add_blue_new);
        }
    }

    /**
     * Looks for the tapped page item in the selection using equals. A match sets isFlag, so
     * updateUnCheckTypeData only shows a toast. With an empty selection, the item is checked at
     * once.
     */
    private void checkUnElectTypeData(int position) {
        boolean isFlag = false;

        if (mCheckData.size() > 0) {
            for (int i = 0; i < mCheckData.size(); i++) {
                if (mCheckData.get(i).equals(mAskQuestionEntity.getQuizCategoryList().get(position))) {
                    mAskQuestionEntity.getQuizCategoryList().get(position).setCheck(true);
                    isFlag = true;
                }
            }
        } else {
            mAskQuestionEntity.getQuizCategoryList().get(position).setCheck(true);
        }
        updateUnCheckTypeData(isFlag, position);
    }

    /**
     * Adds the item at the front of the selection only while fewer than three are picked. With two
     * picked, a tap makes three and greys out the add control; a further tap only shows the limit
     * toast.
     */
    private void updateUnCheckTypeData(boolean flag, int position) {
        if (flag) { //防止点击重复分类并在另外一个列表中显示两份数据
            Toast.makeText(this, getResources().getString(R.string.consulting_invite_teacher_check_type_toast), Toast.LENGTH_SHORT).show();
        } else {
            if (mCheckData.size() < 3) { //最多只能选三个问题分类
                mAskQuestionEntity.getQuizCategoryList().get(position).setCheck(true);
                mCheckData.add(0, mAskQuestionEntity.getQuizCategoryList().get(position));
                mCheckAdapter.notifyDataChanged();
                mUnCheckAdapter.notifyDataChanged();
            } else {
                Toast.makeText(this, getResources().getString(R.string.consulting_invite_teacher_most_type_toast), Toast.LENGTH_SHORT).show();
            }
            if (mCheckData.size() >= 3) {
                mTypeAdd.setClickable(false);
                mTypeAdd.setTextColor(getResources().getColor(R.color.gray_FF8A8A8F));
                mTypeAddIv.setImageResource(R.mipmap.icon_add_gray);
            } else {
                mTypeAdd.setClickable(true);
                mTypeAdd.setTextColor(getResources().getColor(R.color.gray_FF288BFF));
                mTypeAddIv.setImageResource(R.mipmap.icon_add_blue_new);
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_activity_consulting_ask_question_content:
            case R.id.rl_activity_consulting_ask_question_content://询问内容监听
                // The description is written in ConsultingAnswerQuestionActivity; request code 1
                // is matched in onActivityResult.
                Intent intent = new Intent(ConsultingAskQuestionActivity.this, ConsultingAnswerQuestionActivity.class);
                intent.putExtra("path", "askQuestion");
                startActivityForResult(intent, 1);
                break;
            case R.id.tv_activity_consulting_ask_question_type_update:
                // "换一批" reloads categories with the page number from the last reply.
                getMyQuestionData(true);
                break;
            case R.id.tv_activity_consulting_ask_question_type_add://添加新的问题分类
                // A new category can be created only while fewer than three are picked.
                if (mCheckData.size() < 3) {
                    addTypeData();
                } else {
                    Toast.makeText(this, getResources().getString(R.string.consulting_invite_teacher_most_type_toast), Toast.LENGTH_SHORT).show();
                }
                break;

        }
    }

    /**
     * Shows the new-category dialog. On save, the name must be 2 to 20 characters: invalid input
     * keeps the dialog open with a toast, and valid input closes it and sends the save request.
     */
    private void addTypeData() {
        final NewProblemDialog problemDialog = new NewProblemDialog(this);
        problemDialog.show();
        problemDialog.setSaveCallBack(new NewProblemDialog.SaveCallBack() {
            @Override
            public void onSave(String content) {
                // Stored before validation, because sendNewQuestionTypeData and the later reply
                // handling both read it.
                mQuestionAddNewType = content;
                if (mQuestionAddNewType.length() < 2 || mQuestionAddNewType.length() > 20) {//字数限制2-20字
                    Toast.makeText(ConsultingAskQuestionActivity.this, getResources().getString(R.string.consulting_ask_question_add_type_toast), Toast.LENGTH_SHORT).show();
                } else {
                    problemDialog.dismiss();
                    sendNewQuestionTypeData();
                }
            }
        });
        problemDialog.setCancleCallBack(new NewProblemDialog.CancleCallBack() {
            @Override
            public void onCancle(String content) {
                problemDialog.dismiss();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result that carries data for request code 1 updates the description. Its text is
        // stored for submit and shown in place of the placeholder.
        if (data != null) {
            if (requestCode == 1) {
                mQuestionContentText = data.getStringExtra("questionContent");
                mQuestionContent.setText(mQuestionContentText);
            }
        }
    }
}
