/*
 * Shows a dialog the width of the display and the height of the content area, and loads receiver
 * filter options for the current user from the server. The constructor builds the views and then
 * sends an asynchronous POST. Its reply reaches handler, which builds one TagAdapter per non-empty
 * group (batch, level, specialty). Tapping a tag flips that entity's selected flag and redraws the
 * group, so selection lives in the entities and not in the views. The filter button gathers the
 * selected entities of each group into three new lists, passes them to OnClickListener and
 * dismisses; cancel only dismisses.
 */
package net.ralrivel.project.wisdom.function.notice.release;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.NoticeReceiverFilterDataEntity;
import net.ralrivel.project.wisdom.entity.NoticeReceiverFilterEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.utils.SystemBarConfig;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.widget.flowlayout.FlowLayout;
import net.ralrivel.project.wisdom.widget.flowlayout.TagAdapter;
import net.ralrivel.project.wisdom.widget.flowlayout.TagFlowLayout;
import net.ralrivel.project.wisdom.function.common.Vars;

/**
 * 消息发布 筛选接收人
 */
public class ChooseReceiverFilterDialog extends Dialog implements View.OnClickListener {

    /**
     * Receives the three selected lists on the filter button; while null, that button just closes
     * the dialog.
     */
    private OnClickListener mOnClickListener;

    private Context mContext;

    private Button mBtnCancel;

    private Button mBtnFilter;

    private TagFlowLayout mTflBatch;

    /**
     * Each group's adapter stays null if the reply failed or that group came back null or empty.
     */
    private TagAdapter mBatchTagAdapter;

    private TagFlowLayout mTflLevel;

    private TagAdapter mLevelTagAdapter;

    private TagFlowLayout mTflSpecialty;

    private TagAdapter mSpecialtyTagAdapter;

    public ChooseReceiverFilterDialog(Context context) {
        super(context, R.style.common_dialog_style);
        this.mContext = context;
        init();
        // Runs after init, so the tag layouts exist by the time the reply is handled.
        initData();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) this.mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_notice_choose_receiver_filter, null);
        this.setContentView(view);
        this.mBtnCancel = (Button) view.findViewById(R.id.dialog_notice_choose_attachment_cancel_btn);
        this.mTflBatch = (TagFlowLayout) view.findViewById(R.id.dialog_notice_choose_attachment_filter_batch_tfl);
        this.mTflLevel = (TagFlowLayout) view.findViewById(R.id.dialog_notice_choose_attachment_filter_level_tfl);
        this.mTflSpecialty = (TagFlowLayout) view.findViewById(R.id.dialog_notice_choose_attachment_filter_specialty_tfl);
        this.mBtnFilter = (Button) view.findViewById(R.id.dialog_notice_choose_attachment_filter_btn);
        this.mBtnCancel.setOnClickListener(this);
        this.mBtnFilter.setOnClickListener(this);
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = this.mContext.getResources().getDisplayMetrics().widthPixels;
        // The cast requires the context to be an Activity; any other Context throws
        // ClassCastException here.
        lp.height = new SystemBarConfig((Activity) mContext).getContentHeight();
        window.setAttributes(lp);

    }

    private void initData() {
        // This loading dialog is cancelled at the start of every message handler receives.
        LoadingProgressDialog.showLoadingProgressDialog(mContext);
        Map<String, String> postParams = new HashMap<String, String>();
        // Requires a current user; the id is sent as the only POST parameter under the task id
        // Vars.USER_TUTORSCOPE_REQUEST.
        postParams.put("userId", UserManager.getInstance().getCurrentUser().getUserId());
        // Vars.USER_TUTORSCOPE_REQUEST: 筛选条件请求的任务id
        WisdomHttpUtil.sendAsyncPostRequest(Urls.USER_TUTORSCOPE_URI, "1.0",
                postParams, this.handler, Vars.USER_TUTORSCOPE_REQUEST,
                    NoticeReceiverFilterDataEntity.class);
    }

    /**
     * tag规则
     */
    private TextView getButtonView(FlowLayout parent, NoticeReceiverFilterEntity rEntity) {
        // 初始化按钮
        TextView tv = (TextView) LayoutInflater.from(this.mContext)
                .inflate(R.layout.notice_choose_receiver_tag_flowlayout_item,
                        parent, false);
        tv.setText(rEntity.getName());
        
        // Applies the unselected style first and overrides it only for selected entities, so each
        // rebuilt tag matches its flag.
        tv.setBackgroundResource(R.drawable.notice_choose_receiver_tag_flowlayout_unselected_bg);
        tv.setTextColor(this.mContext.getResources().getColor(R.color.black));

        if (rEntity.isSelected()) {
            tv.setBackgroundResource(R.drawable.notice_choose_receiver_tag_flowlayout_selected_bg);
            tv.setTextColor(this.mContext.getResources().getColor(R.color.white));
        }

        return tv;
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_notice_choose_attachment_cancel_btn:
                this.dismiss();
                break;
            case R.id.dialog_notice_choose_attachment_filter_btn:
                // Builds fresh lists on every press, so the listener always gets three non-null
                // lists, each possibly empty.
                List<NoticeReceiverFilterEntity> batchList = new ArrayList<NoticeReceiverFilterEntity>();
                List<NoticeReceiverFilterEntity> levelList = new ArrayList<NoticeReceiverFilterEntity>();
                List<NoticeReceiverFilterEntity> specialtyList = new ArrayList<NoticeReceiverFilterEntity>();
                // A null adapter means that group never loaded, and its list is passed on empty.
                if(this.mBatchTagAdapter != null){
                    List<NoticeReceiverFilterEntity> datalist = this.mBatchTagAdapter.getDataList();
                    if(datalist != null && !datalist.isEmpty()){
                        for(NoticeReceiverFilterEntity entity : datalist){
                            // Only entities toggled on by onTagClick are kept, in the order the
                            // server sent them.
                            if(!entity.isSelected()){
                                continue;
                            }
                            batchList.add(entity);
                        }
                    }
                }
                
                if(this.mLevelTagAdapter != null){
                    List<NoticeReceiverFilterEntity> datalist = this.mLevelTagAdapter.getDataList();
                    if(datalist != null && !datalist.isEmpty()){
                        for(NoticeReceiverFilterEntity entity : datalist){
                            if(!entity.isSelected()){
                                continue;
                            }
                            levelList.add(entity);
                        }
                    }
                }
                
                if(this.mSpecialtyTagAdapter != null){
                    List<NoticeReceiverFilterEntity> datalist = this.mSpecialtyTagAdapter.getDataList();
                    if(datalist != null && !datalist.isEmpty()){
                        for(NoticeReceiverFilterEntity entity : datalist){
                            if(!entity.isSelected()){
                                continue;
                            }
                            specialtyList.add(entity);
                        }
                    }
                }
                
                if(this.mOnClickListener != null){
                    this.mOnClickListener.onClick(batchList, levelList, specialtyList);
                }
                // Dismisses after the callback, and also when no listener is set.
                this.dismiss();
                break; 
        }
    }
    
    /**
     * Created on the constructing thread's looper; the reply for task Vars.USER_TUTORSCOPE_REQUEST is delivered here.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Cancelled before the task-id check, so errors and messages for other tasks also hide
            // the loading dialog.
            LoadingProgressDialog.cancelLoadingDialog();
            if (msg.arg1 == Vars.USER_TUTORSCOPE_REQUEST) {
                // A non-zero arg2 is treated as failure, with obj holding the message string; no
                // tags are built.
                if (msg.arg2 != 0) {
                    String message = (String) msg.obj;
                    Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                    return;
                }
                NoticeReceiverFilterDataEntity dataEntity = (NoticeReceiverFilterDataEntity) msg.obj;
                // A null entity on success leaves all three adapters null.
                if (dataEntity == null) {
                    return;
                }
            
                // Declared final so the click listener can index it; tap positions line up because
                // the adapter was built on this same list.
                final List<NoticeReceiverFilterEntity> batchList = dataEntity.getBatchList();
                if(batchList != null && !batchList.isEmpty()){
                    mBatchTagAdapter = new TagAdapter<NoticeReceiverFilterEntity>(batchList) {
                        
                        @Override
                        public View getView(FlowLayout parent, int position,
                                NoticeReceiverFilterEntity t) {
                            return ChooseReceiverFilterDialog.this.getButtonView(parent, t);
                        }
                    };
                    mTflBatch.setAdapter(mBatchTagAdapter);
                    mTflBatch.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                        
                        @Override
                        public boolean onTagClick(View view, int position, FlowLayout parent) {
                            NoticeReceiverFilterEntity rEntity = batchList.get(position);
                            // Flips the flag on the shared entity, and notifyDataChanged then
                            // rebuilds the tags through getButtonView with the new style.
                            rEntity.setIsSelected(!rEntity.isSelected());
                            mBatchTagAdapter.notifyDataChanged();
                            return true;
                        }
                    });
                }
                
                final List<NoticeReceiverFilterEntity> levelList = dataEntity.getLevelList();
                // Same wiring as the batch group; an empty level list leaves mTflLevel without an
                // adapter.
                if(levelList != null && !levelList.isEmpty()){
                    mLevelTagAdapter = new TagAdapter<NoticeReceiverFilterEntity>(levelList) {
                        
                        @Override
                        public View getView(FlowLayout parent, int position,
                                NoticeReceiverFilterEntity t) {
                            return ChooseReceiverFilterDialog.this.getButtonView(parent, t);
                        }
                    };
                    mTflLevel.setAdapter(mLevelTagAdapter);
                    mTflLevel.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                        
                        @Override
                        public boolean onTagClick(View view, int position, FlowLayout parent) {
                            NoticeReceiverFilterEntity rEntity = levelList.get(position);
                            // A toggle here is read back later by the filter button through
                            // mLevelTagAdapter.getDataList().
                            rEntity.setIsSelected(!rEntity.isSelected());
                            mLevelTagAdapter.notifyDataChanged();
                            return false;
                        }
                    });
                }
                
                final List<NoticeReceiverFilterEntity> specialtyList = dataEntity.getSpecialtyList();
                // Same wiring again; a null or empty specialty list leaves this group untouched.
                if(specialtyList != null && !specialtyList.isEmpty()){
                    mSpecialtyTagAdapter = new TagAdapter<NoticeReceiverFilterEntity>(specialtyList) {
                        
                        @Override
                        public View getView(FlowLayout parent, int position,
                                NoticeReceiverFilterEntity t) {
                            return ChooseReceiverFilterDialog.this.getButtonView(parent, t);
                        }
                    };
                    mTflSpecialty.setAdapter(mSpecialtyTagAdapter);
                    mTflSpecialty.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                        
                        @Override
                        public boolean onTagClick(View view, int position, FlowLayout parent) {
                            NoticeReceiverFilterEntity rEntity = specialtyList.get(position);
                            // Flips the specialty entity and redraws this group only.
                            rEntity.setIsSelected(!rEntity.isSelected());
                            mSpecialtyTagAdapter.notifyDataChanged();
                            return false;
                        }
                    });
                }
            }
        }
    };
    
    
    /**
     * Each list holds the same entity objects as the server reply, so they still carry isSelected
     * set to true.
     */
    public interface OnClickListener {
        void onClick(List<NoticeReceiverFilterEntity> batchList, 
                List<NoticeReceiverFilterEntity> levelList, 
                List<NoticeReceiverFilterEntity> specialtyList);
    }
}
