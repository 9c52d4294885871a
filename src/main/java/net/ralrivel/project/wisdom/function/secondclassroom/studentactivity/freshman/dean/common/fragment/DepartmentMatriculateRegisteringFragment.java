/*
 * Shows per-department freshman check-in figures: a circular progress bar and two totals in a
 * header, with a list of department rows below. The hosting CommonListActivity drives it through
 * ConditionChangeListener. Each onChangeBatch or onChangeLevel call stores one filter code and
 * calls loadData, which posts an asynchronous request. The reply reaches mHandler, and
 * orgCheckInRequest fills the header and then either passes the rows to the adapter or shows the
 * no-data layout. The two stored codes are shared state, so changing one filter resends the last
 * value of the other.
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

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.widget.xrecyclerview.XRecyclerView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.FreshmanDepartmentMatriculateEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.freshman.dean.circleprogressbar.CircleProgressBar;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.freshman.dean.common.CommonListActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.freshman.dean.departmentmatriculateregistering.DepartmentMatriculateRegisteringAdapter;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

public class DepartmentMatriculateRegisteringFragment extends Fragment implements CommonListActivity.ConditionChangeListener {

    /**
     * Kept across onCreateView calls, so a second call returns the hierarchy already inflated
     * instead of inflating a new one.
     */
    private View mRootView;
    private XRecyclerView mListRv;
    private DepartmentMatriculateRegisteringAdapter mAdapter;
    private CircleProgressBar mCircleProgressBar;
    private TextView mRegisterTv;
    private TextView mMatriculateNumTv;
    private TextView mTotalRegisterPersent;
    private LinearLayout mNoDataLl;
    /**
     * Both codes start empty and go into the request map as they are, so the first load sends
     * whichever code was set first plus the empty default for the other.
     */
    private String mSelectedBatchCode = "";
    private String mSelectedLevelCode = "";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no container the fragment has no view, and the framework then skips onViewCreated
        // for it.
        if (container == null)
            return null;
        if (mRootView != null) {
            return mRootView;
        }
        mRootView = inflater.inflate(R.layout.activity_department_matriculate_registering, container, false);

        return mRootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mListRv = (XRecyclerView) view.findViewById(R.id.xrv_department_matriculate_registering);
        // Each reply replaces the whole list, so pull-to-refresh and load-more paging are switched
        // off.
        mListRv.setPullRefreshEnabled(false);
        mListRv.setLoadingMoreEnabled(false);
        mCircleProgressBar = (CircleProgressBar) view.findViewById(R.id.circle_bar_matriculate_registering);
        mRegisterTv = (TextView) view.findViewById(R.id.tv_register_num);
        mMatriculateNumTv = (TextView) view.findViewById(R.id.tv_matriculate_total_num);
        mNoDataLl = (LinearLayout) view.findViewById(R.id.ll_department_matriculate_registering_no_data);
        mTotalRegisterPersent = (TextView) view.findViewById(R.id.tv_total_registering_persent);
        mListRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        // No request is sent here. Data is fetched only when onChangeBatch or onChangeLevel is
        // called, and this dialog stays up until then.
        LoadingProgressDialog.showLoadingProgressDialog(getActivity());
    }

    /**
     * Builds the POST body from the two stored codes and sends it asynchronously. The reply
     * reaches mHandler with the request id in arg1, a status in arg2, and either the parsed entity
     * or an error string in obj.
     */
    private void loadData() {
        // Callers cancel any open dialog first, so each request opens a single new dialog.
        LoadingProgressDialog.showLoadingProgressDialog(getActivity());
        Map<String, String> map = new HashMap<>();
        map.put("batchCode", mSelectedBatchCode);
        map.put("levelCode", mSelectedLevelCode);
        // The Vars.FRESHMAN_STATISTICAL_ORG_CHECKIN_REQUEST comes back in msg.arg1 and must match the case in mHandler, or the reply is
        // dropped.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.FRESHMAN_STATISTICAL_ORG_CHECKIN_URI, "1.0", map, mHandler, Vars.FRESHMAN_STATISTICAL_ORG_CHECKIN_REQUEST, FreshmanDepartmentMatriculateEntity.class);
    }

    /**
     * Replies are routed by the request id in arg1; a message with any other arg1 is ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.arg1) {
                case Vars.FRESHMAN_STATISTICAL_ORG_CHECKIN_REQUEST:
                    orgCheckInRequest(msg);
                    break;
            }
        }

    };

    /**
     * Any nonzero arg2 counts as failure and obj is then cast to String. The header totals and the
     * progress bar keep the values from the last successful reply.
     */
    private void orgCheckInRequest(Message msg) {
        if (msg.arg2 != 0) {
            LoadingProgressDialog.cancelLoadingDialog();
            String error = (String) msg.obj;
            mNoDataLl.setVisibility(View.VISIBLE);
            mListRv.setVisibility(View.GONE);
        } else {
            try {
                LoadingProgressDialog.cancelLoadingDialog();
                FreshmanDepartmentMatriculateEntity entity = (FreshmanDepartmentMatriculateEntity) msg.obj;
                // A null body on a successful status is shown the same way as a failure.
                if (entity == null) {
                    mNoDataLl.setVisibility(View.VISIBLE);
                    mListRv.setVisibility(View.GONE);
                } else {
                    // The header is filled before the list is checked, so the totals update even
                    // when the list is null or empty.
                    setCircleProgressBar(entity);
                    mMatriculateNumTv.setText(entity.getTotalNum() + "");
                    mRegisterTv.setText(entity.getReportTotalNum() + "");
                    // On a missing or empty list the adapter keeps its old rows, but the
                    // RecyclerView holding them is hidden.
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
                        // The adapter is created on the first non-empty reply and reused after
                        // that, with resetData replacing its rows.
                        if (mAdapter == null) {
                            mAdapter = new DepartmentMatriculateRegisteringAdapter(getActivity(), mAllStudentHealthEntity);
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

    /**
     * Restyles the ring from resources on every reply and then sets its fill from
     * getReportTotalRat. Style 20 is passed through unchanged.
     */
    private void setCircleProgressBar(FreshmanDepartmentMatriculateEntity entity) {
        mCircleProgressBar.setCircleColor(this.getResources().getColor(R.color.gray_EBF2FB), this.getResources().getColor(R.color.gray_FFFFFF));
        mCircleProgressBar.setAngleColor(this.getResources().getColor(R.color.blue_1B9EFC));
        mCircleProgressBar.setStripeWidth(this.getResources().getDimension(R.dimen.setting_length_30));
        mCircleProgressBar.setCenterTextColor(this.getResources().getColor(R.color.blue_1B9EFC));
        mCircleProgressBar.setmCenterTextSize(this.getResources().getDimension(R.dimen.setting_text_size_45));
        mCircleProgressBar.setStyle(20);
        mCircleProgressBar.setPercent(entity.getReportTotalRat());
    }

    @Override
    public void onChangeBatch(String batchCode) {
        // Closes any open dialog, including the one opened in onViewCreated, before loadData opens
        // its own.
        LoadingProgressDialog.cancelLoadingDialog();
        this.mSelectedBatchCode = batchCode;
        loadData();
    }

    @Override
    public void onChangeLevel(String levelCode) {
        // Same sequence as onChangeBatch, but only the level code changes; the batch code set
        // earlier is sent again.
        LoadingProgressDialog.cancelLoadingDialog();
        this.mSelectedLevelCode = levelCode;
        loadData();
    }
}
