/*
 * Wires UserRegisterActivity's annotated fields and click handler to views found in a source, and
 * returns an unbinder that reverses that wiring. bind looks up each required view by id, casts it
 * to the field type and stores it on the target. The register button and the chronometer also get
 * a debouncing listener that forwards clicks to target.onClick. Those two views are kept on the
 * InnerUnbinder so their listeners can be removed later. unbind may run once: it nulls every bound
 * field, detaches both listeners and then drops the target.
 */
package net.ralrivel.project.wisdom.function.userregister;

import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import net.ralrivel.project.wisdom.R;

public class UserRegisterActivity$$ViewBinder<T extends net.ralrivel.project.wisdom.function.userregister.UserRegisterActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // Created first so the two clickable views can be recorded on it as they are bound.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with an error naming the field if the id is absent, and castView
    // fails if the view is not of the field's type.
    target.mPhoneNumEt = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.phone_num_et, "field 'mPhoneNumEt'"), R.id.phone_num_et, "field 'mPhoneNumEt'");
    target.mVerificationCodeEt = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.verification_code_et, "field 'mVerificationCodeEt'"), R.id.verification_code_et, "field 'mVerificationCodeEt'");
    target.mPasswordEt = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.password_et, "field 'mPasswordEt'"), R.id.password_et, "field 'mPasswordEt'");
    target.mConfirmPasswordEt = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.confirm_password_et, "field 'mConfirmPasswordEt'"), R.id.confirm_password_et, "field 'mConfirmPasswordEt'");
    target.mNickNameEt = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.nick_name_et, "field 'mNickNameEt'"), R.id.nick_name_et, "field 'mNickNameEt'");
    target.mGenderRg = (RadioGroup) finder.castView((View) finder.findRequiredView(source, R.id.gender_rg, "field 'mGenderRg'"), R.id.gender_rg, "field 'mGenderRg'");
    target.mGenderMaleRb = (RadioButton) finder.castView((View) finder.findRequiredView(source, R.id.gender_male_rb, "field 'mGenderMaleRb'"), R.id.gender_male_rb, "field 'mGenderMaleRb'");
    target.mGenderFemaleRb = (RadioButton) finder.castView((View) finder.findRequiredView(source, R.id.gender_female_rb, "field 'mGenderFemaleRb'"), R.id.gender_female_rb, "field 'mGenderFemaleRb'");
    // One lookup serves both the field and the listener, and the description names both, so a
    // missing view reports either use.
    view = (View) finder.findRequiredView(source, R.id.register_btn, "field 'mRegisterBtn' and method 'onClick'");
    target.mRegisterBtn = (Button) finder.castView(view, R.id.register_btn, "field 'mRegisterBtn'");
    unbinder.mRegisterBtnView = view;
    // DebouncingOnClickListener filters rapid repeated clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.mRegisterBottomRl = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.register_bottom_rl, "field 'mRegisterBottomRl'"), R.id.register_bottom_rl, "field 'mRegisterBottomRl'");
    view = (View) finder.findRequiredView(source, R.id.chronometer, "field 'mChronometer' and method 'onClick'");
    target.mChronometer = (Chronometer) finder.castView(view, R.id.chronometer, "field 'mChronometer'");
    unbinder.mChronometerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Subclasses can extend unbind(T) through createUnbinder, while the final unbind() keeps the
   * once-only check.
   */
  protected static class InnerUnbinder<T extends net.ralrivel.project.wisdom.function.userregister.UserRegisterActivity> implements Unbinder {
    private T target;

    View mRegisterBtnView;

    View mChronometerView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second call finds target already null and throws instead of unbinding again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mPhoneNumEt = null;
      target.mVerificationCodeEt = null;
      target.mPasswordEt = null;
      target.mConfirmPasswordEt = null;
      target.mNickNameEt = null;
      target.mGenderRg = null;
      target.mGenderMaleRb = null;
      target.mGenderFemaleRb = null;
      // Listeners are detached through the stored views because the matching target fields are
      // about to be nulled.
      mRegisterBtnView.setOnClickListener(null);
      target.mRegisterBtn = null;
      target.mRegisterBottomRl = null;
      mChronometerView.setOnClickListener(null);
      target.mChronometer = null;
    }
  }
}
