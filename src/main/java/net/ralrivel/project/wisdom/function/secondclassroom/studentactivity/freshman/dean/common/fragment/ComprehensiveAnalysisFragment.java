/*
 * Shows overall admission, registration and payment figures above a per-organization list, and
 * reloads them when the batch or level filter changes. The host activity calls onChangeBatch or
 * onChangeLevel through its ConditionChangeListener. Each call stores the new code and calls
 * loadData, which posts both codes with mHandler as the reply target. mHandler routes the reply by
 * request code to orgPayCostCheckInRequest. That method fills the header bars and labels, then
 * feeds the organization list into ComprehensiveAnalysisAdapter. The loading dialog is raised
 * before each request and cancelled when the reply arrives, on both success and failure.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.freshman.dean.common.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.widget.xrecyclerview.XRecyclerView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.FreshmanDepartmentMatriculateEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.freshman.dean.common.CommonListActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.freshman.dean.common.adapter.ComprehensiveAnalysisAdapter;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

public class ComprehensiveAnalysisFragment extends Fragment implements CommonListActivity.ConditionChangeListener
{
    /**
     * Cached root view; later onCreateView calls hand back this same instance, so the views found
     * in onViewCreated stay valid.
     */
    private View mRootView;

    private String mSelectedBatchCode = ""; //开学批次code
    private String mSelectedLevelCode = "";   //类型code

    private XRecyclerView mListRv;
    private ComprehensiveAnalysisAdapter mComprehensiveAnalysisAdapter;

    private LinearLayout mNoDataLl;

    private ProgressBar mMatriculateProgress, mRegisterProgress, mPaymentProgress;
    private TextView mMatriculateTv, mRegisterTv;
    private TextView mMatriculateNumTv, mRegisterNumTv, mPaymentNumTv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Without a container there is nowhere to attach the layout, so no view is created and the
        // fragment shows nothing.
        if (container == null) {
            return null;
        }

        // Reuses the earlier inflation instead of building a fresh tree, which keeps the adapter
        // and its views tied to the same RecyclerView.
        if (mRootView != null) {
            return mRootView;
        }

        mRootView = inflater.inflate(R.layout.comprehensive_analysis_fragment, container, false);

        return mRootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Views are looked up on mRootView, which is the view onCreateView returned and so the
        // same tree passed in here.
        mListRv = (XRecyclerView) mRootView.findViewById(R.id.xrv_comprehensive_analysis);
        mListRv.setLayoutManager(new LinearLayoutManager(getActivity()));



        // Pull-refresh and load-more are both off because the whole list arrives in one response
        // and reloads only when a filter changes.
        mListRv.setPullRefreshEnabled(false);
        mListRv.setLoadingMoreEnabled(false);
        mNoDataLl = (LinearLayout) mRootView.findViewById(R.id.ll_comprehensive_analysis_no_data);

        mMatriculateProgress = (ProgressBar) mRootView.findViewById(R.id.progress_bar_item_comprehensive_analysis_num_matriculate);
        mMatriculateTv = (TextView) mRootView.findViewById(R.id.tv_comprehensive_analysis_matriculate_percent);
        mMatriculateNumTv = (TextView) mRootView.findViewById(R.id.tv_comprehensive_analysis_matriculate_num);
        mRegisterProgress = (ProgressBar) mRootView.findViewById(R.id.progress_bar_item_comprehensive_analysis_num_register);
        mRegisterTv = (TextView) mRootView.findViewById(R.id.tv_comprehensive_analysis_register_percent);
        mRegisterNumTv = (TextView) mRootView.findViewById(R.id.tv_comprehensive_analysis_register_num);
        mPaymentProgress = (ProgressBar) mRootView.findViewById(R.id.progress_bar_item_comprehensive_analysis_num_payment);
        mPaymentNumTv = (TextView) mRootView.findViewById(R.id.tv_comprehensive_analysis_payment_num);

        // The dialog goes up before any request is sent. It stays until a filter callback cancels
        // it and loadData raises it again for the actual request.
        LoadingProgressDialog.showLoadingProgressDialog(getActivity());

    }


    //加载数据
    private void loadData() {

        // Raised per request; orgPayCostCheckInRequest cancels it on both the failure and the
        // success path.
        LoadingProgressDialog.showLoadingProgressDialog(getActivity());

        //查询新生院系录取信息
        Map<String, String> param = new HashMap<>();
        // Both codes go into every request, so changing one filter keeps the other filter's last
        // stored value.
        param.put("batchCode", mSelectedBatchCode);
        param.put("levelCode", mSelectedLevelCode);
        // Vars.FRESHMAN_STATISTICAL_ORG_PAY_COST_CHECKIN_REQUEST is the request code the handler matches against msg.arg1. Both places must use
        // the same value.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.FRESHMAN_STATISTICAL_ORG_PAY_COST_CHECKIN_URI, "1.0",
                param, mHandler, Vars.FRESHMAN_STATISTICAL_ORG_PAY_COST_CHECKIN_REQUEST,
                FreshmanDepartmentMatriculateEntity.class);


    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment and
     * runs its messages there, which is where the views are updated.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // arg1 carries the request code that loadData passed in; messages with any other code
            // fall through and are ignored.
            switch (msg.arg1) {
                // 查询新生院系录取信息
                case Vars.FRESHMAN_STATISTICAL_ORG_PAY_COST_CHECKIN_REQUEST:
                    orgPayCostCheckInRequest(msg);
                    break;
            }
        }
    };

    private void orgPayCostCheckInRequest(Message msg) {
        // A nonzero arg2 marks failure. The header views are left as they were, and only the list
        // is swapped for the no-data panel.
        if (msg.arg2 != 0) { //失败
            LoadingProgressDialog.cancelLoadingDialog();
            String errorResultMsg = (String) msg.obj;
            mNoDataLl.setVisibility(View.VISIBLE);
            mListRv.setVisibility(View.GONE);
        } else { //成功
            try {
                LoadingProgressDialog.cancelLoadingDialog();

                // On success, obj carries the parsed entity. A value of the wrong type would throw
                // ClassCastException, which the catch below turns into the no-data state.
                FreshmanDepartmentMatriculateEntity matriculateEntity = (FreshmanDepartmentMatriculateEntity) msg.obj;
                if (matriculateEntity == null) {

                    mNoDataLl.setVisibility(View.VISIBLE);
                    mListRv.setVisibility(View.GONE);
                    return;
                }

                // The admission bar is all or nothing: any nonzero total fills it to 100, and a
                // zero total empties it.
                if (matriculateEntity.getTotalNum() == 0) {
                    mMatriculateProgress.setProgress(0);
                } else {
                    mMatriculateProgress.setProgress(100);
                }

                // A rate strictly between 0 and 1 would truncate to 0 and look empty, so it is
                // raised to 1. Otherwise the rate is truncated, so 0.4 draws as 1 and 57.8 as 57.
                if (matriculateEntity.getReportTotalRat() > 0 && matriculateEntity.getReportTotalRat() < 1) {
                    mRegisterProgress.setProgress(1);
                } else {
                    mRegisterProgress.setProgress((int) matriculateEntity.getReportTotalRat());
                }

                // The payment bar follows the same rule: 0.3 draws as 1, and 12.9 draws as 12.
                if (matriculateEntity.getChargePersonNumRat() > 0 && matriculateEntity.getChargePersonNumRat() < 1) {
                    mPaymentProgress.setProgress(1);
                } else {
                    mPaymentProgress.setProgress((int) matriculateEntity.getChargePersonNumRat());
                }

                // #.## keeps at most two fraction digits and drops trailing zeros, so 57.8 shows
                // "57.8%" and 100.0 shows "100%".
                DecimalFormat decimalFormat = new DecimalFormat("#.##");
                String registerRat = decimalFormat.format(matriculateEntity.getReportTotalRat());
                mRegisterTv.setText(registerRat + "%");
                String paymentRat = decimalFormat.format(matriculateEntity.getChargePersonNumRat());
                mMatriculateTv.setText(paymentRat + "%");
                // Counts get the 人 unit suffix, so a total of 350 reads "350人".
                mMatriculateNumTv.setText(matriculateEntity.getTotalNum() + "人");
                mRegisterNumTv.setText(matriculateEntity.getReportTotalNum() + "人");
                mPaymentNumTv.setText(matriculateEntity.getChargePersonsNum() + "人");

                // The header figures are written before this check, so they stay visible even when
                // the list is null or empty.
                if (matriculateEntity.getStatisticalCheck() == null) {
                    mNoDataLl.setVisibility(View.VISIBLE);
                    mListRv.setVisibility(View.GONE);
                    return;
                } else if (matriculateEntity.getStatisticalCheck().isEmpty() || matriculateEntity.getStatisticalCheck().size() <= 0) {
                    mNoDataLl.setVisibility(View.VISIBLE);
                    mListRv.setVisibility(View.GONE);
                    return;
                } else {
                    mNoDataLl.setVisibility(View.GONE);
                    mListRv.setVisibility(View.VISIBLE);
                }

                // This list reference is handed to the adapter as is; the adapter keeps it rather
                // than copying it.
                List<FreshmanDepartmentMatriculateEntity.StatisticalCheckBean> list = matriculateEntity.getStatisticalCheck();


                // The first successful reply creates and attaches the adapter. Later replies reuse
                // it, and resetData rebinds every row with the new list.
                if (mComprehensiveAnalysisAdapter == null) {
                    mComprehensiveAnalysisAdapter = new ComprehensiveAnalysisAdapter(getActivity(), list);
                    mListRv.setAdapter(mComprehensiveAnalysisAdapter);
                } else {
                    mComprehensiveAnalysisAdapter.resetData(list);
                }

            } catch (Exception e) {
                // Any exception while applying the reply falls back to the no-data panel. Header
                // views may already hold the values written before the throw.
                e.printStackTrace();
                mNoDataLl.setVisibility(View.VISIBLE);
                mListRv.setVisibility(View.GONE);
            }
        }
    }

    //修改开学批次
    @Override
    public void onChangeBatch(String code) {
        // Cancels any dialog still showing, including the one from onViewCreated, before loadData
        // raises a new one for this request.
        LoadingProgressDialog.cancelLoadingDialog();
        mSelectedBatchCode = code;
        loadData();

    }

    //修改类别
    @Override
    public void onChangeLevel(String code) {
        // Same flow for the level filter; the batch code stored earlier is sent along unchanged.
        LoadingProgressDialog.cancelLoadingDialog();
        mSelectedLevelCode = code;
        loadData();

    }
}
