/*
 * Shows freshman payment statistics for either departments or specialties; the "jumpResourceFlag"
 * extra picks the mode, with "1" for departments and any other value for specialties. onCreate
 * binds the views, fixes the mode and starts async requests for batches, levels and charge items.
 * Every reply comes back as a Message to handleMessage, which dispatches on arg1. The charge-item
 * reply selects its first item and asks for batches again, and a batch reply selects its first
 * batch and reloads the statistics. Picking a charge item, batch or level also updates the
 * matching code and reloads. Payment requests go through latestPaymentHandler, so only the newest
 * reply is drawn.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.freshman.dean.departmentpayment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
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

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.widget.xrecyclerview.XRecyclerView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.IActivityHandleMessage;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.entity.FreshmanDepartmentMatriculateEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.freshman.dean.circleprogressbar.CircleProgressBar;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.freshman.dean.departmentpayment.adapter.DepartmentPaymentAdapter;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.freshman.dean.departmentpayment.adapter.ExpensesTypeAdapter;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.freshman.dean.departmentpayment.adapter.ProfessionalPaymentAdapter;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

/**
 * 院系缴费情况
 */
public class DepartmentPaymentActivity extends SubFragmentActivity implements IActivityHandleMessage {
    @BindView(R.id.rl_freshman_department_payment_time)
    RelativeLayout mYearRl; //选择年份
    @BindView(R.id.tv_freshman_department_payment_time)
    TextView mBatchTv; //年份
    @BindView(R.id.rl_freshman_department_payment_gradation)
    RelativeLayout mGradationRl; //选择层次
    @BindView(R.id.tv_freshman_department_payment_gradation)
    TextView mGradationTv; //层次
    @BindView(R.id.xrv_freshman_department_payment_horizon)
    RecyclerView mExpensesTypeRv; // 学杂费类型
    /**
     * Created only when a non-empty charge-item reply arrives; it stays null until then.
     */
    private ExpensesTypeAdapter mExpensesTypeAdapter; //学杂费类型适配器
    @BindView(R.id.xrv_department_payment)
    XRecyclerView mPaymentRv; // 缴费列表
    /**
     * Each adapter is created on the first non-empty list reply in its mode. Later replies call
     * resetData instead of creating a new adapter.
     */
    private DepartmentPaymentAdapter mDepartmentAdapter; // 院系缴费列表
    private ProfessionalPaymentAdapter mProfessionalPaymentAdapter; // 专业缴费列表
    @BindView(R.id.tv_department_matriculate_total_num)
    TextView mDepartmentPayAmountTv; // 缴费总额
    @BindView(R.id.tv_department_matriculate_total_num_unit)
    TextView mDepartmentPayAmountUnitTv; // 缴费总额 单位
    @BindView(R.id.tv_payment_type)
    TextView mPaymentTypeTv; // 院系缴费类型
    @BindView(R.id.tv_payment_professional)
    TextView mProfessionPaymentTypeTv; //专业缴费类型
    @BindView(R.id.tv_payment_total_num_professional)
    TextView mProfessionPaymentTotalNumTv; // 缴费人数
    @BindView(R.id.tv_payment_percent_professional)
    TextView mProfessionPaymentPercentTv; // 缴费率
    @BindView(R.id.tv_registering_total_num_professional)
    TextView mProfessionRegisterTotalNumTv; // 应缴人数
    @BindView(R.id.tv_department_registering_total_num)
    TextView mDepartmentRegisterIngTotalNumTv; // 应缴人数
    @BindView(R.id.tv_department_payment_total_num)
    TextView mDepartmentPaymentTotalNumTv; //缴费人数
    @BindView(R.id.tv_payment_professional_total_amount)
    TextView mProfessionTotalPayAmountTv; //专业缴费总金额
    @BindView(R.id.tv_payment_professional_total_amount_unit)
    TextView mProfessionTotalPayAmountUnitTv; //专业缴费总金额单位
    @BindView(R.id.circle_bar_payment)
    CircleProgressBar mPaymentCircleProgressBar; //总缴费圆形比例
    @BindView(R.id.rl_professional_payment_situation)
    RelativeLayout mProfessionalPaymentRl;//专业缴费情况
    @BindView(R.id.rl_department_payment_situation)
    RelativeLayout mDepartmentPaymentRl;// 院系缴费情况
    @BindView(R.id.ll_department_payment_no_data)
    LinearLayout mNoDataLl; //无数据
    @BindView(R.id.tv_circle_bar_payment)
    TextView mCircleProgressBarTv; //院系总缴费率
    @BindView(R.id.rl_payment_department_top)
    RelativeLayout mDepartmentTitleRl; // 数据小标题
    /**
     * Read once in initIntent and never changed afterwards. Every reload therefore goes to the
     * same endpoint for the life of the screen.
     */
    private String mJumpResourceFlag = ""; // 院系 专业 标志
    /**
     * The three codes start empty and are sent as they are. The first load, started in initIntent,
     * therefore goes out with all three filters empty.
     */
    private String mSelectedBatchCode = ""; //批次标志
    private String mSelectedLevelCode = ""; // 层次标志
    private String mPaymentTypeCode = ""; //缴费类型标志
    /**
     * These lists are replaced whole by the replies. A picker opened before its reply arrives
     * shows an empty list.
     */
    private List<SingleModel> mBatchList = new ArrayList<>(); //批次列表
    private List<SingleModel> mLevelList = new ArrayList<>(); //层次列表
    /**
     * Counts the payment requests sent; only the reply to the latest one is handled.
     */
    private int mPaymentRequestCount; //缴费请求序号

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_department_payment);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE
                , View.GONE, View.GONE, View.GONE);

        // Must run before initIntent, because initIntent changes the visibility of bound views and
        // sets text on them.
        ButterKnife.bind(this);

        // initIntent already sends the first payment request, before any filter code is known.
        initIntent();

        // The three lookups run concurrently and may answer in any order. handleMessage routes
        // each reply by its tag, so the order does not matter.
        loadBatchData(); //加载批次数据
        loadLevelData(); //加载 层次数据

        loadPaymentTypeData(); //加载缴费种类
        // The list's layout manager is set after the first payment request has been sent. That
        // reply is delivered later through a Handler on this thread, so it is not handled before
        // onCreate returns.
        initDetailRv();

    }

    /**
     * 加载批次数据
     */
    private void loadBatchData() {
        Map<String, String> params = new HashMap<>();
        // The params map is empty. The tag is what lets handleMessage recognise this reply, and
        // the TypeToken tells the util what type to parse the body into.
        WisdomHttpUtil.sendAsyncPostRequest(
                Urls.FRESHMAN_BATCH_LIST_ALL_VALID_URI,
                "1.0", params,
                getActivityHandler(this),
                Vars.FRESHMAN_BATCH_LIST_ALL_VALID_REQUEST,
                new TypeToken<List<SingleModel>>() {
                });
    }

    /**
     * 加载层次数据
     */
    private void loadLevelData() {
        Map<String, String> params = new HashMap<>();
        // Same call shape as the batch request, with its own endpoint and tag.
        WisdomHttpUtil.sendAsyncPostRequest(
                Urls.FRESHMAN_LEVEL_LIST_ALL_VALID_URI,
                "1.0", params,
                getActivityHandler(this),
                Vars.FRESHMAN_LEVEL_LIST_ALL_VALID_REQUEST,
                new TypeToken<List<SingleModel>>() {
                });
    }

    /**
     * 加载缴费类型
     */
    private void loadPaymentTypeData() {
        Map<String, String> params = new HashMap<>();
        // Same call shape again, for the list of charge items.
        WisdomHttpUtil.sendAsyncPostRequest(
                Urls.FRESHMAN_CHARGEITEM_LIST_URI,
                "1.0", params,
                getActivityHandler(this),
                Vars.FRESHMAN_CHARGEITEM_LIST_REQUEST,
                new TypeToken<List<SingleModel>>() {
                });

    }

    private void initIntent() {
        // The mode is fixed here; no other method changes it.
        mJumpResourceFlag = getIntent().getStringExtra("jumpResourceFlag");
        // 判断是从 院系列表 还是从 专业列表
        if (mJumpResourceFlag.equals("1")) { // 院系跳转过来
            setHeaderTitle(getString(R.string.freshman_department_payment));
            mProfessionalPaymentRl.setVisibility(View.GONE);
            mDepartmentPaymentRl.setVisibility(View.VISIBLE);
            mDepartmentTitleRl.setVisibility(View.VISIBLE);
            loadDepartmentData(); //加载院系缴费数据
            // Only department mode sets the label under the circle; specialty mode keeps the text
            // from the layout.
            mCircleProgressBarTv.setText("总缴费率");
        } else { //从 专业 列表跳转过来
            setHeaderTitle(getString(R.string.freshman_professional_payment));
            mProfessionalPaymentRl.setVisibility(View.VISIBLE);
            mDepartmentPaymentRl.setVisibility(View.GONE);
            mDepartmentTitleRl.setVisibility(View.GONE);
            // This is the specialty-mode counterpart of the first department load.
            loadProfessionalData(); //加载专业缴费率的数据
        }
    }

    /**
     * 初始化列表
     */
    private void initDetailRv() {
        mPaymentRv.setLayoutManager(new LinearLayoutManager(this));
        // Both pull-to-refresh and load-more are turned off. The list is refreshed only by the
        // reloads that follow a filter change.
        mPaymentRv.setPullRefreshEnabled(false);//不允许下拉刷新
        mPaymentRv.setLoadingMoreEnabled(false);//不允许上拉加载更多

    }

    /**
     * 加载院系缴费数据
     */
    private void loadDepartmentData() {
        // Opened here and closed in handleMessage by the reply to the latest payment request.
        LoadingProgressDialog.showLoadingProgressDialog(this);
        // The current batch, level and charge-item codes are sent together, so each reload carries
        // every filter chosen so far.
        Map<String, String> params = new HashMap<>();
        params.put("batchCode", mSelectedBatchCode);
        params.put("levelCode", mSelectedLevelCode);
        params.put("itemCode", mPaymentTypeCode);
        // Each call takes a fresh handler from latestPaymentHandler, which raises the counter, so
        // any payment reply still in flight is ignored when it arrives.
        WisdomHttpUtil.sendAsyncPostRequest(
                Urls.FRESHMAN_STATISTICAL_ORG_PAYMENT_AMOUNT_URI,
                "1.0", params,
                latestPaymentHandler(),
                Vars.FRESHMAN_STATISTICAL_ORG_PAYMENT_AMOUNT_REQUEST,
                FreshmanDepartmentMatriculateEntity.class);
    }

    /**
     * 加载专业缴费数据(学杂费或者学费)
     */
    private void loadProfessionalData() {
        // Same flow as loadDepartmentData, with the specialty endpoint and tag.
        LoadingProgressDialog.showLoadingProgressDialog(this);
        Map<String, String> params = new HashMap<>();
        params.put("batchCode", mSelectedBatchCode);
        params.put("levelCode", mSelectedLevelCode);
        params.put("itemCode", mPaymentTypeCode);
        WisdomHttpUtil.sendAsyncPostRequest(
                Urls.FRESHMAN_STATISTICAL_SPECIALTY_PAYMENT_AMOUNT_URI,
                "1.0", params,
                latestPaymentHandler(),
                Vars.FRESHMAN_STATISTICAL_SPECIALTY_PAYMENT_AMOUNT_REQUEST,
                FreshmanDepartmentMatriculateEntity.class);
    }

    /**
     * Handler of one payment request. It passes the reply on to handleMessage only while no later
     * payment request has been sent, so an older reply with other filters that answers last
     * cannot overwrite the newer figures and rows.
     */
    private Handler latestPaymentHandler() {
        // The department and specialty loads share one counter. Example: three quick loads set the
        // counter to 3; replies to loads 1 and 2 are then dropped, even if they arrive after reply
        // 3.
        final int request = ++mPaymentRequestCount;
        // The Handler is tied to the looper of the calling thread, so its check runs on the same
        // thread that raises the counter.
        return new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (request == mPaymentRequestCount) {
                    // The message is passed on unchanged to the activity handler that serves the
                    // other requests, and so reaches handleMessage below.
                    getActivityHandler(DepartmentPaymentActivity.this).handleMessage(msg);
                }
            }
        };
    }

    /**
     * 加载总缴费情况
     */
    private void loadTotalPaymentData(double percentNumber) {
        // The colours, width and text size are all set again on each reply, before the new percent
        // is given to the bar.
        mPaymentCircleProgressBar.setCircleColor(getResources().getColor(R.color.gray_EBF2FB),
                getResources().getColor(R.color.gray_FFFFFF));

        mPaymentCircleProgressBar.setAngleColor(getResources().getColor(R.color.blue_1B9EFC));

        // 这个是画笔的宽度
        mPaymentCircleProgressBar.setStripeWidth(getResources().getDimension(R.dimen.setting_length_30));

        mPaymentCircleProgressBar.setCenterTextColor(getResources().getColor(R.color.blue_1B9EFC));

        mPaymentCircleProgressBar.setmCenterTextSize(getResources().getDimension(R.dimen.setting_text_size_45));
        // 这个是写在中间的字体
        mPaymentCircleProgressBar.setStyle(20);
        // The rate from the reply is passed on unchanged, with no scaling.
        mPaymentCircleProgressBar.setPercent(percentNumber);
    }


    @Override
    public void handleMessage(Message msg, Activity currentActivity) {
        // Only payment replies close the dialog, since only payment requests open it. With several
        // payment requests in flight, only the latest one's reply arrives here and hides it.
        // Cases must match the tags given to sendAsyncPostRequest; a tag with no case is ignored.
        switch (msg.arg1) {
            // arg1 carries the tag given to the request; arg2 carries the status that each handler
            // checks.
            case Vars.FRESHMAN_BATCH_LIST_ALL_VALID_REQUEST: //获取批次
                batchListRequest(msg);
                break;
            case Vars.FRESHMAN_LEVEL_LIST_ALL_VALID_REQUEST://获取层次
                levelListRequest(msg);
                break;
            case Vars.FRESHMAN_CHARGEITEM_LIST_REQUEST://获取缴费类型
                paymentTypeRequest(msg);
                break;
            case Vars.FRESHMAN_STATISTICAL_ORG_PAYMENT_AMOUNT_REQUEST://获取院系缴费情况数据
                // The dialog is closed before the reply is parsed, so a parse failure cannot leave
                // it open.
                LoadingProgressDialog.cancelLoadingDialog();
                orgPaymentRequest(msg);
                break;
            case Vars.FRESHMAN_STATISTICAL_SPECIALTY_PAYMENT_AMOUNT_REQUEST://获取专业缴费情况数据
                LoadingProgressDialog.cancelLoadingDialog();
                specialtyPaymentRequest(msg);
                break;
        }
    }

    /**
     * 获取批次
     *
     * @param msg
     */
    private void batchListRequest(Message msg) {
        // A non-zero arg2 marks a failed request. In that case obj holds a message string, and it
        // is shown as a toast.
        if (msg.arg2 != 0) {
            Toast.makeText(this, (String) msg.obj, Toast.LENGTH_SHORT).show();
        } else {
            try {
                mBatchList = (List<SingleModel>) msg.obj;
                if (mBatchList == null) {
                    return;
                }
                // A null or empty list leaves the batch code empty, and no reload is sent.
                if (mBatchList.isEmpty() || mBatchList.size() <= 0) {
                    return;
                }
                // The first batch becomes the default selection, the same as picking it in the
                // wheel.
                SingleModel model = mBatchList.get(0);
                String id = model.getId();
                String name = model.getName();
                if (name != null) {
                    mBatchTv.setText(name);
                }
                // The code is taken even when the name is null and the label keeps its old text.
                mSelectedBatchCode = model.getCode();
                // This reload picks up whatever charge-item code is set by then. A batch reply
                // that comes after the charge-item reply therefore sends both filters.
                if (mJumpResourceFlag.equals("1")) { // 院系缴费数据请求
                    loadDepartmentData();
                } else {
                    //专业缴费数据请求
                    loadProfessionalData();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取层次
     *
     * @param msg
     */
    private void levelListRequest(Message msg) {
        if (msg.arg2 != 0) {
            Toast.makeText(this, (String) msg.obj, Toast.LENGTH_SHORT).show();
        } else {
            try {
                // The level list is only stored for the picker. No default level is chosen here,
                // so the level filter stays empty until the user picks one.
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
     * 院系缴费情况列表查询
     *
     * @param msg
     */
    private void orgPaymentRequest(Message msg) {
        // On failure only the list is replaced by the no-data view. The totals and the circle keep
        // the figures from the previous reply.
        if (msg.arg2 != 0) {
            String error = (String) msg.obj;
            mNoDataLl.setVisibility(View.VISIBLE);
            mPaymentRv.setVisibility(View.GONE);
        } else {
            try {
                FreshmanDepartmentMatriculateEntity entity = (FreshmanDepartmentMatriculateEntity) msg.obj;
                if (entity == null) {
                    mNoDataLl.setVisibility(View.VISIBLE);
                    mPaymentRv.setVisibility(View.GONE);
                    return;
                }
                // 加载圆形进度条
                double percentNumber = entity.getChargePersonNumRat();
                // The circle is updated before the list checks, so the totals still change when
                // the list turns out to be empty.
                loadTotalPaymentData(percentNumber);
                //缴费总金额
                float amountF = (float) entity.getPaymentAmount() / 10000;
                String amount = new DecimalFormat("#.##").format(amountF);

                mDepartmentPayAmountTv.setText(amount);
                mDepartmentPayAmountUnitTv.setText(" 万元");

                //应缴人数
                mDepartmentRegisterIngTotalNumTv.setText(entity.getReportTotalNum() + "");

                //实缴人数
                mDepartmentPaymentTotalNumTv.setText(entity.getChargePersonsNum() + "");

                List<FreshmanDepartmentMatriculateEntity.StatisticalCheckBean> list; // 查询结果列表
                // A missing or empty list shows the no-data view, but the totals set above stay on
                // screen.
                if (entity.getStatisticalCheck() == null) {
                    mNoDataLl.setVisibility(View.VISIBLE);
                    mPaymentRv.setVisibility(View.GONE);
                    return;
                }
                if (entity.getStatisticalCheck().isEmpty() || entity.getStatisticalCheck().size() <= 0) {
                    mNoDataLl.setVisibility(View.VISIBLE);
                    mPaymentRv.setVisibility(View.GONE);
                    return;
                }
                mNoDataLl.setVisibility(View.GONE);
                mPaymentRv.setVisibility(View.VISIBLE);

                list = entity.getStatisticalCheck();

                // On the first non-empty reply the adapter is created and attached; later replies
                // only swap its rows.
                if (mDepartmentAdapter == null) {
                    mDepartmentAdapter = new DepartmentPaymentAdapter(this, list);
                    mPaymentRv.setAdapter(mDepartmentAdapter);
                } else {
                    mDepartmentAdapter.resetData(list);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 专业缴费情况列表查询
     *
     * @param msg
     */
    private void specialtyPaymentRequest(Message msg) {
        // Same flow as orgPaymentRequest, but it fills the specialty fields and also shows a
        // percent label.
        if (msg.arg2 != 0) {
            String error = (String) msg.obj;
            mNoDataLl.setVisibility(View.VISIBLE);
            mPaymentRv.setVisibility(View.GONE);
        } else {
            try {
                FreshmanDepartmentMatriculateEntity entity = (FreshmanDepartmentMatriculateEntity) msg.obj;
                if (entity == null) {
                    mNoDataLl.setVisibility(View.VISIBLE);
                    mPaymentRv.setVisibility(View.GONE);
                    return;
                }
                // 加载圆形进度条
                double percentNumber = entity.getChargePersonNumRat();
                loadTotalPaymentData(percentNumber);

                //缴费总金额
                float amountF = (float) entity.getPaymentAmount() / 10000;
                String amount = new DecimalFormat("#.##").format(amountF);

                mProfessionTotalPayAmountTv.setText(amount);
                mProfessionTotalPayAmountUnitTv.setText(" 万元");

                // 实缴人数
                mProfessionPaymentTotalNumTv.setText(entity.getChargePersonsNum() + "");
                mProfessionRegisterTotalNumTv.setText(entity.getReportTotalNum() + "");  // 应缴人数
                //缴费率
                String percent = new DecimalFormat("#.##").format(entity.getChargePersonNumRat());

                mProfessionPaymentPercentTv.setText(percent + "%");

                List<FreshmanDepartmentMatriculateEntity.StatisticalCheckBean> list; // 查询结果列表
                if (entity.getStatisticalCheck() == null) {
                    mNoDataLl.setVisibility(View.VISIBLE);
                    mPaymentRv.setVisibility(View.GONE);
                    return;
                }
                if (entity.getStatisticalCheck().isEmpty() || entity.getStatisticalCheck().size() <= 0) {
                    mNoDataLl.setVisibility(View.VISIBLE);
                    mPaymentRv.setVisibility(View.GONE);
                    return;
                }
                mNoDataLl.setVisibility(View.GONE);
                mPaymentRv.setVisibility(View.VISIBLE);

                list = entity.getStatisticalCheck();

                // The specialty adapter is created and attached only the first time; later replies
                // reset its data.
                if (mProfessionalPaymentAdapter == null) {
                    mProfessionalPaymentAdapter = new ProfessionalPaymentAdapter(this, list);
                    mPaymentRv.setAdapter(mProfessionalPaymentAdapter);
                } else {
                    mProfessionalPaymentAdapter.resetData(list);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取缴费类型
     *
     * @param msg
     */
    private void paymentTypeRequest(Message msg) {
        if (msg.arg2 != 0) {
            String error = (String) msg.obj;
            Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
        } else {
            try {

                List<SingleModel> chargeItemList = (List<SingleModel>) msg.obj;
                if (chargeItemList == null) {
                    return;
                }
                // A null or empty list leaves the charge-item strip unbuilt and the charge-item
                // code empty.
                if (chargeItemList.isEmpty() || chargeItemList.size() <= 0) {
                    return;
                }

                // Each successful reply builds a new horizontal layout manager and adapter,
                // replacing any earlier ones along with their click listener.
                LinearLayoutManager expensesTypeLayoutManager = new LinearLayoutManager(this);
                expensesTypeLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                mExpensesTypeRv.setLayoutManager(expensesTypeLayoutManager);
                mExpensesTypeAdapter = new ExpensesTypeAdapter(this, chargeItemList);
                mExpensesTypeRv.setAdapter(mExpensesTypeAdapter);

                // The first item is checked and its code stored before batches are requested
                // again. The reload that follows the next batch reply therefore carries this
                // charge item.
                mExpensesTypeAdapter.getData().get(0).setCheck(true);
                mPaymentTypeTv.setText(mExpensesTypeAdapter.getData().get(0).getName());
                mProfessionPaymentTypeTv.setText(mExpensesTypeAdapter.getData().get(0).getName());
                mPaymentTypeCode = mExpensesTypeAdapter.getData().get(0).getCode();

                // This is the second batch request. Its reply runs batchListRequest again, which
                // reloads the statistics with the charge-item code that was just set.
                loadBatchData(); // 请求 批次

                // The listener reads the adapter's live list, so it works on the same objects that
                // the strip draws.
                mExpensesTypeAdapter.setOnItemClickListener(new ExpensesTypeAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(String text, int position) {
                        if (mExpensesTypeAdapter == null) {
                            return;
                        }
                        if (mExpensesTypeAdapter.getData() == null) {
                            return;
                        }
                        if (mExpensesTypeAdapter.getData().size() < 1) {
                            return;
                        }
                        List<SingleModel> monthList = mExpensesTypeAdapter.getData();
                        // Entries whose name matches the clicked one's are treated as the clicked
                        // item; every other entry is unchecked. Example: A is checked and B is
                        // tapped; A is unchecked, B is checked, its code is stored and one reload
                        // is sent. Tapping an item that is already checked sends no reload.
                        for (SingleModel model : monthList) {
                            if (model.getName().equals(monthList.get(position).getName())) {
                                if (monthList.get(position).isCheck() == true) {
                                    continue;
                                }
                                monthList.get(position).setCheck(true);

                                mPaymentTypeCode = monthList.get(position).getCode(); // 更新 缴费类型标识
                                // Only the label for the current mode is updated, and the reload
                                // is started before the label text changes.
                                if(mJumpResourceFlag.equals("1")){ // 院系 列表
                                    loadDepartmentData(); //加载院系缴费数据
                                    mPaymentTypeTv.setText(monthList.get(position).getName());
                                }else{
                                    loadProfessionalData();
                                    mProfessionPaymentTypeTv.setText(monthList.get(position).getName()); //专业缴费类列表中的缴费类型
                                }

                            } else {
                                model.setCheck(false);
                            }
                        }
                        // The whole strip is redrawn so that the changed check marks become
                        // visible.
                        mExpensesTypeAdapter.notifyDataSetChanged();
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * All four ids are routed here; each row and its label open the same picker.
     */
    @OnClick(value = {R.id.rl_freshman_department_payment_time, R.id.tv_freshman_department_payment_time,
            R.id.rl_freshman_department_payment_gradation, R.id.tv_freshman_department_payment_gradation})
    @Override
    public void onClick(View v) {
        // The base class handles the click first, then the id decides which picker to open.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_freshman_department_payment_time://选择年份
            case R.id.tv_freshman_department_payment_time:
                // The list passed in is whatever the field holds at this moment. Before its reply
                // arrives, that is the initial empty list.
                selectClick(mBatchList, mBatchTv, "batch");
                break;
            case R.id.rl_freshman_department_payment_gradation://选择层次
            case R.id.tv_freshman_department_payment_gradation:
                selectClick(mLevelList, mGradationTv, "level");
                break;
        }
    }

    /**
     * 选择
     *
     * @param list     选择的数据列表
     * @param selectTv
     * @param flag
     */
    private void selectClick(List<SingleModel> list, final TextView selectTv, final String flag) {
        // The flag picks the code to update: "batch" sets the batch code and "level" sets the
        // level code. Either change reloads the current mode and leaves the other filters as they
        // were. A null name leaves the label unchanged, but the code is still taken.
        SingleWheelPopWin<SingleModel> singleWheelPopWin = new SingleWheelPopWin<>(this,
                getResources().getString(R.string.organizer_common_cancel_btn),
                getResources().getString(R.string.login_finish),
                list, new WheelAdapter(this), new SingleWheelPopWin.OnCompletedListener() {
            @Override
            public void onCompleted(int position, Object data) {
                // The wheel returns the chosen entry as an Object, which must be a SingleModel
                // taken from the list that was passed in.
                SingleModel singleModel = ((SingleModel) data);
                String id = singleModel.getId();
                String name = singleModel.getName();
                if (flag.equals("batch")) {
                    id = singleModel.getId();
                    name = singleModel.getName();
                    if (name != null) {
                        selectTv.setText(name);
                    }
                    // The batch code is replaced and the level and charge-item codes stay as they
                    // were, so the reload narrows by every filter chosen so far.
                    mSelectedBatchCode = singleModel.getCode();
                    //查询缴费列表
                    if (mJumpResourceFlag.equals("1")) { // 院系列表 跳转
                        loadDepartmentData();
                    } else {// 专业缴费列表  跳转
                        loadProfessionalData();
                    }
                } else if (flag.equals("level")) {
                    id = singleModel.getId();
                    name = singleModel.getName();
                    if (name != null) { // 更新层次名字
                        selectTv.setText(name);
                    }
                    // The level code is set here; this is the only place in the file that sets it.
                    mSelectedLevelCode = singleModel.getCode();// 更新层次标识
                    //查询缴费列表
                    if (mJumpResourceFlag.equals("1")) { // 院系列表 跳转
                        loadDepartmentData();
                    } else {// 专业缴费列表  跳转
                        loadProfessionalData();
                    }
                }
            }
        });
        // The choice is applied only when the user confirms in the popup; a cancel changes no code
        // and sends no request.
        singleWheelPopWin.showPopWin(this);
    }

}
