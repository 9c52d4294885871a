/*
 * Binds each entry of a rollcall's member list to a row showing name, student number, avatar and
 * sign state. The state comes from the entry's isRollcall value together with the task and
 * activity states given to the constructor. Signed rows get an icon, and unsigned rows get a
 * tappable setting text unless the task or activity has ended or awaits end audit. Taps on that
 * text reach the listener set through setSignFinishResultOnItemClickListener with the row
 * position. setData swaps the backing list without notifying the list view.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.sign.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.corelib.widget.NewAsyncImageLoader;
import net.ralrivel.project.corelib.widget.RoundedImageView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.dictionary.ActivityStateEnum;
import net.ralrivel.project.wisdom.entity.SignedFinishedMemberListEntity;
import net.ralrivel.project.wisdom.global.WisdomApplication;

/**
 * Function: 签到结果列表适配器. <br/>
 *
 */
public class SignFinishedResultAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * 已签到的数据
     */
    private List<SignedFinishedMemberListEntity> mSignedFinishedData;
    private int mFinishAuditStateTask;

    private int mFinishAuditStateActivity;

    public SignFinishedResultAdapter(Context context, List<SignedFinishedMemberListEntity> signedFinishedData,
            int finishAuditStateTask, int finishAuditStateActivity) {
        super();
        this.mContext = context;
        this.mSignedFinishedData = signedFinishedData;
        this.mFinishAuditStateTask = finishAuditStateTask;
        this.mFinishAuditStateActivity = finishAuditStateActivity;

    }

    public List<SignedFinishedMemberListEntity> getData() {
        return mSignedFinishedData;
    }

    private OnFinishItemClickListener onFinishItemClickListener;

    public interface OnFinishItemClickListener {
        void OnItemFinishClickListener(int position);
    }

    public void setSignFinishResultOnItemClickListener(OnFinishItemClickListener onItemClickListener) {
        this.onFinishItemClickListener = onItemClickListener;
    }

    public void setData(List<SignedFinishedMemberListEntity> data) {
        this.mSignedFinishedData = data;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list shows nothing instead of failing.
        return mSignedFinishedData == null ? 0 : mSignedFinishedData.size();
    }

    @Override
    public Object getItem(int position) {
        return mSignedFinishedData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class SignFinishedViewHolder {
        TextView nameTv;
        TextView numberTv;
        RoundedImageView headIv;
        ImageView signResultStateIv;
        TextView signResultStateTv;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SignFinishedViewHolder holder;
        // A recycled row is reused only if it carries a holder; otherwise a fresh row is inflated
        // and its views are looked up once.
        if (convertView != null && (SignFinishedViewHolder) convertView.getTag() != null) {
            holder = (SignFinishedViewHolder) convertView.getTag();
        } else {
            holder = new SignFinishedViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.sign_finish_result_listview_item, parent,
                    false);
            holder.nameTv = (TextView) convertView.findViewById(R.id.tv_sign_finish_result_lv_item_name);
            holder.numberTv = (TextView) convertView.findViewById(R.id.tv_sign_finish_result_lv_item_number);
            holder.headIv = (RoundedImageView) convertView.findViewById(R.id.iv_sign_finish_result_lv_item_head);
            holder.signResultStateIv = (ImageView) convertView.findViewById(R.id.iv_sign_finish_result_sined_pic);
            holder.signResultStateTv = (TextView) convertView.findViewById(R.id.tv_sign_finish_result_signed_setting);
            holder.signResultStateTv.setTag(position);
            convertView.setTag(holder);

        }
        if (mSignedFinishedData != null) {
            // 学生姓名
            holder.nameTv.setText(mSignedFinishedData.get(position).getRealName());
            // 学号
            holder.numberTv.setText(mSignedFinishedData.get(position).getStudentNo());
            // 学生图片
            String url = mSignedFinishedData.get(position).getImageUrl();
            // The tag records which URL this row now wants. The load callback compares against it
            // because a recycled ImageView may have been bound to another member before the image
            // arrives.
            holder.headIv.setTag(url);

            // With no URL the default avatar is set directly, which also replaces any image left
            // by a recycled row.
            if (StringUtil.isNotEmpty(url)) {
                holder.headIv.setTag(url);
                NewAsyncImageLoader.getInstance().loadDrawable(WisdomApplication.getInstance(), url, holder.headIv,
                        mContext.getResources().getDrawable(R.mipmap.default_avatar_blue),
                        new NewAsyncImageLoader.ImageCallback() {

                            @Override
                            public void imageLoaded(Drawable imageDrawable, String loadedImageUrl, ImageView imageView) {
                                // For example, a row starts loading A, is recycled for B, and its
                                // tag becomes B. When A arrives the tag no longer matches, so the
                                // drawable is dropped.
                                if (imageDrawable != null && loadedImageUrl.equals(imageView.getTag())) {
                                    imageView.setImageDrawable(imageDrawable);
                                }
                            }
                        });
            } else {
                holder.headIv.setImageResource(R.mipmap.default_avatar_blue);
            }

            // An isRollcall of 1 means signed, so only the icon is shown.
            if (mSignedFinishedData.get(position).getIsRollcall() == 1) {
                // 已签到
                holder.signResultStateIv.setVisibility(View.VISIBLE);
                holder.signResultStateTv.setVisibility(View.INVISIBLE);
            } else if (mSignedFinishedData.get(position).getIsRollcall() == 2) {
                // Once the task or activity has ended or waits for end audit, an unsigned row
                // shows neither icon nor setting text, so it offers nothing to tap.
                if (returnFinishedOrEndingPendingAudit()) {
                    holder.signResultStateTv.setVisibility(View.INVISIBLE);
                    holder.signResultStateIv.setVisibility(View.INVISIBLE);
                } else {
                    // 等待设置
                    holder.signResultStateIv.setVisibility(View.INVISIBLE);
                    holder.signResultStateTv.setVisibility(View.VISIBLE);
                }

                // The click listener is attached only while the setting text is visible, and it
                // reports the position this bind was made for.
                if (holder.signResultStateTv.getVisibility() == View.VISIBLE) {
                    holder.signResultStateTv.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (onFinishItemClickListener != null) {
                                onFinishItemClickListener.OnItemFinishClickListener(position);
                            }

                        }
                    });

                }

            } else {
                // Any isRollcall value other than 1 or 2 hides both state views and shows a toast
                // each time such a row is bound.
                holder.signResultStateIv.setVisibility(View.INVISIBLE);
                holder.signResultStateTv.setVisibility(View.INVISIBLE);
                Toast.makeText(mContext, "没有签到结果", Toast.LENGTH_SHORT).show();
            }

        }

        return convertView;
    }

    /**
     * 任务或活动是否处于结束待审核或已结束状态
     * 
     */
    public Boolean returnFinishedOrEndingPendingAudit() {
        // Returns true when either state equals EndingPendingAudit or Finished. For example, a
        // task state of Finished gives true whatever the activity state is.
        Boolean isShowOrNot;
        if (mFinishAuditStateTask == ActivityStateEnum.EndingPendingAudit.getValue()
                || mFinishAuditStateTask == ActivityStateEnum.Finished.getValue()

                || mFinishAuditStateActivity == ActivityStateEnum.EndingPendingAudit.getValue()
                || mFinishAuditStateActivity == ActivityStateEnum.Finished.getValue()) {
            isShowOrNot = true;
        } else {
            isShowOrNot = false;
        }
        return isShowOrNot;

    }

}
