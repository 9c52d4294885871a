/*
 * Builds a student profile tab from the fragment_my1 layout. Its header shows the signed-in user's
 * real name, student number and avatar, and a grid of feature tiles comes from MyMenuItemEnum's
 * default list. Grid taps pass through the adapter's listener to chooseItemMenu, which selects the
 * activity to open; the settings icon and the avatar are handled in onClick. mRootView caches the
 * inflated tree so views and listeners are bound once. onResume pulls fresh user data from
 * UserManager each time the tab is shown again.
 */
package net.ralrivel.project.wisdom.function.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chatuidemo.domain.User;

import java.util.List;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.corelib.widget.GridViewForScrollView;
import net.ralrivel.project.corelib.widget.NewAsyncImageLoader;
import net.ralrivel.project.corelib.widget.RoundedImageView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.BaseFragment;
import net.ralrivel.project.wisdom.dictionary.IHomeItemMenu;
import net.ralrivel.project.wisdom.dictionary.MyMenuItemEnum;
import net.ralrivel.project.wisdom.function.course.StudyReportActivity;
import net.ralrivel.project.wisdom.function.measurement.MeasurementActivity;
import net.ralrivel.project.wisdom.function.mine.adapter.MyItemModuleListAdapter;
import net.ralrivel.project.wisdom.function.note.NoteMyFragmentListActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.interest.InterestActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.mineactivity.MineActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.transcript.TranscriptActivity;
import net.ralrivel.project.wisdom.function.set.SettingActivity;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.global.WisdomApplication;

/**
 * 我的
 */
public class MyFragment1 extends BaseFragment implements View.OnClickListener{
    /*
     * Constants
     */

    /** 笔记功能类型 */
    public static final int NOTE_FUNCTION = 1;

    /** 提问功能类型 */
    public static final int ASK_FUNCTION = 2;
    
    /*
     * Field
     */
    /** 基本的根view */
    private View mRootView;


    // 设置按钮
    private ImageView mMySettingIv;

    // 我的头像
    private RoundedImageView mMyHeadIv;

    // 用户名
    private TextView mUserNameTv;

    // 学号
    private TextView mBatchNameTv;

    // 个性签名
    private TextView mSignatureTv;

    // 我的功能列表展示
    private GridViewForScrollView mMyFragmentGv;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A null container means no parent to attach to, so no view is built and the view fields
        // stay null.
        if (container == null) {
            return null;
        }
        // Returning the cached root keeps initView from running again, so the adapter and
        // listeners are created only once per fragment instance.
        if (mRootView != null) {
            return mRootView;
        }

        // attachToRoot is false because the framework adds the returned view to the container.
        mRootView = inflater.inflate(R.layout.fragment_my1, container, false);
        initView();
        return mRootView;

    }

    /*
     * 视图初始化
     */
    private void initView() {
        mMySettingIv = (ImageView) mRootView.findViewById(R.id.my_setting_iv);
        mMySettingIv.setOnClickListener(this);
        mMyHeadIv = (RoundedImageView) mRootView.findViewById(R.id.my_head_iv);
        mMyHeadIv.setOnClickListener(this);
        mUserNameTv = (TextView) mRootView.findViewById(R.id.user_name_tv);
        mBatchNameTv = (TextView) mRootView.findViewById(R.id.batch_name_tv);
        mSignatureTv = (TextView) mRootView.findViewById(R.id.signature_tv);
        mMyFragmentGv = (GridViewForScrollView) mRootView.findViewById(R.id.my_fragment_gv);

        // The default tile list is read once at view creation; the grid is not rebuilt on later
        // onCreateView calls because the root is cached.
        List<IHomeItemMenu> listModules = MyMenuItemEnum.getDefaultEnumValues();

        MyItemModuleListAdapter adapter = new MyItemModuleListAdapter(getActivity(), listModules);
        mMyFragmentGv.setAdapter(adapter);
        // Clicks arrive as the menu entry object rather than a position, so chooseItemMenu can
        // test it against the enum constants directly.
        adapter.setOnItemClickListener(new MyItemModuleListAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(IHomeItemMenu item) {
                // 标签点击的事件
                chooseItemMenu(item);
            }

        });
    }

    // 我的模块中功能列表选项点击
    private void chooseItemMenu(IHomeItemMenu item) {
        Intent intent = null;
        // Each branch compares by reference (==), which relies on the adapter returning the same
        // MyMenuItemEnum instances it was given. An unmatched item leaves intent null, and nothing
        // is started.
        if (item == MyMenuItemEnum.StudyReport) {
            // 学习报告
            intent = new Intent(getActivity(), StudyReportActivity.class);
            
        } else if(item == MyMenuItemEnum.AbilityEvaluation){
            // 能力评测
            intent = new Intent(getActivity(), MeasurementActivity.class);
          
        } else if (item == MyMenuItemEnum.MyActivity) {
            // 我的活动
            intent = new Intent(getActivity(), MineActivity.class);

        } else if (item == MyMenuItemEnum.TranscriptIcon) {
            // 我的成绩单
            intent = new Intent(getActivity(), TranscriptActivity.class);

        }else if(item == MyMenuItemEnum.StudyNote){
            // 我的笔记
            intent = new Intent(getActivity(), NoteMyFragmentListActivity.class);
            // The notes tile and the Ask tile both open NoteMyFragmentListActivity and differ only
            // in the "functionTag" extra: 1 here and 2 for questions.
            intent.putExtra("functionTag", NOTE_FUNCTION);
        
        }else if(item == MyMenuItemEnum.Interest){
            // 我的关注
            intent = new Intent(getActivity(), InterestActivity.class);
            

        }else if(item == MyMenuItemEnum.Ask){
            // 我的提问
            intent = new Intent(getActivity(), NoteMyFragmentListActivity.class);
            // ASK_FUNCTION = 2 under "functionTag" is the only thing that separates this launch
            // from the notes one.
            intent.putExtra("functionTag", ASK_FUNCTION);

        }
        if (null != intent) {
            startActivity(intent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // 更新个人头像信息
        initUserInfo();
    }

    @Override
    public void onClick(View v) {
        // Only the settings icon and the avatar set intent; any other id falls through with null
        // and nothing is started.
        Intent intent = null;
        switch (v.getId()){
        case R.id.my_setting_iv:
            intent = new Intent(getActivity(), SettingActivity.class);

            break;
        case R.id.my_head_iv:
            intent = new Intent(getActivity(), NewPersonalInformationActivity.class);
            // The extra "fromWhere" with value 5 goes to the personal information screen, so the
            // key and value must match what that activity expects.
            intent.putExtra("fromWhere", 5);

            break;
        default:
            break;
        }
        if (null != intent) {
            startActivity(intent);
        }
    }

    public void initUserInfo() {
        // If nobody is signed in, the method returns before any view is touched, and the header
        // keeps its earlier content.
        User user = UserManager.getInstance().getCurrentUser();
        if (user == null) {
            return;
        }
        mUserNameTv.setText(user.getRealName());
        // The field named for the batch is filled with the student number.
        mBatchNameTv.setText(user.getStudentNo());

        // 对主界面上的头像进行处理
        if (StringUtil.isNotEmpty(user.getImageUrl())) {
            // getImageUrl is used as the full address with no root URL added. The blue default
            // avatar is the default drawable, and an empty URL skips loading entirely.
            NewAsyncImageLoader.getInstance().loadDrawable(WisdomApplication.getInstance(), user.getImageUrl(),
                    mMyHeadIv, getResources().getDrawable(R.mipmap.default_avatar_blue), null);
        }
    }


    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // getView is null before onCreateView has run, so early calls only update the base-class
        // state.
        if (this.getView() != null) {
            this.getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
        }

    }
}
