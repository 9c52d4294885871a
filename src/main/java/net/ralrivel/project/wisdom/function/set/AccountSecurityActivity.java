/*
 * Shows the account security screen, whose two text rows open other screens: the phone-number row
 * starts BindingActivity and the password row starts UpdatePasswordActivity. onCreate sets the
 * layout and header, then iniaView registers this activity as the click listener for both rows, so
 * onClick dispatches on the clicked view's id.
 */
package net.ralrivel.project.wisdom.function.set;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.function.persionalinformation.BindingActivity;
import net.ralrivel.project.wisdom.function.set.updatepassword.UpdatePasswordActivity;

/**
 * 模块名称：账户安全
 * 类说明：AccountSecurityActivity
 */
public class AccountSecurityActivity extends SubFragmentActivity implements View.OnClickListener {

    /**修改密码**/
    private TextView mUpdatePwd;
    /**绑定手机号**/
    private TextView mBendPhoneNumber;

    /* (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置主布局
        setContentView(R.layout.activity_set_account_security);

        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
        setHeaderTitle(R.string.setting_account_security);

        // iniaView must run after setContentView, because findViewById searches the inflated
        // layout and would return null before it, failing at the setOnClickListener calls.
        iniaView();
    }


    private void iniaView() {
        mUpdatePwd = (TextView)findViewById(R.id.setting_update_pwd);
        mUpdatePwd.setOnClickListener(this);

        mBendPhoneNumber = (TextView)findViewById(R.id.change_bend_phonenumber);
        mBendPhoneNumber.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base class receives the click before the id switch, and ids not listed here fall
        // through to default and do nothing.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.change_bend_phonenumber:
                //绑定或解绑手机号
                startActivity(new Intent(this, BindingActivity.class));
                break;
            case R.id.setting_update_pwd:  //修改密码
                startActivity(new Intent(this, UpdatePasswordActivity.class));
                break;
            default:
                break;
        }
    }

}
