/*
 * Shows freshman dormitory check-in statistics: two totals, a percentage label, an image whose top
 * margin is shifted by the overall check-in percentage, and a list of buildings. The hosting
 * CommonListActivity calls onChangeBatch or onChangeLevel, and each call stores one filter code
 * and posts an asynchronous request through loadData. The reply reaches mHandler, and
 * dormitoryCheckInRequest fills the header, positions the image and then fills the list or shows
 * the no-data layout. The batch and level codes persist between calls, so each request carries the
 * latest value of both.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.widget.xrecyclerview.XRecyclerView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.DormitoryCheckInEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.freshman.dean.common.CommonListActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.freshman.dean.common.adapter.DormitoryRegisterAdapter;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

public class DormitoryRegisterFragment extends Fragment implements CommonListActivity.ConditionChangeListener {

    private XRecyclerView mListRv;
    private DormitoryRegisterAdapter mAdapter;
    /**
     * Stays set after the first inflate, so later onCreateView calls return the same view.
     */
    private View mRootView;
    private TextView mCheckInTotalNum;
    private TextView mRegisterTotalNum;
    private TextView mTotalRegisterPercentTv;
    private LinearLayout mNoDataLl;
    /**
     * Its top margin is rewritten on each successful reply to show the overall percentage, so its
     * layout params must be RelativeLayout params.
     */
    private ImageView mTotalRegisterPercentIv;
    /**
     * Both codes start empty, so the first request sends the default for whichever filter has not
     * been set yet.
     */
    private String mSelectedBatchCode = "";
    private String mSelectedLevelCode = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without a container no view is returned, and the framework then does not call
        // onViewCreated.
        if (container == null)
            return null;
        if (mRootView != null) {
            return mRootView;
        }
        mRootView = inflater.inflate(R.layout.fragment_dormitory_enregister, container, false);

        return mRootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mListRv = (XRecyclerView) view.findViewById(R.id.xrv_dormitory_register);
        mListRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The list holds only the latest reply, so refresh and paging gestures are disabled.
        mListRv.setPullRefreshEnabled(false);
        mListRv.setLoadingMoreEnabled(false);
        mTotalRegisterPercentIv = (ImageView) view.findViewById(R.id.iv_dormitory_total_register_percent);
        mNoDataLl = (LinearLayout) view.findViewById(R.id.ll_dormitory_check_in_no_data);
        mCheckInTotalNum = (TextView) view.findViewById(R.id.tv_dormitory_register_total_check_in_num);
        mRegisterTotalNum = (TextView) view.findViewById(R.id.tv_dormitory_register_total_matriculate_num);
        mTotalRegisterPercentTv = (TextView) view.findViewById(R.id.tv_dormitory_total_register_percent);
        // Nothing is requested yet. The dialog stays until onChangeBatch or onChangeLevel cancels
        // it and starts a load.
        LoadingProgressDialog.showLoadingProgressDialog(getActivity());
    }

    /**
     * Sends the stored batch and level codes as a POST and returns at once. The result arrives on
     * mHandler as a DormitoryCheckInEntity, or as an error string when arg2 is nonzero.
     */
    private void loadData() {
        LoadingProgressDialog.showLoadingProgressDialog(getActivity());
        Map<String, String> map = new HashMap<>();
        map.put("batchCode", mSelectedBatchCode);
        map.put("levelCode", mSelectedLevelCode);
        // The Vars.FRESHMAN_DORMITORY_CHECKIN_REQUEST is echoed in msg.arg1 and must equal the case in mHandler.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.FRESHMAN_DORMITORY_CHECKIN_URI, "1.0", map, mHandler, Vars.FRESHMAN_DORMITORY_CHECKIN_REQUEST, DormitoryCheckInEntity.class);
    }

    /**
     * Dispatches on arg1, so only replies tagged with the dormitory request id are handled.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.arg1) {
                case Vars.FRESHMAN_DORMITORY_CHECKIN_REQUEST:
                    dormitoryCheckInRequest(msg);
                    break;
            }
        }

    };

    /**
     * A nonzero arg2 marks failure: the list is hidden, and the header, image margin and
     * percentage keep their last values.
     */
    private void dormitoryCheckInRequest(Message msg) {
        if (msg.arg2 != 0) {
            LoadingProgressDialog.cancelLoadingDialog();
            String error = (String) msg.obj;
            mNoDataLl.setVisibility(View.VISIBLE);
            mListRv.setVisibility(View.GONE);
        } else {
            try {
                LoadingProgressDialog.cancelLoadingDialog();
                DormitoryCheckInEntity entity = (DormitoryCheckInEntity) msg.obj;
                // A successful status with a null body is treated as no data.
                if (entity == null) {
                    mNoDataLl.setVisibility(View.VISIBLE);
                    mListRv.setVisibility(View.GONE);
                } else {
                    mRegisterTotalNum.setText(entity.getTotalUserCheckinCount() + "");
                    mCheckInTotalNum.setText(entity.getTotalDormitoryCheckinCount() + "");
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTotalRegisterPercentIv.getLayoutParams();
                    //计算图片填充区域，不超过个圆中心点的高度
                    int mTotalHeight = 270;
                    double mTotalCheckInPercent = entity.getTotalCheckInPercent();
                    // The margin is negative and grows toward zero as the percentage rises. At 50,
                    // (int)(45.0)=45, times 3 is 135, and 270-135 gives -135. At 100 it gives 0,
                    // and at 0 it gives -270.
                    int height = -(mTotalHeight - (int) (mTotalCheckInPercent * 0.9) * 3);
                    // Between 0 and 10 exclusive the computed value is replaced by -243, the same
                    // value the formula gives at exactly 10, since (int)9.0*3=27 and 270-27=243.
                    if (entity.getTotalCheckInPercent() > 0 && entity.getTotalCheckInPercent() < 10) {
                        // small percentages use a fixed offset
                        height = -243;
                        layoutParams.setMargins(0, height, 0, 0);
                    } else {
                        layoutParams.setMargins(0, height, 0, 0);
                    }
                    mTotalRegisterPercentIv.setLayoutParams(layoutParams);
                    DecimalFormat decimalFormat = new DecimalFormat("#.##");
                    // "#.##" keeps at most two decimals and drops trailing zeros: 45.678 becomes
                    // "45.68" and 50.0 becomes "50".
                    String percent = decimalFormat.format(entity.getTotalCheckInPercent());
                    mTotalRegisterPercentTv.setText(percent + "%");
                    // The totals, image and percentage are set before this check, so they update
                    // even when there are no buildings.
                    if (entity.getBuildingList() == null) {
                        mNoDataLl.setVisibility(View.VISIBLE);
                        mListRv.setVisibility(View.GONE);
                    } else if (entity.getBuildingList().isEmpty() || entity.getBuildingList().size() <= 0) {
                        mNoDataLl.setVisibility(View.VISIBLE);
                        mListRv.setVisibility(View.GONE);
                    } else {
                        mNoDataLl.setVisibility(View.GONE);
                        mListRv.setVisibility(View.VISIBLE);
                        List<DormitoryCheckInEntity.BuildingListBean> mAllStudentHealthEntity = entity.getBuildingList();
                        // Created once on the first non-empty reply; later replies replace its
                        // rows with resetData.
                        if (mAdapter == null) {
                            mAdapter = new DormitoryRegisterAdapter(getActivity(), mAllStudentHealthEntity);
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
        // Closes the dialog left open by onViewCreated or by an earlier load before loadData opens
        // a new one.
        LoadingProgressDialog.cancelLoadingDialog();
        this.mSelectedBatchCode = batchCode;
        loadData();
    }

    @Override
    public void onChangeLevel(String levelCode) {
        // Same order as onChangeBatch; only the level code is replaced, and the stored batch code
        // is sent with it.
        LoadingProgressDialog.cancelLoadingDialog();
        this.mSelectedLevelCode = levelCode;
        loadData();
    }

}
