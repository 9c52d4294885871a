/*
 * Home page of the freshman guidance screen, with rows that open registration, analysis and
 * payment views. onCreate inflates the layout, sets the title and binds the seven views. onClick
 * passes every click to the base class, then chooses the destination from the view id. The
 * register and analysis rows open CommonListActivity with a "jumpFlag" taken from
 * FreshmanFormTypeEnum. The two payment rows open DepartmentPaymentActivity with
 * "jumpResourceFlag" set to "1" or "2".
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.freshman.dean;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.dictionary.FreshmanFormTypeEnum;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.freshman.dean.common.CommonListActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.freshman.dean.departmentpayment.DepartmentPaymentActivity;

/**
 * describe：新生辅导主页
 */

public class FreshmanHomeActivity extends SubFragmentActivity {

    @BindView(R.id.rl_freshman_home_department_register_situation)
    RelativeLayout mDepartmentRegisterRl;  //院系注册状况
    @BindView(R.id.rl_freshman_home_profession_register)
    RelativeLayout mProfessionRegisterRl;  //专业注册状况
    @BindView(R.id.rl_freshman_home_aggregate_analysis)
    RelativeLayout mAggregateAnalysisRl;   //统计分析
    @BindView(R.id.rl_freshman_home_department_payment)
    RelativeLayout mDepartmentPaymentRl;   //院系缴费状况
    @BindView(R.id.rl_freshman_home_profession_payment)
    RelativeLayout mProfessionPaymentRl;    //专业缴费状况
    @BindView(R.id.rl_freshman_home_dormitory_register)
    RelativeLayout mDormitoryRegisterRl;    //宿舍注册状况
    @BindView(R.id.freshman_header_left_image_btn_dean_father)
    RelativeLayout mRoleTypeChangeRl;   //新生辅导主页

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(true, R.layout.activity_freshman_dean_home);
        setHeaderTitle("首页");
        // Binding comes after setContentView, because the binder looks up the seven ids in that
        // layout and fails if any is missing.
        ButterKnife.bind(this);

    }

    @Override
    @OnClick({R.id.rl_freshman_home_department_register_situation, R.id.rl_freshman_home_profession_register,
            R.id.rl_freshman_home_aggregate_analysis, R.id.rl_freshman_home_department_payment,
            R.id.rl_freshman_home_dormitory_register, R.id.rl_freshman_home_profession_payment,
            R.id.freshman_header_left_image_btn_dean_father})
    public void onClick(View v) {
        // The base class sees every click first, including the header button, which has no case in
        // the switch below.
        super.onClick(v);
        Intent intent;
        switch (v.getId()) {
            case R.id.rl_freshman_home_department_register_situation:  //院系注册状况
                intent = new Intent(this,  CommonListActivity.class);
                // All four CommonListActivity rows use the same class, and the "jumpFlag" value
                // alone tells it which list to show.
                intent.putExtra("jumpFlag", FreshmanFormTypeEnum.DepartmentRegister.getValue());
                startActivity(intent);
                break;

            case R.id.rl_freshman_home_profession_register:   //专业注册状态
                intent = new Intent(this,  CommonListActivity.class);
                intent.putExtra("jumpFlag", FreshmanFormTypeEnum.ProfessionRegister.getValue());
                startActivity(intent);
                break;

            case R.id.rl_freshman_home_aggregate_analysis:  //统计分析
                intent = new Intent(this,  CommonListActivity.class);
                intent.putExtra("jumpFlag", FreshmanFormTypeEnum.AggregateAnalysis.getValue());
                startActivity(intent);
                break;
            case R.id.rl_freshman_home_department_payment:  //院系缴费状况
                intent = new Intent(this,  DepartmentPaymentActivity.class);
                // "1" marks the department payment view, and the profession row below sends "2" to
                // the same activity.
                intent.putExtra("jumpResourceFlag", "1");
                startActivity(intent);
                break;
            case R.id.rl_freshman_home_profession_payment:   //专业缴费状况
                intent = new Intent(this,  DepartmentPaymentActivity.class);
                intent.putExtra("jumpResourceFlag", "2");
                startActivity(intent);
                break;
            case R.id.rl_freshman_home_dormitory_register:  //宿舍注册状况
                intent = new Intent(this,  CommonListActivity.class);
                intent.putExtra("jumpFlag", FreshmanFormTypeEnum.DormitoryRegister.getValue());
                startActivity(intent);
                break;

            // The header button id lands here, so only super.onClick acts on it.
            default:
                break;

        }
    }
}
