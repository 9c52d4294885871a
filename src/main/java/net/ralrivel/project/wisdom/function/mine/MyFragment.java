/*
 * Builds a student profile tab with a header and a grid. The header shows the signed-in user's
 * real name, student number and avatar. The grid shows feature tiles taken from MyMenuItemEnum's
 * default list. A tile tap travels from the adapter's listener into chooseItemMenu, which picks
 * the activity to open; taps on the settings icon or the avatar go through onClick instead. The
 * root view is inflated once and cached in mRootView, while the header text is refreshed from
 * UserManager on every onResume.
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
public class MyFragment extends BaseFragment implements View.OnClickListener {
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

    // 我的功能列表展示
    private GridViewForScrollView mMyFragmentGv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no parent there is nothing to attach to, so no view is built and initView is not
        // run.
        if (container == null) {
            return null;
        }
        // Because the cached root is returned here, initView runs once per fragment instance, and
        // the adapter and click listeners are not created twice.
        if (mRootView != null) {
            return mRootView;
        }

        // attachToRoot is false because the framework attaches the returned view to the container.
        mRootView = inflater.inflate(R.layout.fragment_my_ecustcxcy, container, false);
        initView();
        return mRootView;

    }

    /*
     * 视图初始化
     */
    private void initView() {
        mMySettingIv = (ImageView) mRootView.findViewById(R.id.my_setting_iv_ecu_stc_xcy);
        mMySettingIv.setOnClickListener(this);
        mMyHeadIv = (RoundedImageView) mRootView.findViewById(R.id.my_head_iv_ecu_stc_xcy);
        mMyHeadIv.setOnClickListener(this);
        mUserNameTv = (TextView) mRootView.findViewById(R.id.user_name_tv_ecu_stc_xcy);
        mBatchNameTv = (TextView) mRootView.findViewById(R.id.batch_name_tv_ecu_stc_xcy);
        mMyFragmentGv = (GridViewForScrollView) mRootView.findViewById(R.id.my_fragment_gv_ecu_stc_xcy);
        // 以下是加载我的模块中的功能列表
        List<IHomeItemMenu> listModules = MyMenuItemEnum.getDefaultEnumValues();
        // The tile list is read once here; since the root is cached, later onCreateView calls
        // never rebuild the grid.
        MyItemModuleListAdapter adapter = new MyItemModuleListAdapter(getActivity(), listModules);
        mMyFragmentGv.setAdapter(adapter);
        // The listener receives the clicked menu entry itself rather than a position, which lets
        // chooseItemMenu compare it directly against the MyMenuItemEnum constants.
        adapter.setOnItemClickListener(new MyItemModuleListAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(IHomeItemMenu item) {
                // 标签点击的事件
                chooseItemMenu(item);
            }

        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // 更新个人头像信息
        initUserInfo();
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.my_setting_iv_ecu_stc_xcy:// 设置
                intent = new Intent(getActivity(), SettingActivity.class);
                break;

            case R.id.my_head_iv_ecu_stc_xcy:// 头像
                intent = new Intent(getActivity(), NewPersonalInformationActivity.class);
                // The avatar entry passes the extra "fromWhere" with value 5, so the key and value
                // must stay in step with what the receiving activity expects.
                intent.putExtra("fromWhere", 5);
                break;

            default:
                break;
        }
        // Ids other than the settings icon and the avatar leave intent null, so the click starts
        // nothing.
        if (null != intent) {
            startActivity(intent);
        }
    }

    /**
     * 我的模块中功能列表选项点击
     * 
     * @param item 点击的item
     */
    private void chooseItemMenu(IHomeItemMenu item) {
        Intent intent = null;
        // Matching is by reference (==), so the adapter must hand back the same MyMenuItemEnum
        // instances it was given. An item that matches none of the branches leaves intent null,
        // and the tap does nothing.
        if (item == MyMenuItemEnum.StudyReport) {
            // 学习报告
            intent = new Intent(getActivity(), StudyReportActivity.class);
            
        } else if (item == MyMenuItemEnum.AbilityEvaluation) {
            // 能力评测
            intent = new Intent(getActivity(), MeasurementActivity.class);
          
        } else if (item == MyMenuItemEnum.MyActivity) {
            // 我的活动
            intent = new Intent(getActivity(), MineActivity.class);

        } else if (item == MyMenuItemEnum.TranscriptIcon) {
        	// 我的成绩单
        	intent = new Intent(getActivity(), TranscriptActivity.class);
           
        } else if (item == MyMenuItemEnum.StudyNote) {
            // 我的笔记
            intent = new Intent(getActivity(), NoteMyFragmentListActivity.class);
            // Notes and questions open the same NoteMyFragmentListActivity. The "functionTag"
            // extra is what tells them apart: NOTE_FUNCTION (1) here and ASK_FUNCTION (2) for the
            // Ask tile.
            intent.putExtra("functionTag", NOTE_FUNCTION);
        
        } else if (item == MyMenuItemEnum.Interest) {
            // 我的关注
            intent = new Intent(getActivity(), InterestActivity.class);
            

        } else if (item == MyMenuItemEnum.Ask) {
            // 我的提问
            intent = new Intent(getActivity(), NoteMyFragmentListActivity.class);
            // This is the same list activity as the notes tile, distinguished only by ASK_FUNCTION
            // = 2 under the "functionTag" key.
            intent.putExtra("functionTag", ASK_FUNCTION);

        }
        if (null != intent) {
            startActivity(intent);
        }
    }

    public void initUserInfo() {
        // With no signed-in user the method returns before touching any view, so the header keeps
        // its previous text and image.
        User user = UserManager.getInstance().getCurrentUser();
        if (user == null) {
            return;
        }
        mUserNameTv.setText(user.getRealName());
        // The field named for the batch actually displays the student number from the user record.
        mBatchNameTv.setText(user.getStudentNo());

        // 对主界面上的头像进行处理
        if (StringUtil.isNotEmpty(user.getImageUrl())) {
            // getImageUrl is used as the complete address with no root URL prefix. The blue
            // default avatar is passed as the default drawable, and no load starts when the URL is
            // empty.
            NewAsyncImageLoader.getInstance().loadDrawable(WisdomApplication.getInstance(), user.getImageUrl(),
                    mMyHeadIv, getResources().getDrawable(R.mipmap.default_avatar_blue), null);
        }
    }


    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // getView is null until onCreateView has run, so before then only the base-class
        // visibility state changes.
        if (this.getView() != null) {
            this.getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
        }

    }
}
