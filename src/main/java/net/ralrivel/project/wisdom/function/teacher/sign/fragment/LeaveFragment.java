/*
 * Shows one list of roll-call detail entries in an XRecyclerView, or a no-data panel when that
 * list is empty. newInstance puts the list into the arguments, and onCreateView copies it once
 * into a working list that the adapter keeps. onRefreshData later refills that same working list
 * and notifies the adapter. A row tap opens a CustomPopWindow for that student, and each of its
 * three callbacks dismisses the popup and sends the student id and class plan id to the hosting
 * SignInDetailsActivity's onRefreshData.
 */
package net.ralrivel.project.wisdom.function.teacher.sign.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.ralrivel.project.corelib.widget.xrecyclerview.XRecyclerView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.TeacherRollCallHistoryDetailList;
import net.ralrivel.project.wisdom.function.teacher.sign.SignInDetailsActivity;
import net.ralrivel.project.wisdom.function.teacher.sign.adapter.CommonSignInAdapter;
import net.ralrivel.project.wisdom.function.teacher.sign.popwindow.CustomPopWindow;

/**
 * 请假Fragment
 */

public class LeaveFragment extends Fragment {
    /**
     * Public tag value; the same value 4 is also given to the adapter constructor and to the
     * popup's setTextView.
     */
    public static final String TAG = "4";
    /**
     * Inflated once and kept, so a repeated onCreateView returns this same view rather than
     * building a new one.
     */
    private View mRootView;
    /**
     * The list read from the arguments; it only serves to fill the working copy.
     */
    private List<TeacherRollCallHistoryDetailList> mLeaveList;
    private XRecyclerView mSignInDetailsXRv;
    private CommonSignInAdapter mAdapter;
    private LinearLayout mSignInDetailNoDataLl;
    private CustomPopWindow mPopWindow;

    /**
     * Working copy shared by reference with the adapter; it is cleared and refilled in place and
     * never reassigned after creation, so the adapter always reads the current rows.
     */
    private List<TeacherRollCallHistoryDetailList> mSearchLeaveList;

    /**
     * 获取实例
     */
    public static LeaveFragment newInstance(List<TeacherRollCallHistoryDetailList> leaveList) {
        LeaveFragment fragment = new LeaveFragment();
        Bundle bundle = new Bundle();
        // The cast needs a List that is Serializable, such as ArrayList, or it throws
        // ClassCastException.
        bundle.putSerializable("leaveList", (Serializable) leaveList);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Without a parent container nothing is inflated and the fragment has no view.
        if (container == null) {
            return null;

        }
        // Reuse the existing view so the lists, adapter and popup are set up only once.
        if (null != mRootView) {
            return mRootView;
        }
        mRootView = inflater.inflate(R.layout.sign_in_details_fragment, container, false);
        mSearchLeaveList = new ArrayList<>();
        mLeaveList = (List<TeacherRollCallHistoryDetailList>) getArguments().getSerializable("leaveList");
        // Copying keeps refreshes from changing the list held in the arguments; a null argument
        // list would make addAll throw.
        mSearchLeaveList.addAll(mLeaveList);
        // initView has to run after mRootView and the working list exist, since it finds views in
        // mRootView and binds the list.
        initView();
        return mRootView;
    }

    private void initView() {

        mSignInDetailNoDataLl = ((LinearLayout) mRootView.findViewById(R.id.sign_in_detail_no_data_ll));
        mSignInDetailsXRv = (XRecyclerView) mRootView.findViewById(R.id.sign_in_details_rv);
        mSignInDetailsXRv.setLayoutManager(new LinearLayoutManager(getContext()));
        // Pull-to-refresh and load-more are both disabled, so rows change only through
        // onRefreshData.
        mSignInDetailsXRv.setPullRefreshEnabled(false);
        mSignInDetailsXRv.setLoadingMoreEnabled(false);
        mAdapter = new CommonSignInAdapter(mSearchLeaveList, getContext(), 4);
        mSignInDetailsXRv.setAdapter(mAdapter);

        //点击PopupWindow中TextView事件处理
        mPopWindow = new CustomPopWindow(getContext());
        mAdapter.setOnClickListener(new CommonSignInAdapter.OnItemClickListener() {

            @Override
            public void onItemOnClick(TeacherRollCallHistoryDetailList item, View view) {
                TextView textView = (TextView) view.findViewById(R.id.sign_in_student_details_tv);

                // Only the vertical screen position is taken: a row whose top sits at y = 300 px
                // passes 300 to showPopupWindow, along with the row's detail TextView and the
                // student's user id.
                int location[] = new int[2];
                view.getLocationOnScreen(location);
                int y = location[1];
                mPopWindow.showPopupWindow(textView, y, item.getUserId());
                mPopWindow.setTextView(4);

            }
        });

        // The three choices are handled the same way: dismiss the popup, then call the host; the
        // cast throws if the hosting activity is not a SignInDetailsActivity.
        mPopWindow.setOnClickListener(new CustomPopWindow.OnClickListener() {
            @Override
            public void onAlreadySignIn(String studentId, String courseGroupClassPlanId) {
                if (mPopWindow != null) {
                    mPopWindow.dismiss();
                }

                ((SignInDetailsActivity) getActivity()).onRefreshData(studentId, courseGroupClassPlanId);

            }

            @Override
            public void onLateSignInTv(String studentId, String courseGroupClassPlanId) {
                if (mPopWindow != null) {
                    mPopWindow.dismiss();
                }
                ((SignInDetailsActivity) getActivity()).onRefreshData(studentId, courseGroupClassPlanId);
            }

            @Override
            public void onLeaveSignIn(String studentId, String courseGroupClassPlanId) {
                if (mPopWindow != null) {
                    mPopWindow.dismiss();
                }
                ((SignInDetailsActivity) getActivity()).onRefreshData(studentId, courseGroupClassPlanId);
            }
        });
        // Apply the initial empty or non-empty state now that both views are found.
        setNoDataStyle();
    }

    /**
     * Replaces the shown rows with leaveList, which must not be null. If onCreateView has not run
     * yet, mAdapter is null and the call does nothing, so the list is not kept for later.
     */
    public void onRefreshData(List<TeacherRollCallHistoryDetailList> leaveList) {

        if (mAdapter != null && mSearchLeaveList != null) {
            // Clearing and adding keeps the exact list object the adapter holds, so
            // notifyDataSetChanged is enough to redraw.
            mSearchLeaveList.clear();
            mSearchLeaveList.addAll(leaveList);
            mAdapter.notifyDataSetChanged();
            setNoDataStyle();
        }
    }

    /**
     * An empty list shows the no-data panel and hides the list; otherwise the list is shown and
     * the panel hidden. Both views must have been set by initView.
     */
    private void setNoDataStyle() {
        if (mSearchLeaveList == null || mSearchLeaveList.isEmpty()) {
            mSignInDetailNoDataLl.setVisibility(View.VISIBLE);
            mSignInDetailsXRv.setVisibility(View.GONE);
        } else {
            mSignInDetailNoDataLl.setVisibility(View.GONE);
            mSignInDetailsXRv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the whole fragment view when the host sets menu visibility to false and shows it on
     * true; with no view yet only the base call runs.
     */
    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        View view = getView();
        if (null != view) {
            view.setVisibility(menuVisible ? View.VISIBLE : View.GONE);
        }
    }
}
