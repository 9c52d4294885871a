/*
 * Backs a list in which each row edits one sub-activity held in an InitiateAddActiveEntity.
 * getView inflates a row, fills its widgets from the entity and wires listeners that write edits
 * (title, remark, audit flag, expanded state, picked times) back into that same entity, so a
 * redraw shows them again. Actions the adapter does not finish itself, such as picking organizers,
 * choosing a location, deleting, saving and sending, go out through InitiateInterface, and the
 * host feeds results back through getContactPersonData and getActiveLocation, which store them by
 * position and redraw. setActiveTime supplies the main activity's start and end strings that
 * picked times are checked against. checkActivityInfo validates one row in a fixed order and, when
 * every check passes, builds the upload entities and hands them to sendActiveInfo.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.launchactive.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lansarix.pickerview.loop.datetime.DateTimePickerPopWin;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.ralrivel.project.corelib.utils.DateUtils;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.InitiateActivePersonEntity;
import net.ralrivel.project.wisdom.entity.InitiateActiveUploadEntity;
import net.ralrivel.project.wisdom.entity.InitiateAddActiveEntity;
import net.ralrivel.project.wisdom.entity.InitiateJoinerInitEntity;
import net.ralrivel.project.wisdom.entity.InitiateJoinerUploadEntity;
import net.ralrivel.project.wisdom.entity.InitiateLocationUploadEntity;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.launchactive.InitiateActiveActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.launchactive.util.DataHolder;
import net.ralrivel.project.wisdom.widget.TaskListView;

/**
 * 创建活动适配器
 */
public class InitiateActiveAdapter extends BaseAdapter {
    /**
     * Rows are looked up by list index everywhere, and the adapter changes these entities in
     * place, so the caller's list and the adapter share one copy of the state.
     */
    private List<InitiateAddActiveEntity>       mData;
    private Context                             mContext;
    /**
     * Bounds from setActiveTime, compared as strings with the picker's dateTime. Picks on the
     * start, end and enrol-end layouts call equals on these fields, so setActiveTime must run
     * before the first such pick.
     */
    private String                              mActiveStartTime;
    private String                              mActiveEndTime;
    /**
     * Every click listener calls this without a null check, so it must be set before the user can
     * touch a row.
     */
    private InitiateActiveAdapter.InitiateInterface mInitiateInterface;

    /**
     * The host implements the callbacks; the adapter calls them for navigation, deletion, saving
     * and sending.
     */
    public void setInitiateInterface(InitiateActiveAdapter.InitiateInterface mInitiateInterface) {
        this.mInitiateInterface = mInitiateInterface;
    }

    /**
     * The context is used for inflation, toasts, string resources and the date picker, which casts
     * it to InitiateActiveActivity, so it has to be that activity.
     */
    public InitiateActiveAdapter(Context context, List<InitiateAddActiveEntity> entities) {
        mContext = context;
        mData = entities;
    }

    /**
     * Call again whenever the main activity's range changes; only picks made afterwards use the
     * new values.
     */
    public void setActiveTime(String activeStartTime, String activeEndTime) {
        mActiveStartTime = activeStartTime;
        mActiveEndTime = activeEndTime;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing.
        return mData != null && mData.size() > 0 ? mData.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Unlike getCount this does not guard against a null list.
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Inflates a new row on every call and binds all of its state from mData.get(position).
     * Expanded state, audit flag, times, location, organizers, joiners, title and remark all come
     * from the entity, so scrolling or notifyDataSetChanged rebuilds the row as the user left it.
     * The same position is captured by every listener set up here.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // 实例化子活动item,设置控件id
        convertView = LayoutInflater.from(mContext).inflate(R.layout.item_initiate_activity_lv_list, null);
        // 确认按钮
        Button btn_confirm = (Button) convertView.findViewById(R.id.btn_item_initiate_activity_confirm);
        // 橙子列表
        TaskListView lv_oranges_list = (TaskListView) convertView.findViewById(R.id.lv_item_initiate_activity_add_activity_oranges_list);
        // 删除子活动布局
        LinearLayout ll_delete_activity = (LinearLayout) convertView.findViewById(R.id.ll_item_initiate_activity_delete_activity);
        // 展开活动内详情布局
        LinearLayout ll_unfurled_activity = (LinearLayout) convertView.findViewById(R.id.ll_item_initiate_activity_unfurled_activity);
        // 子活动名称
        EditText tv_add_activity_name = (EditText) convertView.findViewById(R.id.tv_item_initiate_activity_add_activity_name);
        // 子活动开始时间
        TextView tv_start_time = (TextView) convertView.findViewById(R.id.tv_item_initiate_activity_add_activity_start_time);
        // 子活动开始日期
        TextView tv_start_date = (TextView) convertView.findViewById(R.id.tv_item_initiate_activity_add_activity_start_date);
        // 子活动结束时间
        TextView tv_end_time = (TextView) convertView.findViewById(R.id.tv_item_initiate_activity_add_activity_end_time);
        // 子活动结束日期
        TextView tv_end_date = (TextView) convertView.findViewById(R.id.tv_item_initiate_activity_add_activity_end_date);
        // 子活动地点
        TextView tv_activity_location = (TextView) convertView.findViewById(R.id.tv_item_initiate_activity_add_activity_location);
        // 子活动地点详情
        RelativeLayout rl_activity_location = (RelativeLayout) convertView.findViewById(R.id.rl_item_initiate_activity_add_activity_location);
        // 备注
        EditText et_remark = (EditText) convertView.findViewById(R.id.et_item_layout_add_activity_remark);
        // 子活动报名开始时间
        TextView tv_enrol_start_time = (TextView) convertView.findViewById(R.id.tv_item_initiate_activity_add_activity_enrol_start_time);
        // 子活动报名开始日期
        TextView tv_enrol_start_date = (TextView) convertView.findViewById(R.id.tv_item_initiate_activity_add_activity_enrol_start_date);
        // 子活动报名结束时间
        TextView tv_enrol_end_time = (TextView) convertView.findViewById(R.id.tv_item_initiate_activity_add_activity_enrol_end_time);
        // 子活动报名结束日期
        TextView tv_enrol_end_date = (TextView) convertView.findViewById(R.id.tv_item_initiate_activity_add_activity_enrol_end_date);
        // 子活动参与人列表
        TaskListView lv_joiner = (TaskListView) convertView.findViewById(R.id.lv_item_initiate_activity_add_active_joiner);
        // 子活动审核
        ImageView iv_activity_audit = (ImageView) convertView.findViewById(R.id.iv_item_initiate_activity_add_activity_audit);
        // 子活动详细内容部分
        LinearLayout ll_activity_detail = (LinearLayout) convertView.findViewById(R.id.ll_item_initiate_activity_add_activity_detail);
        // 活动开始时间选择布局
        LinearLayout ll_start_date_time = (LinearLayout) convertView.findViewById(R.id.ll_item_initiate_active_start_layout);
        // 活动结束时间选择布局
        LinearLayout ll_end_date_time = (LinearLayout) convertView.findViewById(R.id.ll_item_initiate_active_end_layout);
        // 活动报名开始时间选择布局
        LinearLayout ll_enrol_start_date_time = (LinearLayout) convertView.findViewById(R.id.ll_item_initiate_active_enrol_start_layout);
        // 活动报名结束时间选择布局
        LinearLayout ll_enrol_end_date_time = (LinearLayout) convertView.findViewById(R.id.ll_item_initiate_active_enrol_end_layout);
        // 活动橙子布局
        RelativeLayout rl_oranges_layout = (RelativeLayout) convertView.findViewById(R.id.rl_item_initiate_activity_add_oranges);
        // title
        RelativeLayout title = (RelativeLayout) convertView.findViewById(R.id.rl_item_initiate_activity_title);
        // 联系人适配器
        final InitiateActiveContactPersonAdapter contactPersonAdapter = new InitiateActiveContactPersonAdapter(mContext);
        // 初始化橙子列表
        initOrangeAdapter(contactPersonAdapter, lv_oranges_list);

        // Each row gets its own joiner adapter, filled further down from the entity's joiner list.
        final InitiateActiveJoinerAdapter joinerAdapter = new InitiateActiveJoinerAdapter(mContext);
        lv_joiner.setAdapter(joinerAdapter);
        // Restores the expanded or collapsed detail section saved by changeActiveDetailState.
        if (mData.get(position).isActiveLayoutState()) {
            ll_activity_detail.setVisibility(View.VISIBLE);
        } else {
            ll_activity_detail.setVisibility(View.GONE);
        }

        // 获取开始时间
        getActiveTime(ll_start_date_time, tv_start_time, tv_start_date, position, convertView);
        // 获取结束时间
        getActiveTime(ll_end_date_time, tv_end_time, tv_end_date, position, convertView);
        // 获取活动报名开始时间
        getActiveTime(ll_enrol_start_date_time, tv_enrol_start_time, tv_enrol_start_date, position, convertView);
        // 获取活动报名结束时间
        getActiveTime(ll_enrol_end_date_time, tv_enrol_end_time, tv_enrol_end_date, position, convertView);

        // 改变子活动内容状态
        changeActiveDetailState(ll_unfurled_activity, ll_activity_detail, position);

        // 改变子活动审核状态
        changeActiveAuditState(iv_activity_audit, position);

        // 删除子活动
        deleteActive(ll_delete_activity, position);

        // 跳转到添加橙子界面
        goOranges(rl_oranges_layout, position);

        // 改变子活动时间
        setActiveTimes(position, tv_start_time, tv_start_date, tv_end_time, tv_end_date, tv_enrol_start_time, tv_enrol_start_date, tv_enrol_end_time, tv_enrol_end_date);

        //设置header是否显示
        if (mData.get(position).isShowActiveHeader()) {
            // The header is shown only for entities whose isShowActiveHeader is true.
            title.setVisibility(View.VISIBLE);
        } else {
            title.setVisibility(View.GONE);
        }

        // 跳转到选择子活动地址界面
        goActiveLocation(rl_activity_location, position);
        // 处理子活动地址
        if (mData.get(position).getActiveLocation() != null) {
            tv_activity_location.setText(mData.get(position).getActiveLocation());
        }
        // A null organizer list hides the list entirely. A non-null list, even an empty one, shows
        // it and passes it to the contact adapter.
        if (mData.get(position).getPersonEntities() != null) {
            lv_oranges_list.setVisibility(View.VISIBLE);
            contactPersonAdapter.setData(mData.get(position).getPersonEntities());
            contactPersonAdapter.notifyDataSetChanged();
        } else {
            lv_oranges_list.setVisibility(View.GONE);
        }

        // 参与人列表隐藏显示
        if (mData.get(position).getJoinerInitEntities() != null) {
            // Same rule as for organizers: a null joiner list hides the list, and any non-null
            // list is shown and bound.
            lv_joiner.setVisibility(View.VISIBLE);
            joinerAdapter.setJoinerData(mData.get(position).getJoinerInitEntities());
            joinerAdapter.notifyDataSetChanged();
        } else {
            lv_joiner.setVisibility(View.GONE);
        }

        // 确定按钮
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving is left to the host; the adapter only reports which row's button was
                // pressed.
                mInitiateInterface.saveActiveInfo(position);
            }
        });

        // The text is set before the watcher below is attached, so filling the field from the
        // entity does not write the same value straight back.
        if (mData.get(position).getActiveTitle() != null) {
            tv_add_activity_name.setText(mData.get(position).getActiveTitle());
        }

        // 设置子活动名称
        tv_add_activity_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    // Each change stores the whole current text as the title, so the entity always
                    // matches the field, and checkActivityInfo later rejects it if it is null or
                    // empty.
                    mData.get(position).setActiveTitle(s.toString());
                }
            }
        });

        // 设置活动备注
        if (mData.get(position).getActiveRemark() != null) {
            et_remark.setText(mData.get(position).getActiveRemark());
        }
        // A final copy is needed so the anonymous watcher can move this field's cursor.
        final EditText activeRemark = et_remark;
        et_remark.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // 光标移到末尾
                activeRemark.setSelection(editable.length());
                // Every edit replaces the stored remark with the full text, so clearing the field
                // stores an empty string rather than null.
                if (editable != null) {
                    mData.get(position).setActiveRemark(editable.toString());
                }

            }
        });
        // The freshly inflated row is returned; the incoming convertView is not reused.
        return convertView;
    }

    /**
     * Binds the organizer list to its adapter and handles deleting an organizer from inside that
     * list.
     */
    private void initOrangeAdapter(final InitiateActiveContactPersonAdapter contactPersonAdapter, TaskListView lv_oranges_list) {

        lv_oranges_list.setAdapter(contactPersonAdapter);

        contactPersonAdapter.setmOrangeInterface(new InitiateActiveContactPersonAdapter.OrangeInterface() {
            @Override
            public void deleteOrange(int pos, List<InitiateActivePersonEntity> personActives) {
                // 删除数据源橙子
                personActives.remove(pos);
                // The row's list is redrawn first, and then the host is told the position so it
                // can update its own copy.
                contactPersonAdapter.notifyDataSetChanged();
                mInitiateInterface.deleteOranges(pos);
            }
        });
    }

    /**
     * 提交发起班级内活动的相关信息
     */
    public void checkActivityInfo(int pos) {
        // Checks run in this order: organizers, joiners, location or remark, title, start, end,
        // enrol start, enrol end. The first failure shows a toast and returns, so sendActiveInfo
        // is called only when every check passes. An empty or null organizer list fails at once.
        if (mData.get(pos).getPersonEntities() != null && mData.get(pos).getPersonEntities().size() > 0) {
            // Collects one upload entry per checked joiner. Unchecked joiners are skipped and do
            // not appear in it.
            List<InitiateJoinerUploadEntity> joinerEntities = new ArrayList<>();
            // checkJoinerIsCheck returns false for a null joiner list, so getJoinerInitEntities is
            // non-null inside this branch.
            if (checkJoinerIsCheck(pos)) {
                // 参与者信息不为空，组装参与者信息
                if (mData.get(pos).getJoinerInitEntities().size() > 0) {
                    // A checked joiner with a limit ticked but no usable number stops the whole
                    // submission part-way, and nothing is sent.
                    for (int i = 0; i < mData.get(pos).getJoinerInitEntities().size(); i++) {
                        // 参与者
                        InitiateJoinerUploadEntity personEntity = new InitiateJoinerUploadEntity();
                        if (mData.get(pos).getJoinerInitEntities().get(i).isJoinerIsCheck()) {
                            // 判断是否限制人数
                            if (mData.get(pos).getJoinerInitEntities().get(i).isConfineIsCheck()) {
                                // "99999", null and "" all count as no limit entered, because
                                // 99999 is the value used for an unlimited joiner.
                                if ("99999".equals(mData.get(pos).getJoinerInitEntities().get(i).getConfineNumber())
                                        || mData.get(pos).getJoinerInitEntities().get(i).getConfineNumber() == null
                                        || "".equals(mData.get(pos).getJoinerInitEntities().get(i).getConfineNumber())) {
                                    Toast.makeText(mContext, "限制人数为空", Toast.LENGTH_SHORT).show();
                                    return;
                                } else {
                                    // Integer.valueOf throws NumberFormatException for non-numeric
                                    // text, so the confine number must hold digits only. For
                                    // example, "30" gives maxNum 30, while an unticked limit gives
                                    // 99999.
                                    personEntity.setMaxNum(Integer.valueOf(mData.get(pos).getJoinerInitEntities().get(i).getConfineNumber()));
                                }
                            } else {
                                // 不限制人数
                                personEntity.setMaxNum(99999);
                            }
                            // The role id is copied as it is, and the type string is parsed as an
                            // integer in the same way as the limit.
                            personEntity.setRoleId(mData.get(pos).getJoinerInitEntities().get(i).getId());
                            personEntity.setRoleType(Integer.valueOf(mData.get(pos).getJoinerInitEntities().get(i).getType()));
                            joinerEntities.add(personEntity);
                        }
                    }
                }
                // 活动地点部分
                InitiateLocationUploadEntity locationEntity = new InitiateLocationUploadEntity();
                // 组装活动地点及备注信息
                String activeRemark = mData.get(pos).getActiveRemark();
                String activityLoId = mData.get(pos).getActiveLocationId();
                // Passes if either the remark or the location id is non-empty, so a remark alone
                // or a location alone is enough. Both values are copied as they are, even when one
                // of them is null or empty.
                if ((activeRemark != null && !"".equals(activeRemark)) || (activityLoId != null && !"".equals(activityLoId))) {
                    // 活动备注
                    locationEntity.setRemark(mData.get(pos).getActiveRemark());
                    // 活动地点
                    locationEntity.setId(mData.get(pos).getActiveLocationId());
                } else {
                    // 活动地点或备注为空
                    Toast.makeText(mContext, "活动地点或备注为空", Toast.LENGTH_SHORT).show();
                    return;
                }

                // 子活动部分信息完成
                InitiateActiveUploadEntity activeEntity = new InitiateActiveUploadEntity();
                // Only the *AllTimes strings are checked here. getActiveTime clears them to null
                // after an out-of-range pick, so a rejected pick stops submission even though the
                // row still shows the picked text.
                if (mData.get(pos).getActiveTitle() != null && !"".equals(mData.get(pos).getActiveTitle())) {
                    // 子活动标题
                    activeEntity.setName(mData.get(pos).getActiveTitle());
                    if (mData.get(pos).getActiveStartAllTimes() != null && !"".equals(mData.get(pos).getActiveStartAllTimes())) {
                        activeEntity.setvStartTime(mData.get(pos).getActiveStartAllTimes());
                    } else {
                        // 子活动开始时间为空
                        Toast.makeText(mContext, "子活动开始时间为空", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (mData.get(pos).getActiveEndAllTimes() != null && !"".equals(mData.get(pos).getActiveEndAllTimes())) {
                        activeEntity.setvEndTime(mData.get(pos).getActiveEndAllTimes());
                    } else {
                        // 子活动结束时间为空
                        Toast.makeText(mContext, "子活动结束时间为空", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (mData.get(pos).getActiveEnrolStartAllTimes() != null && !"".equals(mData.get(pos).getActiveEnrolStartAllTimes())) {
                        activeEntity.setvApplyStartTime(mData.get(pos).getActiveEnrolStartAllTimes());
                    } else {
                        // 子活动报名开始时间为空
                        Toast.makeText(mContext, "子活动报名开始时间为空", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (mData.get(pos).getActiveEnrolEndAllTimes() != null && !"".equals(mData.get(pos).getActiveEnrolEndAllTimes())) {
                        activeEntity.setvApplyEndTime(mData.get(pos).getActiveEnrolEndAllTimes());
                    } else {
                        // 子活动报名结束时间为空
                        Toast.makeText(mContext, "子活动报名结束时间为空", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // 是否审核
                    activeEntity.setStudentNeedAudit(mData.get(pos).isAudit() ? 1 : 2);

                    // The audit flag is sent as 1 when isAudit is true and as 2 otherwise. This
                    // call is the only success path out of this method.
                    mInitiateInterface.sendActiveInfo(joinerEntities, locationEntity, activeEntity, pos);
                } else {
                    // 子活动标题为空
                    Toast.makeText(mContext, "子活动标题为空", Toast.LENGTH_SHORT).show();
                    return;
                }
            } else {
                // 参与人信息为空
                Toast.makeText(mContext, "参与人信息为空", Toast.LENGTH_SHORT).show();
                return;
            }
        } else {
            // 活动组织者信息为空
            Toast.makeText(mContext, "活动组织者为空", Toast.LENGTH_SHORT).show();
            return;
        }
    }

    /**
     * 判断参与者信息
     */
    private boolean checkJoinerIsCheck(int pos) {
        // Returns true when at least one checked joiner has exactly one of confine and unconfine
        // ticked. For example, joiner A checked with both ticked and joiner B checked with only
        // unconfine gives [false, true], so the result is true. An empty or null list gives false.
        List<Boolean> joinerStates = new ArrayList<>();
        boolean isCheck = false;
        // A null joiner list returns false, which is why checkActivityInfo can read the list
        // inside its joiner branch without a null check.
        if (mData.get(pos).getJoinerInitEntities() == null) {
            return false;
        }
        for (int i = 0; i < mData.get(pos).getJoinerInitEntities().size(); i++) {
            InitiateJoinerInitEntity entity = mData.get(pos).getJoinerInitEntities().get(i);
            boolean state = false;
            if (entity.isJoinerIsCheck()) {
                if ((entity.isConfineIsCheck() && entity.isUnConfineIsCheck())
                        || (!entity.isConfineIsCheck() && !entity.isUnConfineIsCheck())) {
                    state = false;
                } else {
                    state = true;
                }
            }
            joinerStates.add(state);
        }
        for (int i = 0; i < joinerStates.size(); i++) {
            if (joinerStates.get(i)) {
                isCheck = true;
                break;
            }
        }
        return isCheck;
    }

    /**
     * The host returns the chosen location with the row index as a string. Integer.valueOf parses
     * it on each line, so a non-numeric pos throws before anything is stored.
     */
    public void getActiveLocation(String activeId, String activeLocation, String activeLocationTime, String activeLocationDate, String pos) {
        // 子活动地址
        mData.get(Integer.valueOf(pos)).setActiveLocationId(activeId);
        mData.get(Integer.valueOf(pos)).setActiveLocation(activeLocation);
        mData.get(Integer.valueOf(pos)).setActiveLocationTime(activeLocationTime);
        // 子活动日期
        mData.get(Integer.valueOf(pos)).setActiveLocationDate(activeLocationDate);
        // Redrawing rebuilds the row, and getView then shows the new location text.
        notifyDataSetChanged();
    }


    /***
     * 跳转到选择子活动地址界面
     */
    private void goActiveLocation(RelativeLayout rl_activity_location, final int i) {

        // Only the row index goes to the host; the chosen location comes back later through
        // getActiveLocation.
        rl_activity_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mInitiateInterface.goActiveLocation(i);
            }
        });
    }

    /**
     * 改变子活动开始时间，结束时间，报名时间等
     */
    private void setActiveTimes(int pos, TextView tv_start_time, TextView tv_start_date, TextView tv_end_time, TextView tv_end_date, TextView tv_enrol_start_time, TextView tv_enrol_start_date, TextView tv_enrol_end_time, TextView tv_enrol_end_date) {
        // 子活动开始时间
        if (mData.get(pos).getActiveStartTime() != null) {
            // A null time leaves the layout's default text in place, while a null date hides its
            // view. The same rule holds for all four time/date pairs below.
            tv_start_time.setText(mData.get(pos).getActiveStartTime());
        }
        // The date view stays hidden until a date exists, which matches getActiveTime making it
        // visible once a pick is made.
        if (mData.get(pos).getActiveStartDate() != null) {
            tv_start_date.setVisibility(View.VISIBLE);
            tv_start_date.setText(mData.get(pos).getActiveStartDate());
        } else {
            tv_start_date.setVisibility(View.GONE);
        }
        // 子活动结束时间
        if (mData.get(pos).getActiveEndTime() != null) {
            tv_end_time.setText(mData.get(pos).getActiveEndTime());
        }
        if (mData.get(pos).getActiveEndDate() != null) {
            tv_end_date.setVisibility(View.VISIBLE);
            tv_end_date.setText(mData.get(pos).getActiveEndDate());
        } else {
            tv_end_date.setVisibility(View.GONE);
        }
        // 子活动开始报名时间
        if (mData.get(pos).getActiveEnrolStartTime() != null) {
            tv_enrol_start_time.setText(mData.get(pos).getActiveEnrolStartTime());
        }
        if (mData.get(pos).getActiveEnrolStartDate() != null) {
            tv_enrol_start_date.setVisibility(View.VISIBLE);
            tv_enrol_start_date.setText(mData.get(pos).getActiveEnrolStartDate());
        } else {
            tv_enrol_start_date.setVisibility(View.GONE);
        }
        // 子活动结束报名时间
        if (mData.get(pos).getActiveEnrolEndTime() != null) {
            tv_enrol_end_time.setText(mData.get(pos).getActiveEnrolEndTime());
        }
        if (mData.get(pos).getActiveEnrolEndDate() != null) {
            tv_enrol_end_date.setVisibility(View.VISIBLE);
            tv_enrol_end_date.setText(mData.get(pos).getActiveEnrolEndDate());
        } else {
            tv_enrol_end_date.setVisibility(View.GONE);
        }
    }

    /**
     * 删除子活动
     */
    private void deleteActive(LinearLayout ll_delete_activity, final int i) {

        // Deletion is left to the host; the host is expected to change the list and redraw.
        ll_delete_activity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mInitiateInterface.deleteItem(i);
            }
        });
    }


    /**
     * 选择时间
     */
    private void getActiveTime(final LinearLayout linearLayout, final TextView activeTime, final TextView activeDate, final int i, final View convertView) {
        // 有子活动属性时可选择，报名时间始终可选择
        if (mData.get(i).isHaveChildTask() || (linearLayout.getId() == convertView.findViewById(R.id.ll_item_initiate_active_enrol_start_layout).getId()) || (linearLayout.getId() == convertView.findViewById(R.id.ll_item_initiate_active_enrol_end_layout).getId())) {
            // The listener is attached only when the entity has child tasks or this layout is one
            // of the two enrol layouts. Otherwise the activity start and end layouts get no click
            // handler and cannot be picked.
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The picker offers years 1900 to 2200, starts at the current date formatted
                    // with DEFAULT_DATE_FORMAT and hides the minute wheel, so only whole hours can
                    // be chosen.
                    new DateTimePickerPopWin.Builder(mContext,
                            new DateTimePickerPopWin.OnDateTimePickedListener() {

                                @Override
                                public void onDateTimePickCompleted(int year, int month, int day, int hour, int min, String dateTime) {
                                    // Only the hour is used, and the minutes are always written as
                                    // :00. For example, hour 9 formats as "09" and shows "09:00".
                                    activeTime.setText(DateUtils.formatDate(new Date(0, 0, 0, hour, 0), "HH") + ":00");
                                    if (activeTime.getText() != null) {
                                        // Which entity field receives the text is chosen by
                                        // comparing this view's id with the ids of the row's four
                                        // time views, so the one callback serves all four pickers.
                                        if (activeTime.getId() == convertView.findViewById(R.id.tv_item_initiate_activity_add_activity_start_time).getId()) {
                                            mData.get(i).setActiveStartTime(activeTime.getText().toString());
                                        } else if (activeTime.getId() == convertView.findViewById(R.id.tv_item_initiate_activity_add_activity_end_time).getId()) {
                                            mData.get(i).setActiveEndTime(activeTime.getText().toString());
                                        } else if (activeTime.getId() == convertView.findViewById(R.id.tv_item_initiate_activity_add_activity_enrol_start_time).getId()) {
                                            mData.get(i).setActiveEnrolStartTime(activeTime.getText().toString());
                                        } else if (activeTime.getId() == convertView.findViewById(R.id.tv_item_initiate_activity_add_activity_enrol_end_time).getId()) {
                                            mData.get(i).setActiveEnrolEndTime(activeTime.getText().toString());
                                        }
                                    }
                                    activeDate.setVisibility(View.VISIBLE);
                                    // The first ten characters of a "yyyy-MM-dd HH:mm" string are
                                    // its yyyy-MM-dd part, and that part is shown and stored as
                                    // the date.
                                    activeDate.setText(dateTime.substring(0, 10));
                                    if (activeDate.getText() != null) {
                                        if (activeDate.getId() == convertView.findViewById(R.id.tv_item_initiate_activity_add_activity_start_date).getId()) {
                                            mData.get(i).setActiveStartDate(activeDate.getText().toString());
                                        } else if (activeDate.getId() == convertView.findViewById(R.id.tv_item_initiate_activity_add_activity_end_date).getId()) {
                                            mData.get(i).setActiveEndDate(activeDate.getText().toString());
                                        } else if (activeDate.getId() == convertView.findViewById(R.id.tv_item_initiate_activity_add_activity_enrol_start_date).getId()) {
                                            mData.get(i).setActiveEnrolStartDate(activeDate.getText().toString());
                                        } else if (activeDate.getId() == convertView.findViewById(R.id.tv_item_initiate_activity_add_activity_enrol_end_date).getId()) {
                                            mData.get(i).setActiveEnrolEndDate(activeDate.getText().toString());
                                        }
                                    }
                                    // The time and date text above are already stored in the
                                    // entity. This range check gates only the *AllTimes fields,
                                    // which are the ones checkActivityInfo submits. After a
                                    // rejected pick the screen shows the new value, and the
                                    // *AllTimes value is cleared to null.
                                    if (linearLayout.getId() == convertView.findViewById(R.id.ll_item_initiate_active_start_layout).getId()) {
                                        // The start pick is accepted when dateTime equals
                                        // mActiveStartTime or compareDate(mActiveStartTime,
                                        // dateTime) is true, and compareDate(mActiveEndTime,
                                        // dateTime) is false. On acceptance the string is parsed
                                        // and formatted again in the same "yyyy-MM-dd HH:mm"
                                        // pattern.
                                        if ((mActiveStartTime.equals(dateTime) || DateUtils.compareDate(mActiveStartTime, dateTime))
                                                && !DateUtils.compareDate(mActiveEndTime, dateTime)) {
                                            mData.get(i).setActiveStartAllTimes(DateUtils.date2String("yyyy-MM-dd HH:mm", DateUtils.String2Date(dateTime, "yyyy-MM-dd HH:mm")));
                                        } else {
                                            Toast.makeText(mContext, "请选择主活动时间范围内的日期", Toast.LENGTH_SHORT).show();
                                            mData.get(i).setActiveStartAllTimes(null);
                                        }
                                    } else if (linearLayout.getId() == convertView.findViewById(R.id.ll_item_initiate_active_end_layout).getId()) {
                                        // The end pick uses the same two conditions as the start
                                        // pick, written in the other order, and on failure clears
                                        // only the end's *AllTimes value.
                                        if (!DateUtils.compareDate(mActiveEndTime, dateTime)
                                                && (mActiveStartTime.equals(dateTime) || DateUtils.compareDate(mActiveStartTime, dateTime))) {
                                            mData.get(i).setActiveEndAllTimes(DateUtils.date2String("yyyy-MM-dd HH:mm", DateUtils.String2Date(dateTime, "yyyy-MM-dd HH:mm")));
                                        } else {
                                            Toast.makeText(mContext, "请选择主活动时间范围内的日期", Toast.LENGTH_SHORT).show();
                                            mData.get(i).setActiveEndAllTimes(null);
                                        }
                                    } else if (linearLayout.getId() == convertView.findViewById(R.id.ll_item_initiate_active_enrol_start_layout).getId()) {
                                        // The enrol-start pick is checked only against
                                        // mActiveEndTime and has no lower bound, so it may fall
                                        // before the main activity's start.
                                        if (!DateUtils.compareDate(mActiveEndTime, dateTime)) {
                                            mData.get(i).setActiveEnrolStartAllTimes(DateUtils.date2String("yyyy-MM-dd HH:mm", DateUtils.String2Date(dateTime, "yyyy-MM-dd HH:mm")));
                                        } else {
                                            Toast.makeText(mContext, "报名开始时间应早于活动结束时间", Toast.LENGTH_SHORT).show();
                                            mData.get(i).setActiveEnrolStartAllTimes(null);
                                        }
                                    } else if (linearLayout.getId() == convertView.findViewById(R.id.ll_item_initiate_active_enrol_end_layout).getId()) {
                                        // The enrol-end pick rejects a dateTime equal to
                                        // mActiveEndTime, which the enrol-start check allows, and
                                        // also rejects one for which compareDate(mActiveEndTime,
                                        // dateTime) is true.
                                        if (!mActiveEndTime.equals(dateTime) && !DateUtils.compareDate(mActiveEndTime, dateTime)) {
                                            mData.get(i).setActiveEnrolEndAllTimes(DateUtils.date2String("yyyy-MM-dd HH:mm", DateUtils.String2Date(dateTime, "yyyy-MM-dd HH:mm")));
                                        } else {
                                            Toast.makeText(mContext, "报名结束时间应早于活动结束时间", Toast.LENGTH_SHORT).show();
                                            mData.get(i).setActiveEnrolEndAllTimes(null);
                                        }
                                    }
                                }
                            }).textConfirm(mContext.getString(R.string.infomation_new_sure))
                                .textCancel(mContext.getString(R.string.infomation_new_cancle))
                                .btnTextSize(16)// button文字大小
                                .viewTextSize(25)
                                .colorCancel(Color.parseColor("#999999"))//按钮取消颜色
                                .colorConfirm(Color.parseColor("#1b9efc"))//按钮确定颜色
                                .minYear(1900)
                                .maxYear(2200) // 最大年份
                                .dateChose(DateUtils.date2String(DateUtils.DEFAULT_DATE_FORMAT, new Date()))// 日期选择
                                .showMinuteLoop(false)
                                .build().showPopWin((InitiateActiveActivity) mContext);
                }
            });
        }

    }

    /**
     * 改变子活动审核状态
     */
    private void changeActiveAuditState(final ImageView iv_activity_audit, final int i) {
        // Each row shows its own entity's audit flag, so a redraw keeps every row's setting.
        if (mData.get(i).isAudit()) {
            iv_activity_audit.setImageResource(R.mipmap.toggle_button_on);
        } else {
            iv_activity_audit.setImageResource(R.mipmap.toggle_button_off);
        }
        // The click flips the entity flag and the icon together, so the icon matches what
        // checkActivityInfo will send.
        iv_activity_audit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mData.get(i).isAudit()) {
                    // 关闭按钮
                    mData.get(i).setAudit(false);
                    iv_activity_audit.setImageResource(R.mipmap.toggle_button_off);

                    // 判断数据是否初始化
                    if (DataHolder.getInstance().get("activeAudit") != null) {
                        // Both branches leave DataHolder holding false; redraws read the entity.
                        DataHolder.getInstance().remove("activeAudit");
                        // Every row writes the same "activeAudit" key, so after any click it holds
                        // the value from the most recent toggle, whichever row that was.
                        DataHolder.getInstance().save("activeAudit", false);
                    } else {
                        DataHolder.getInstance().save("activeAudit", false);
                    }
                } else {
                    // 打开按钮
                    mData.get(i).setAudit(true);
                    iv_activity_audit.setImageResource(R.mipmap.toggle_button_on);

                    // 判断数据是否初始化
                    if (DataHolder.getInstance().get("activeAudit") != null) {
                        DataHolder.getInstance().remove("activeAudit");
                        DataHolder.getInstance().save("activeAudit", true);
                    } else {
                        DataHolder.getInstance().save("activeAudit", true);
                    }
                }
            }
        });

    }

    /**
     * 展开活动内容详情
     * @param ll_unfurled_activity
     * @param ll_activity_detail
     * @param i
     */
    private void changeActiveDetailState(LinearLayout ll_unfurled_activity, final LinearLayout ll_activity_detail, final int i) {
        // The detail section starts in the state bound in getView, and each click toggles the view
        // and the entity flag together.
        ll_unfurled_activity.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The flag is stored in the entity so that the next getView call shows the section
                // the same way.
                if (mData.get(i).isActiveLayoutState()) {
                    // 当前是展开状态
                    ll_activity_detail.setVisibility(View.GONE);
                    mData.get(i).setActiveLayoutState(false);

                } else {
                    ll_activity_detail.setVisibility(View.VISIBLE);
                    mData.get(i).setActiveLayoutState(true);
                }
            }
        });

    }

    /**
     * 跳转到添加子活动橙子界面
     *
     * @param linearLayout rl_add_oranges Layout
     * @param i            条目
     */
    private void goOranges(RelativeLayout linearLayout, final int i) {
        // Only the row index goes to the host; the chosen organizers come back through
        // getContactPersonData.
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mInitiateInterface.goOranges(i);
            }
        });

    }

    /**
     * pos is the row index as a string and is parsed with Integer.valueOf, so non-numeric text
     * throws. A null list hides the organizer list on the next draw.
     */
    public void getContactPersonData(List<InitiateActivePersonEntity> entities, String pos) {
        mData.get(Integer.valueOf(pos)).setPersonEntities(entities);
        // The redraw rebuilds every row, and getView passes the new list to that row's contact
        // adapter.
        notifyDataSetChanged();
    }

    /**
     * Callbacks from rows to the host. Each one receives the row index captured in getView.
     * sendActiveInfo is called only from checkActivityInfo after every check passes, and
     * deleteOranges is called after the organizer has already been removed from the list the
     * contact adapter passed in.
     */
    public interface InitiateInterface {
        // 跳转到添加橙子界面
        void goOranges(int pos);

        // 删除橙子
        void deleteOranges(int pos);

        // 删除子活动
        void deleteItem(int pos);

        // 发送子活动信息
        void sendActiveInfo(List<InitiateJoinerUploadEntity> entities, InitiateLocationUploadEntity locationEntity, InitiateActiveUploadEntity activeEntity, int pos);

        // 保存子活动信息
        void saveActiveInfo(int pos);

        // 跳转到选择活动位置界面
        void goActiveLocation(int pos);
    }
}
