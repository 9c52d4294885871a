/*
 * Shows per-major freshman check-in figures: a report percentage, a total count, a reported count,
 * and a list of rows. Its parsing and flow follow the department view: the hosting
 * CommonListActivity calls onChangeBatch or onChangeLevel, the new code is stored, and loadData
 * posts an asynchronous request. The reply reaches mHandler, and specialtyCheckInRequest fills the
 * header and then shows the rows or the no-data layout. Both filter codes persist between calls,
 * and every request sends the two together.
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
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.freshman.dean.common.adapter.ProfessionalMatriculateAdapter;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

public class ProfessionMatriculateRegisterFragment extends Fragment implements CommonListActivity.ConditionChangeListener {

    /**
     * Cached after the first inflate and returned again by later onCreateView calls.
     */
    private View mRootView;
    private XRecyclerView mListRv;
    private ProfessionalMatriculateAdapter mAdapter;
    private LinearLayout mNoDataLl;
    private TextView mMatriculatePercentTv;
    private TextView mRegisterTotalNumTv;
    private TextView mMatriculateTotalNumTv;
    /**
     * Starts empty, so a request sent before a batch is chosen carries the default value.
     */
    private String mSelectedBatchCode = "";
    private String mSelectedLevelCode = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without a container no view is created, and onViewCreated is then not called.
        if (container == null)
            return null;
        if (mRootView != null) {
            return mRootView;
        }
        mRootView = inflater.inflate(R.layout.activity_profession_matriculate_registering, container, false);

        return mRootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mListRv = (XRecyclerView) view.findViewById(R.id.xrv_professional);
        mListRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Refresh and paging are disabled because each reply replaces the whole list.
        mListRv.setPullRefreshEnabled(false);
        mListRv.setLoadingMoreEnabled(false);
        mNoDataLl = (LinearLayout) view.findViewById(R.id.ll_profession_matriculate_registering_no_data);
        mMatriculatePercentTv = (TextView) view.findViewById(R.id.tv_professional_matriculate_percent);
        mMatriculateTotalNumTv = (TextView) view.findViewById(R.id.tv_professional_matriculate_total_num);
        mRegisterTotalNumTv = (TextView) view.findViewById(R.id.tv_professional_register_total_num);
        // No request is sent here. The dialog waits for onChangeBatch or onChangeLevel to cancel
        // it and start a load.
        LoadingProgressDialog.showLoadingProgressDialog(getActivity());
    }

    /**
     * Posts the two stored codes to the specialty endpoint. The reply reaches mHandler parsed as a
     * FreshmanDepartmentMatriculateEntity, the same type the department view uses.
     */
    private void loadData() {
        LoadingProgressDialog.showLoadingProgressDialog(getActivity());
        Map<String, String> map = new HashMap<>();
        map.put("batchCode", mSelectedBatchCode);
        map.put("levelCode", mSelectedLevelCode);
        // The Vars.FRESHMAN_STATISTICAL_SPECIALTY_CHECKIN_REQUEST returns in msg.arg1 and must match the case in mHandler.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.FRESHMAN_STATISTICAL_SPECIALTY_CHECKIN_URI, "1.0", map, mHandler, Vars.FRESHMAN_STATISTICAL_SPECIALTY_CHECKIN_REQUEST, FreshmanDepartmentMatriculateEntity.class);
    }

    /**
     * Only replies whose arg1 equals the specialty request id are handled; all others are ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.arg1) {
                case Vars.FRESHMAN_STATISTICAL_SPECIALTY_CHECKIN_REQUEST:
                    specialtyCheckInRequest(msg);
                    break;
            }
        }

    };

    /**
     * A nonzero arg2 hides the list, and the header texts keep the values from the last successful
     * reply.
     */
    private void specialtyCheckInRequest(Message msg) {
        if (msg.arg2 != 0) {
            LoadingProgressDialog.cancelLoadingDialog();
            String error = (String) msg.obj;
            mNoDataLl.setVisibility(View.VISIBLE);
            mListRv.setVisibility(View.GONE);
        } else {
            try {
                LoadingProgressDialog.cancelLoadingDialog();
                FreshmanDepartmentMatriculateEntity entity = (FreshmanDepartmentMatriculateEntity) msg.obj;
                // A null body on a successful status shows the no-data layout.
                if (entity == null) {
                    mNoDataLl.setVisibility(View.VISIBLE);
                    mListRv.setVisibility(View.GONE);
                } else {
                    mRegisterTotalNumTv.setText(entity.getReportTotalNum() + "");
                    // At most two decimals, trailing zeros dropped: a rate of 87.5 shows as
                    // "87.5%" and 90.0 as "90%".
                    DecimalFormat decimalFormat = new DecimalFormat("#.##");
                    String percent = decimalFormat.format(entity.getReportTotalRat());
                    mMatriculatePercentTv.setText(percent + "%");
                    mMatriculateTotalNumTv.setText(entity.getTotalNum() + "");
                    // The header is filled before this check, so its values update even when there
                    // are no rows.
                    if (entity.getStatisticalCheck() == null) {
                        mNoDataLl.setVisibility(View.VISIBLE);
                        mListRv.setVisibility(View.GONE);
                    } else if (entity.getStatisticalCheck().isEmpty() || entity.getStatisticalCheck().size() <= 0) {
                        mNoDataLl.setVisibility(View.VISIBLE);
                        mListRv.setVisibility(View.GONE);
                    } else {
                        mNoDataLl.setVisibility(View.GONE);
                        mListRv.setVisibility(View.VISIBLE);
                        List<FreshmanDepartmentMatriculateEntity.StatisticalCheckBean> mAllStudentHealthEntity = entity.getStatisticalCheck();
                        // The adapter is built on the first non-empty reply and then reused
                        // through resetData.
                        if (mAdapter == null) {
                            mAdapter = new ProfessionalMatriculateAdapter(getActivity(), mAllStudentHealthEntity);
                            mListRv.setAdapter(mAdapter);
                        } else {
                            mAdapter.resetData(mAllStudentHealthEntity);
                        }
                    }
                }
            } catch (Exception e) {
                // An exception here shows the no-data view, as a failed request does.
                e.printStackTrace();
                mNoDataLl.setVisibility(View.VISIBLE);
                mListRv.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onChangeBatch(String batchCode) {
        // Closes the dialog from onViewCreated or a previous load, since loadData opens its own.
        LoadingProgressDialog.cancelLoadingDialog();
        this.mSelectedBatchCode = batchCode;
        loadData();
    }

    @Override
    public void onChangeLevel(String levelCode) {
        // Mirrors onChangeBatch for the level filter; the batch code stored earlier is sent again.
        LoadingProgressDialog.cancelLoadingDialog();
        this.mSelectedLevelCode = levelCode;
        loadData();
    }


}
