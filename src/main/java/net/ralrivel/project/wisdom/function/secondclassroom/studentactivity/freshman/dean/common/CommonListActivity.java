/*
 * Shows one of four freshman report fragments, chosen by the "jumpFlag" intent extra, below two
 * selector rows for batch and level. On create it binds the views, places the fragment, then
 * starts two asynchronous requests whose results come back through handleMessage, keyed by request
 * number. The first batch returned becomes the default: its name fills the batch row and its code
 * goes to the fragment. The level list is only stored. Tapping a row opens a wheel popup over the
 * stored list. The chosen name fills the row and the chosen code goes to the fragment through
 * ConditionChangeListener.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.freshman.dean.common;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.lansarix.pickerview.WheelAdapter;
import com.lansarix.pickerview.picker.single.model.SingleModel;
import com.lansarix.pickerview.single.SingleWheelPopWin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.IActivityHandleMessage;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.dictionary.FreshmanFormTypeEnum;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.freshman.dean.common.fragment.ComprehensiveAnalysisFragment;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.freshman.dean.common.fragment.DepartmentMatriculateRegisteringFragment;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.freshman.dean.common.fragment.DormitoryRegisterFragment;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.freshman.dean.common.fragment.ProfessionMatriculateRegisterFragment;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

/**
 * 教务处通用子页面
 *
 */
public class CommonListActivity extends SubFragmentActivity implements IActivityHandleMessage {

    /**
     * Holds the "jumpFlag" extra, or 0 when the extra is absent. It is compared against
     * FreshmanFormTypeEnum values.
     */
    private int mJumpFlag;

    @BindView(R.id.rl_common_list_time)
    RelativeLayout mBatchRl;
    @BindView(R.id.tv_common_list_time)
    TextView mBatchTv;
    @BindView(R.id.rl_common_list_gradation)
    RelativeLayout mGradationRl;
    @BindView(R.id.tv_common_list_gradation)
    TextView mGradationTv;

    /**
     * Both lists start empty and are replaced by the response lists. A tap before a response
     * arrives therefore passes an empty list to the popup.
     */
    private List<SingleModel> mBatchList = new ArrayList<SingleModel>();
    private List<SingleModel> mLevelList = new ArrayList<SingleModel>();

    /**
     * This single transaction is created when the activity is constructed and committed by
     * replaceFragment. A transaction can be committed only once, so replaceFragment can run only
     * once per instance.
     */
    FragmentManager fragmentManager = getSupportFragmentManager();
    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

    ConditionChangeListener mConditionChangeListener;

    /**
     * Cast to ConditionChangeListener on every batch or level change, so each fragment placed here
     * must implement that interface. It stays null when jumpFlag matches no form type.
     */
    private Fragment mCurrentFragment;

    /**
     * 年度选择和级别选择改变回调接口
     */
    public interface ConditionChangeListener {
        /**
         * Receives the code of the chosen batch, first from the initial load and again on each
         * popup choice.
         */
        public void onChangeBatch(String code);

        public void onChangeLevel(String leveCodel);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_list);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE, View.GONE);
        // Binding comes before the requests start, so mBatchTv is set by the time the batch
        // response writes to it.
        ButterKnife.bind(this);
        // The fragment is placed before the requests go out, so mCurrentFragment exists when the
        // batch handler notifies it.
        initIntent();
        loadBatchData();
        loadLevelData();
    }

    /**
     * Inits the intent.
     */
    private void initIntent() {
        // A value matching none of the four form types, including the default 0, sets no title and
        // places no fragment.
        mJumpFlag = this.getIntent().getIntExtra("jumpFlag", 0);
        if (mJumpFlag == FreshmanFormTypeEnum.AggregateAnalysis.getValue()) {
            setHeaderTitle(this.getResources().getString(R.string.freshman_aggregate_analysis));
            this.replaceFragment(new ComprehensiveAnalysisFragment());
        } else if (mJumpFlag == FreshmanFormTypeEnum.DepartmentRegister.getValue()) {
            setHeaderTitle(this.getResources().getString(R.string.freshman_department_register));
            this.replaceFragment(new DepartmentMatriculateRegisteringFragment());
        } else if (mJumpFlag == FreshmanFormTypeEnum.ProfessionRegister.getValue()) {
            setHeaderTitle(this.getResources().getString(R.string.freshman_profession_register));
            this.replaceFragment(new ProfessionMatriculateRegisterFragment());
        } else if (mJumpFlag == FreshmanFormTypeEnum.DormitoryRegister.getValue()) {
            setHeaderTitle(this.getResources().getString(R.string.freshman_dormitory_register_situation));
            this.replaceFragment(new DormitoryRegisterFragment());
        }
    }

    /**
     * Replace fragment.
     *
     * @param fragment the fragment
     */
    private void replaceFragment(Fragment fragment) {
        mCurrentFragment = fragment;
        fragmentTransaction.replace(R.id.freshman_common_list_fragment, mCurrentFragment);
        fragmentTransaction.commit();
    }

    /**
     * Load batch list by async request.
     */
    private void loadBatchData() {
        LoadingProgressDialog.showLoadingProgressDialog(this);
        HashMap<String, String> params = new HashMap<String,String>();
        // The params map is empty. The TypeToken gives the element type for parsing the response,
        // matching the List<SingleModel> cast in batchListRequest.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.FRESHMAN_BATCH_LIST_ALL_VALID_URI, "1.0", params, getActivityHandler(this), Vars.FRESHMAN_BATCH_LIST_ALL_VALID_REQUEST,
                new TypeToken<List<SingleModel>>() {});
    }

    /**
     * Load all level list by async request.
     */
    private void loadLevelData() {
        LoadingProgressDialog.showLoadingProgressDialog(this);
        HashMap<String, String> params = new HashMap<String,String>();
        WisdomHttpUtil.sendAsyncPostRequest(Urls.FRESHMAN_LEVEL_LIST_ALL_VALID_URI, "1.0", params, getActivityHandler(this), Vars.FRESHMAN_LEVEL_LIST_ALL_VALID_REQUEST,
                new TypeToken<List<SingleModel>>() {});
    }

    @Override
    public void handleMessage(Message msg, Activity context) {
        // arg1 carries the request number passed to sendAsyncPostRequest: Vars.FRESHMAN_BATCH_LIST_ALL_VALID_REQUEST for batches and
        // Vars.FRESHMAN_LEVEL_LIST_ALL_VALID_REQUEST for levels. These must stay equal to the values in the two load methods.
        switch (msg.arg1) {
            case Vars.FRESHMAN_BATCH_LIST_ALL_VALID_REQUEST:
                batchListRequest(msg);
                break;
            case Vars.FRESHMAN_LEVEL_LIST_ALL_VALID_REQUEST:
                // The level case closes the loading dialog here, while the batch case closes it
                // inside batchListRequest. Any other arg1 value is ignored.
                LoadingProgressDialog.cancelLoadingDialog();
                levelListRequest(msg);
                break;
        }
    }

    /**
     * 得到批次信息列表
     */
    private void batchListRequest(Message msg) {
        // A nonzero arg2 marks a failed request, and msg.obj then carries the error text shown in
        // the toast. Zero means msg.obj holds the parsed list.
        if (msg.arg2 != 0) {
            LoadingProgressDialog.cancelLoadingDialog();
            Toast.makeText(CommonListActivity.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
            return;
        } else {
            try {
                LoadingProgressDialog.cancelLoadingDialog();
                mBatchList = (List<SingleModel>) msg.obj;
                if (mBatchList == null) {
                    return;
                }
                // A null or empty list leaves the batch row text and the fragment unchanged.
                if (mBatchList.isEmpty() || mBatchList.size() <= 0) {
                    return;
                }
                // The first entry becomes the default selection. For a list [A, B], the row shows
                // A's name and the fragment receives A's code.
                SingleModel batchInit = mBatchList.get(0);
                batchInit.getId();
                String batchName = batchInit.getName();
                if (batchName != null) {
                    mBatchTv.setText(batchName);
                }
                // The code is sent even when the name is null. In that case the row keeps its
                // earlier text.
                String bits = batchInit.getCode();
                ((ConditionChangeListener) mCurrentFragment).onChangeBatch(bits);
            } catch (Exception e) {
                // Any failure in this block is printed and dropped, including a null
                // mCurrentFragment or one that does not implement the listener.
                e.printStackTrace();
            }
        }
    }

    /**
     * 得到级别信息列表
     */
    private void levelListRequest(Message msg) {
        // The loading dialog was already closed in handleMessage, so a failure only shows the
        // toast.
        if (msg.arg2 != 0) {
            Toast.makeText(CommonListActivity.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
            return;
        } else {
            try {
                // The level list is only kept for the popup. The fragment hears of a level only
                // once the user picks one.
                mLevelList = (List<SingleModel>) msg.obj;
                if (mLevelList == null) {
                    return;
                }
                if (mLevelList.isEmpty() || mLevelList.size() <= 0) {
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Both selector rows are routed here by id. Any other id only reaches the base class's
     * handling.
     */
    @Override
    @OnClick({R.id.rl_common_list_gradation, R.id.rl_common_list_time})
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_common_list_gradation:
                selectClick(mLevelList, mGradationTv, "level");
                break;
            case R.id.rl_common_list_time:
                selectClick(mBatchList, mBatchTv, "batch");
                break;
        }
    }

    /**
     * catalog selection box
     *
     * @param backList
     * @param selectTv
     * @param flag
     */
    private void selectClick(List<SingleModel> backList, final TextView selectTv, final String flag) {
        // A new popup is built on each tap from the list passed in, so it reflects whatever list
        // the last response stored.
        SingleWheelPopWin<SingleModel> popWins = new SingleWheelPopWin<SingleModel>(this, this.getResources()
                .getString(R.string.organizer_common_cancel_btn),
                this.getResources().getString(R.string.login_finish), backList,
                new WheelAdapter(CommonListActivity.this), new SingleWheelPopWin.OnCompletedListener() {
            @Override
            public void onCompleted(int position, Object entity) {
                // Entities come from backList, which holds only SingleModel items, so the cast
                // matches.
                SingleModel single = (SingleModel) entity;
                // "batch" calls onChangeBatch and "level" calls onChangeLevel. Any other flag
                // ignores the choice.
                if (flag.equals("batch")) {
                    // A batch choice mirrors the initial load: the name goes into the row if it is
                    // not null, and the code goes to onChangeBatch.
                    single.getId();
                    String name = single.getName();
                    if (name != null) {
                        selectTv.setText(name);
                    }
                    String code = single.getCode();
                    ((ConditionChangeListener) mCurrentFragment).onChangeBatch(code);
                } else if (flag.equals("level")) {
                    // A level choice does the same, but sends the code to onChangeLevel.
                    single.getId();
                    String name = single.getName();
                    if (name != null) {
                        selectTv.setText(name);
                    }
                    String code = single.getCode();
                    ((ConditionChangeListener) mCurrentFragment).onChangeLevel(code);
                }
            }
        });
        // The popup appears only after this call. The completion callback runs later, when the
        // user confirms a choice.
        popWins.showPopWin(CommonListActivity.this);

    }
}
