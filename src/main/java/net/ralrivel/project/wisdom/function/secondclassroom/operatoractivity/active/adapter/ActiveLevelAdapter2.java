/*
 * A RecyclerView adapter that lists organization levels, where tapping a level header shows that
 * level's organizations as tags under that row only. Four fields are shared across rows: pos (the
 * last clicked row), isClickLevel, activityOrgResultList (the organizations for that row) and
 * mTagAdapter. A header click in the holder sets pos and the flag. For row 0 it fills the list
 * locally with a single "all" entry and redraws. For any other row it sends an async request with
 * the level's code, and the Handler passes the reply to loadLevelData, which replaces the shared
 * list and redraws row pos. onBindViewHolder shows tags only for row pos, and a tapped tag is
 * reported with the row's adapter position through OnLevelItemClickListener.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.active.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.ActivityOrgLevelEntity;
import net.ralrivel.project.wisdom.entity.ActivityOrgLevelResultEntity;
import net.ralrivel.project.wisdom.entity.ActivityOrgLevelResultListEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.widget.flowlayout.FlowLayout;
import net.ralrivel.project.wisdom.widget.flowlayout.TagAdapter;
import net.ralrivel.project.wisdom.widget.flowlayout.TagFlowLayout;
import net.ralrivel.project.wisdom.function.common.Vars;

public class ActiveLevelAdapter2 extends RecyclerView.Adapter<ActiveLevelAdapter2.ActiveLevelViewHolder> implements View.OnClickListener {

    private Context mContext;
    private List<ActivityOrgLevelResultListEntity> mData;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Holds the organizations shown under row pos. It is refilled in place with the "all" entry
     * for row 0, or replaced by the list from a reply.
     */
    private List<ActivityOrgLevelResultEntity> activityOrgResultList = new ArrayList<>();
    /**
     * The index of the last clicked header row, read both when binding and when a reply arrives.
     */
    private int pos;
    private OnLevelItemClickListener mOnLevelItemClickListener;
    /**
     * Set by the first level click and never cleared. From then on, the row at pos draws the
     * shared org list when it is bound.
     */
    private boolean isClickLevel = false;
    /**
     * The tag adapter built during the latest bind of row pos. Each bind captures it into a final
     * local for that row's tag listener.
     */
    private TagAdapter mTagAdapter;


    public ActiveLevelAdapter2(Context context, List<ActivityOrgLevelResultListEntity> mData) {
        mContext = context;
        this.mData = mData;
    }

    @Override
    public void onClick(View v) {
        // The tag is read before the id check, so any view routed here must carry an Integer tag.
        int position = (Integer) v.getTag();
        switch (v.getId()) {
            case R.id.rv_active_list_container:
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(mData.get(position).getActivityOrgLevelName());
                }

                break;
        }
    }


    public interface OnItemClickListener {
        void onItemClick(String levelName);
    }

    public void setOnLevelItemClickListener(OnLevelItemClickListener onLevelItemClickListener) {
        mOnLevelItemClickListener = onLevelItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * Swaps in the new list reference without notifying, so the caller has to call a notify method
     * for the change to show.
     */
    public void resetData(List<ActivityOrgLevelResultListEntity> list) {
        mData = list;
    }

    /**
     * Appends to the current list, creating one when none exists. Like resetData, it does not
     * notify.
     */
    public void addAll(List<ActivityOrgLevelResultListEntity> list) {
        if (mData == null) {
            mData = new ArrayList<>();
        }
        mData.addAll(list);
    }

    @Override
    public ActiveLevelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(mContext).inflate(R.layout.active_level_rv_item, parent, false);
        return new ActiveLevelViewHolder(item);
    }

    @Override
    public void onBindViewHolder(ActiveLevelViewHolder holder, int position) {
        holder.mLevelTv.setText(mData.get(position).getActivityOrgLevelName());
        holder.mLevelLl.setTag(position);

        // The flow is shown only on the clicked row, and only after the first click. For example,
        // after row 2 is clicked, binding rows 0, 1 and 3 hides their flows and binding row 2
        // shows it.
        holder.mTagFlowLayout.setVisibility(isClickLevel && position == pos ? View.VISIBLE : View.GONE);
        if (isClickLevel && position == pos) {
            if (activityOrgResultList!=null) {
                // Each bind of row pos wraps the current shared list, so a redraw after a reply
                // shows the new organizations.
                mTagAdapter = new TagAdapter<ActivityOrgLevelResultEntity>(activityOrgResultList) {
                    @Override
                    public View getView(FlowLayout parent, int position, ActivityOrgLevelResultEntity item) {

                        return getSelectedTagView(parent, position, item);
                    }
                };

                holder.mTagFlowLayout.setAdapter(mTagAdapter);
            }else{
                Toast.makeText(mContext,"该级别下无组织机构",Toast.LENGTH_SHORT).show();
            }
        }
        // Finals capture this row's holder and the tag adapter as it stood at this bind. The
        // listener is set on every row, but only row pos has visible tags.
        final ActiveLevelViewHolder rowHolder = holder;
        final TagAdapter rowTagAdapter = mTagAdapter;
        holder.mTagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Looks up the item in this row's tag adapter and reports this row's own
                // position.
                ActivityOrgLevelResultEntity item = (ActivityOrgLevelResultEntity) rowTagAdapter.getItem(position);

                if (mOnLevelItemClickListener != null) {
                    // getAdapterPosition is read at tap time, so it reflects the row's current
                    // position and can be RecyclerView.NO_POSITION while the row is being removed.
                    mOnLevelItemClickListener.onLevelItemClick(rowHolder.getAdapterPosition(), item);
                }
                return false;
            }
        });
    }

    /**
     * Inflates one tag view per organization, showing its name.
     */
    private View getSelectedTagView(FlowLayout parent, int position, ActivityOrgLevelResultEntity entity) {
        LayoutInflater mInflater = LayoutInflater.from(mContext);
        TextView tv = null;
        View tagLl = mInflater.inflate(R.layout.activie_home_list_level_item, parent, false);
        tv = (TextView) tagLl.findViewById(R.id.tv_active_home_list_level_tag);
        tv.setText(entity.getName());


        return tagLl;
    }


    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }


    public List<ActivityOrgLevelResultListEntity> getDatas() {
        return mData;
    }

    public class ActiveLevelViewHolder extends RecyclerView.ViewHolder {
        private TextView mLevelTv;
        private RelativeLayout mLevelLl;
        private TagFlowLayout mTagFlowLayout;
        private ImageView mLevelIv;

        public ActiveLevelViewHolder(View itemView) {
            super(itemView);
            // Looks up the row views once. The click listener below is also attached once per
            // holder, not on every bind.
            mTagFlowLayout = (TagFlowLayout) itemView.findViewById(R.id.tfl_active_level_item_level);
            mLevelTv = (TextView) itemView.findViewById(R.id.tv_active_level_item_level);
            mLevelIv = (ImageView) itemView.findViewById(R.id.iv_active_level_item_level);
            mLevelLl = (RelativeLayout) itemView.findViewById(R.id.rl_active_level_item_level_top);

            mLevelLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The holder may be rebound to other rows, so the row index comes from the tag
                    // set at bind time, not from the constructor.
                    pos = (int) mLevelLl.getTag();
                    isClickLevel = true;

                    // No redraw happens on this path. The clicked row updates only when the reply
                    // reaches loadLevelData.
                    if (pos != 0) {
                        loadOrgList(mData.get(pos).getActivityOrgLevelCode());
                    } else {
                        // The first level shows a single "all" tag without a request
                        ActivityOrgLevelResultEntity entityTop = new ActivityOrgLevelResultEntity();
                        entityTop.setName("全部");
                        entityTop.setId("000");
                        activityOrgResultList.clear();
                        activityOrgResultList.add(entityTop);
                        // Only the clicked row is redrawn now. Other rows do not draw the shared
                        // list.
                        notifyItemChanged(pos);
                    }
                }
            });


        }
    }

    public interface OnLevelItemClickListener {
        void onLevelItemClick(int pos, ActivityOrgLevelResultEntity item);
    }

    /**
     * A Handler built with no arguments uses the looper of the thread that creates the adapter, so
     * replies are handled on that thread and can update views.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Replies are matched on msg.arg1 against the same request code passed to the request
            // in loadOrgList.
            switch (msg.arg1) {
                case Vars.EXTRA_ACTIVITY_CONDITIONLEVELORGLIST_REQUEST:
                    loadLevelData(msg);
                    break;
            }
        }
    };

    private void loadOrgList(String activityOrgLevelCode) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("activityOrgLevelCode", activityOrgLevelCode);
        // The loading dialog stays up until loadLevelData runs, and that method cancels it before
        // checking anything else.
        LoadingProgressDialog.showLoadingProgressDialog(mContext);
        WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_CONDITIONLEVELORGLIST_URI, "2.0", params, mHandler, Vars.EXTRA_ACTIVITY_CONDITIONLEVELORGLIST_REQUEST, ActivityOrgLevelEntity.class);
    }

    private void loadLevelData(Message msg) {
        LoadingProgressDialog.cancelLoadingDialog();
        // Only a message whose arg2 is 0 is processed. Any other value just dismisses the dialog.
        if (msg.arg2 == 0) {
            try {
                // The reply object is cast to ActivityOrgLevelEntity, the class named in the
                // request.
                ActivityOrgLevelEntity resultEntity = (ActivityOrgLevelEntity) msg.obj;
                if (resultEntity == null) {
                    return;
                }

                if (resultEntity.getActivityOrgResultList() == null) {//判断该级别下是否存在组织机构
                    Toast.makeText(mContext, "该级别下无组织单位", Toast.LENGTH_SHORT).show();
                } else {
                    // pos is read when the reply arrives, so the list is drawn under whichever
                    // header was clicked last.
                    activityOrgResultList = resultEntity.getActivityOrgResultList();
                    notifyItemChanged(pos);
                }

            } catch (Exception e) {

            }

        }
    }
}
