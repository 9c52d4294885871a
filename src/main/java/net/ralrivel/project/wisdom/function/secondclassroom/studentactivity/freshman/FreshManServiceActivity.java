/*
 * Shows the freshman service menu of eight rows, each opening its own screen. onCreate sets the
 * layout and header, then binds the row fields and click listeners. Every row click reaches
 * onClick, which hands it to the base class first and then picks the destination by the view's id.
 * Seven rows start screens by explicit class, while the online payment row asks the system to open
 * a web address.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.freshman;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.freshman.classanddormitory.ClassAndDormitoryActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.freshman.donotgettoschoolontime.DoNotGetToSchoolOnTimeActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.freshman.reportingprocess.ReportingProcessActivity;

public class FreshManServiceActivity extends SubFragmentActivity {

    /**
     * Fields are package-visible rather than private so the binder class in the same package can
     * assign and clear them.
     */
    @BindView(R.id.rl_freshman_notice)
    RelativeLayout mFreshManNoticeRl;
    @BindView(R.id.rl_freshman_update_person_info)
    RelativeLayout mUpdatePersonInfoRl;
    @BindView(R.id.rl_freshman_school_mien)
    RelativeLayout mSchoolMienRl;
    @BindView(R.id.rl_freshman_school_map)
    RelativeLayout mSchoolMapRl;
    @BindView(R.id.rl_freshman_register_process)
    RelativeLayout mRegisterProcessRl;
    @BindView(R.id.rl_freshman_check_class_dorm)
    RelativeLayout mCheckClassDormRl;
    @BindView(R.id.rl_freshman_no_on_time_register)
    RelativeLayout mNotOnTimeRegisterRl;
    @BindView(R.id.rl_freshman_on_line_payment)
    RelativeLayout mOnLinePaymentRl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_freshman_service);
        /* 设置头控件的显示与隐藏 */
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
        /* 设置中间标题内容 */
        setHeaderTitle(getString(R.string.freshman_service));
        // Binding must follow setContentView, since the rows are looked up in the content view and
        // binding earlier would fail on the first required id.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.rl_freshman_notice, R.id.rl_freshman_update_person_info, R.id.rl_freshman_school_mien, R.id.rl_freshman_school_map,
            R.id.rl_freshman_register_process, R.id.rl_freshman_check_class_dorm, R.id.rl_freshman_no_on_time_register, R.id.rl_freshman_on_line_payment})
    @Override
    public void onClick(View v) {
        // The base class sees the click first. The switch then adds navigation for the eight bound
        // ids, and any other id ends here with nothing more done.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_freshman_notice:
                startActivity(new Intent(this, AdmissionInformationActivity.class));
                break;
            case R.id.rl_freshman_update_person_info:
                startActivity(new Intent(this, ConsummatePersonInfoActivity.class));
                break;
            case R.id.rl_freshman_school_mien:
                startActivity(new Intent(this, SchoolMienActivity.class));
                break;
            case R.id.rl_freshman_school_map:
                startActivity(new Intent(this, SchoolMapActivity.class));
                break;
            case R.id.rl_freshman_register_process:
                startActivity(new Intent(this, ReportingProcessActivity.class));
                break;
            case R.id.rl_freshman_check_class_dorm:
                startActivity(new Intent(this, ClassAndDormitoryActivity.class));
                break;
            case R.id.rl_freshman_no_on_time_register:
                startActivity(new Intent(this, DoNotGetToSchoolOnTimeActivity.class));
                break;
            case R.id.rl_freshman_on_line_payment:
                // ACTION_VIEW leaves the choice of app to the system; if no installed app handles
                // the https URI, startActivity throws ActivityNotFoundException.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://payment.school.example:7070/student/"));
                startActivity(intent);
                break;
        }
    }
}
