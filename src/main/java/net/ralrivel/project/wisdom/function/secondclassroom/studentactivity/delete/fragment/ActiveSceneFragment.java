/*
 * Shows an activity's photos in two two-column grids, a scene section and a review section, inside
 * one scroll view, and opens a picture viewer on tap. Data is fetched lazily: onViewCreated and
 * setUserVisibleHint both call lazyFetchDataIfPrepared, which sends one request once the view
 * exists and the fragment is visible. The response reaches mHandler, which sorts the returned
 * groups by type into the two sections and builds their thumbnail lists and adapters.
 * onDestroyView resets the fetch flags and lists so a new view fetches again, and onDestroy drops
 * pending messages.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.delete.fragment;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.ActiveSceneAllEntity;
import net.ralrivel.project.wisdom.entity.ActiveSceneImageEntity;
import net.ralrivel.project.wisdom.entity.ThumbViewInfoEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.delete.ScenePictureActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.delete.adapter.ActiveSceneAdapter;
import net.ralrivel.project.wisdom.widget.ExStaggeredGridLayoutManager;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

public class ActiveSceneFragment extends Fragment {
    @BindView(R.id.time_ll_scene)
    LinearLayout mTimeLlSceneLl;
    @BindView(R.id.rv_scene_container)
    RecyclerView mSceneContainerRv;
    @BindView(R.id.time_ll)
    LinearLayout mTimeLl;
    @BindView(R.id.rv_review_container)
    RecyclerView mReviewContainerRv;
    @BindView(R.id.sv_container)
    NestedScrollView mContainerSv;


    /**
     * Not assigned; createFragment returns a new instance on each call.
     */
    private static ActiveSceneFragment mActiveSceneFragment;

    private ExStaggeredGridLayoutManager mSceneManager;
    private ExStaggeredGridLayoutManager mReviewManager;

    private String mTaskId, activityId;
    /**
     * Set from the moment a request is sent until the view is destroyed, so repeated visibility
     * changes do not send it twice.
     */
    private boolean hasFetchData;
    private boolean isViewPrepared;

    /**
     * Thumbnails for the type 1 (scene) and type 2 (review) sections; each list is also passed
     * whole to the picture viewer.
     */
    private List<ThumbViewInfoEntity> mThumbViewInfoList1 = new ArrayList<>();
    private List<ThumbViewInfoEntity> mThumbViewInfoList2 = new ArrayList<>();

    private ActiveSceneAdapter sceneAdapter;
    private ActiveSceneAdapter reviewAdapter;

    /**
     * Every message closes the loading dialog. On arg2 == 0, msg.obj is read as the group list,
     * and a null or empty list changes nothing. On any other arg2 both section headers are hidden
     * and msg.obj is shown as a long toast, skipped when the fragment has no activity.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LoadingProgressDialog.cancelLoadingDialog();

            if (msg.arg2 == 0) {
                List<ActiveSceneAllEntity> list = (List<ActiveSceneAllEntity>) msg.obj;
                if (list == null || list.isEmpty()) {
                    return;
                }
                // Groups of type 1 fill the scene section and groups of type 2 the review section;
                // any other type is skipped.
                for (ActiveSceneAllEntity activeSceneAllEntity : list) {
                    switch (activeSceneAllEntity.getType()) {
                        case 1:
                            mTimeLlSceneLl.setVisibility(View.VISIBLE);
                            List<ActiveSceneImageEntity> activeSceneImageEntitys = activeSceneAllEntity.getImageList();
                            // Each image becomes a thumbnail holding its URL and its index within
                            // this group, so a group of three images appends entries 0, 1 and 2 to
                            // the list.
                            for (int i = 0; i < activeSceneImageEntitys.size(); i++) {
                                mThumbViewInfoList1.add(new ThumbViewInfoEntity(activeSceneImageEntitys.get(i).getImageUrl(), i));
                            }
                            // A new adapter over the list is built on each response and replaces
                            // the previous one on the grid.
                            sceneAdapter = new ActiveSceneAdapter(R.layout.active_scene_section_item, mThumbViewInfoList1);
                            sceneAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                    Intent intent = new Intent();
                                    intent.setClass(getContext(), ScenePictureActivity.class);
                                    // The viewer receives the whole list and the tapped position.
                                    // The Serializable cast holds because the field is created as
                                    // an ArrayList.
                                    intent.putExtra("images", (Serializable) mThumbViewInfoList1);
                                    intent.putExtra("position", position);
                                    startActivity(intent);
                                    getActivity().overridePendingTransition(R.anim.activity_exit, R.anim.activity_enter);
                                }
                            });
                            mSceneContainerRv.setAdapter(sceneAdapter);
                            break;
                        case 2:
                            mTimeLl.setVisibility(View.VISIBLE);
                            List<ActiveSceneImageEntity> activeSceneImageEntitys2 = activeSceneAllEntity.getImageList();
                            for (int i = 0; i < activeSceneImageEntitys2.size(); i++) {
                                mThumbViewInfoList2.add(new ThumbViewInfoEntity(activeSceneImageEntitys2.get(i).getImageUrl(), i));
                            }
                            reviewAdapter = new ActiveSceneAdapter(R.layout.active_scene_section_item, mThumbViewInfoList2);
                            reviewAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                    Intent intent = new Intent();
                                    intent.setClass(getContext(), ScenePictureActivity.class);
                                    intent.putExtra("position", position);
                                    intent.putExtra("images", (Serializable) mThumbViewInfoList2);
                                    startActivity(intent);
                                    getActivity().overridePendingTransition(R.anim.activity_exit, R.anim.activity_enter);
                                }
                            });
                            mReviewContainerRv.setAdapter(reviewAdapter);
                            break;
                    }
                }
            } else {
                // A failure hides both headers even if an earlier response had made them visible.
                mTimeLlSceneLl.setVisibility(View.GONE);
                mTimeLl.setVisibility(View.GONE);
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), (CharSequence) msg.obj, Toast.LENGTH_LONG).show();
                }
            }
        }
    };

    /**
     * Android re-creates fragments through a public no-argument constructor, so the ids travel in
     * the arguments Bundle set by createFragment, not in constructor parameters.
     */
    public ActiveSceneFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            mTaskId = arguments.getString("taskId");
            activityId = arguments.getString("activityId");
        }

        View view = inflater.inflate(R.layout.active_scene_fragment, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Both ids go into the arguments Bundle, where onCreateView reads them back and where they
     * survive the fragment being re-created.
     */
    public static ActiveSceneFragment createFragment(String taskId, String activityId) {
        Bundle bundle = new Bundle();
        bundle.putString("taskId", taskId);
        bundle.putString("activityId", activityId);
        ActiveSceneFragment fragment = new ActiveSceneFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContainerSv.smoothScrollTo(0,0);
        mSceneManager = new ExStaggeredGridLayoutManager(2, ExStaggeredGridLayoutManager.VERTICAL);
        mSceneManager.setOrientation(ExStaggeredGridLayoutManager.VERTICAL);

        mReviewManager = new ExStaggeredGridLayoutManager(2, ExStaggeredGridLayoutManager.VERTICAL);
        mReviewManager.setOrientation(ExStaggeredGridLayoutManager.VERTICAL);

        // Each grid gets its own two-column vertical staggered layout manager.
        mReviewContainerRv.setLayoutManager(mSceneManager);
        mSceneContainerRv.setLayoutManager(mReviewManager);

        // Nested scrolling is turned off on both grids so the enclosing NestedScrollView scrolls
        // them as one page.
        mReviewContainerRv.setNestedScrollingEnabled(false);
        mSceneContainerRv.setNestedScrollingEnabled(false);

        // The flag is set only after the layout managers are in place, so a fetch started here or
        // later finds both grids ready.
        isViewPrepared = true;
        lazyFetchDataIfPrepared();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Resetting the flags and emptying the thumbnail lists lets a re-created view fetch again
        // without appending to old entries.
        hasFetchData = false;
        isViewPrepared = false;
        mThumbViewInfoList1.clear();
        mThumbViewInfoList2.clear();
    }

    private void lazyFetchDataIfPrepared() {
        // All three conditions must hold. hasFetchData is set before the request goes out, so a
        // second call during loading does nothing.
        if (getUserVisibleHint() && !hasFetchData && isViewPrepared) {
            hasFetchData = true;
            initData();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // A visibility hint can arrive before or after the view exists; only a true hint tries to
        // fetch, and the view-prepared check covers the early case.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            lazyFetchDataIfPrepared();
        }
    }

    @Override
    public void onDestroy() {
        // Pending responses are removed because handleMessage touches the bound views and the
        // hosting activity.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        super.onDestroy();
    }

    private void initData() {
        // Shows the loading dialog that mHandler closes. The request sends taskId and activityId,
        // and the response is parsed as a list of photo groups.
        LoadingProgressDialog.showLoadingProgressDialog(getContext());
        Map<String, String> params = new HashMap();
        params.put("taskId", mTaskId);
        params.put("activityId", activityId);
        WisdomHttpUtil.sendAsyncPostRequest("wisdom.extra.activity.imageListAll", "1.0", params, mHandler, Vars.ACTIVE_SCENE_ALL_IMAGELIST, new TypeToken<List<ActiveSceneAllEntity>>() {
        });
    }
}
