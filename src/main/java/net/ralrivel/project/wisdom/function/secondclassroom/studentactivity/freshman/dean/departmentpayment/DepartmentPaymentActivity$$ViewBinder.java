/*
 * Binds the fields of a DepartmentPaymentActivity to views found in a source by resource id, and
 * later undoes that binding. bind looks up each required view, casts it to the field's type and
 * stores it on the target. Four of those views are also wired to the target's onClick through a
 * debouncing listener. bind returns an InnerUnbinder that keeps its own references to those four
 * views. Calling unbind once clears every field and detaches those listeners, and a second call
 * throws.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.freshman.dean.departmentpayment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import net.ralrivel.project.corelib.widget.xrecyclerview.XRecyclerView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.freshman.dean.circleprogressbar.CircleProgressBar;

/**
 * T accepts the activity or any subclass. The binder writes the fields directly, so every bound
 * field must be visible from this package.
 */
public class DepartmentPaymentActivity$$ViewBinder<T extends net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.freshman.dean.departmentpayment.DepartmentPaymentActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created first so that each clickable view can be recorded in it as soon as
    // that view is found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // findRequiredView fails with an exception if the id is absent, and the quoted description
    // goes into that exception's message. castView fails if the view is not of the field's type.
    // Every binding below follows this same two-step pattern.
    target.mExpensesTypeRv = (RecyclerView) finder.castView(finder.findRequiredView(source, R.id.xrv_freshman_department_payment_horizon, "field 'mExpensesTypeRv'"), R.id.xrv_freshman_department_payment_horizon, "field 'mExpensesTypeRv'");
    target.mPaymentRv = (XRecyclerView) finder.castView(finder.findRequiredView(source, R.id.xrv_department_payment, "field 'mPaymentRv'"), R.id.xrv_department_payment, "field 'mPaymentRv'");
    target.mDepartmentPayAmountTv = (TextView) finder.castView(finder.findRequiredView(source, R.id.tv_department_matriculate_total_num, "field 'mDepartmentPayAmountTv'"), R.id.tv_department_matriculate_total_num, "field 'mDepartmentPayAmountTv'");
    target.mDepartmentPayAmountUnitTv = (TextView) finder.castView(finder.findRequiredView(source, R.id.tv_department_matriculate_total_num_unit, "field 'mDepartmentPayAmountUnitTv'"), R.id.tv_department_matriculate_total_num_unit, "field 'mDepartmentPayAmountUnitTv'");
    target.mDepartmentRegisterIngTotalNumTv = (TextView) finder.castView(finder.findRequiredView(source, R.id.tv_department_registering_total_num, "field 'mDepartmentRegisterIngTotalNumTv'"), R.id.tv_department_registering_total_num, "field 'mDepartmentRegisterIngTotalNumTv'");
    target.mDepartmentPaymentTotalNumTv = (TextView) finder.castView(finder.findRequiredView(source, R.id.tv_department_payment_total_num, "field 'mDepartmentPaymentTotalNumTv'"), R.id.tv_department_payment_total_num, "field 'mDepartmentPaymentTotalNumTv'");
    target.mPaymentTypeTv = (TextView) finder.castView(finder.findRequiredView(source, R.id.tv_payment_type, "field 'mPaymentTypeTv'"), R.id.tv_payment_type, "field 'mPaymentTypeTv'");
    target.mProfessionPaymentTypeTv = (TextView) finder.castView(finder.findRequiredView(source, R.id.tv_payment_professional, "field 'mProfessionPaymentTypeTv'"), R.id.tv_payment_professional, "field 'mProfessionPaymentTypeTv'");
    target.mProfessionTotalPayAmountTv = (TextView) finder.castView(finder.findRequiredView(source, R.id.tv_payment_professional_total_amount, "field 'mProfessionTotalPayAmountTv'"), R.id.tv_payment_professional_total_amount, "field 'mProfessionTotalPayAmountTv'");
    target.mProfessionTotalPayAmountUnitTv = (TextView) finder.castView(finder.findRequiredView(source, R.id.tv_payment_professional_total_amount_unit, "field 'mProfessionTotalPayAmountUnitTv'"), R.id.tv_payment_professional_total_amount_unit, "field 'mProfessionTotalPayAmountUnitTv'");
    target.mProfessionPaymentPercentTv = (TextView) finder.castView(finder.findRequiredView(source, R.id.tv_payment_percent_professional, "field 'mProfessionPaymentPercentTv'"), R.id.tv_payment_percent_professional, "field 'mProfessionPaymentPercentTv'");
    target.mProfessionRegisterTotalNumTv = (TextView) finder.castView(finder.findRequiredView(source, R.id.tv_registering_total_num_professional, "field 'mProfessionRegisterTotalNumTv'"), R.id.tv_registering_total_num_professional, "field 'mProfessionRegisterTotalNumTv'");
    target.mProfessionPaymentTotalNumTv = (TextView) finder.castView(finder.findRequiredView(source, R.id.tv_payment_total_num_professional, "field 'mProfessionPaymentTotalNumTv'"), R.id.tv_payment_total_num_professional, "field 'mProfessionPaymentTotalNumTv'");
    // The bar is cast to the app's own CircleProgressBar type, so the layout must use that class
    // for this id.
    target.mPaymentCircleProgressBar = (CircleProgressBar) finder.castView(finder.findRequiredView(source, R.id.circle_bar_payment, "field 'mPaymentCircleProgressBar'"), R.id.circle_bar_payment, "field 'mPaymentCircleProgressBar'");
    // One local variable is reused for each of the four clickable views. Each view is assigned to
    // its field, recorded in the unbinder and given a listener before the variable moves on.
    View view;
    view = finder.findRequiredView(source, R.id.rl_freshman_department_payment_time, "field 'mYearRl' and method 'onClick'");
    target.mYearRl = (RelativeLayout) finder.castView(view, R.id.rl_freshman_department_payment_time, "field 'mYearRl'");
    // The unbinder keeps this reference so unbind can remove the listener even after the target's
    // field has been set to null.
    unbinder.yearRlView = view;
    // The debouncing listener drops a repeated click that comes in right after an accepted one.
    // All four listeners forward to the same target.onClick, which tells the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // Same wiring as the year row, for the year label.
    view = finder.findRequiredView(source, R.id.tv_freshman_department_payment_time, "field 'mBatchTv' and method 'onClick'");
    target.mBatchTv = (TextView) finder.castView(view, R.id.tv_freshman_department_payment_time, "field 'mBatchTv'");
    unbinder.batchTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // Same wiring, for the level row.
    view = finder.findRequiredView(source, R.id.rl_freshman_department_payment_gradation, "field 'mGradationRl' and method 'onClick'");
    target.mGradationRl = (RelativeLayout) finder.castView(view, R.id.rl_freshman_department_payment_gradation, "field 'mGradationRl'");
    unbinder.gradationRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // Same wiring, for the level label.
    view = finder.findRequiredView(source, R.id.tv_freshman_department_payment_gradation, "field 'mGradationTv' and method 'onClick'");
    target.mGradationTv = (TextView) finder.castView(view, R.id.tv_freshman_department_payment_gradation, "field 'mGradationTv'");
    unbinder.gradationTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The remaining fields are bound without listeners, so the unbinder does not need to track
    // them.
    target.mProfessionalPaymentRl = (RelativeLayout) finder.castView(finder.findRequiredView(source, R.id.rl_professional_payment_situation, "field 'mProfessionalPaymentRl'"), R.id.rl_professional_payment_situation, "field 'mProfessionalPaymentRl'");
    target.mDepartmentPaymentRl = (RelativeLayout) finder.castView(finder.findRequiredView(source, R.id.rl_department_payment_situation, "field 'mDepartmentPaymentRl'"), R.id.rl_department_payment_situation, "field 'mDepartmentPaymentRl'");
    target.mNoDataLl = (LinearLayout) finder.castView(finder.findRequiredView(source, R.id.ll_department_payment_no_data, "field 'mNoDataLl'"), R.id.ll_department_payment_no_data, "field 'mNoDataLl'");
    target.mCircleProgressBarTv = (TextView) finder.castView(finder.findRequiredView(source, R.id.tv_circle_bar_payment, "field 'mCircleProgressBarTv'"), R.id.tv_circle_bar_payment, "field 'mCircleProgressBarTv'");
    target.mDepartmentTitleRl = (RelativeLayout) finder.castView(finder.findRequiredView(source, R.id.rl_payment_department_top, "field 'mDepartmentTitleRl'"), R.id.rl_payment_department_top, "field 'mDepartmentTitleRl'");
    return unbinder;
  }

  /**
   * This factory is separate from bind, so a subclass binder can supply its own InnerUnbinder.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Holds the target until unbinding, together with the four views whose click listeners it must
   * remove.
   */
  protected static class InnerUnbinder<T extends net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.freshman.dean.departmentpayment.DepartmentPaymentActivity> implements Unbinder {
    /**
     * Set to null once unbinding is done; unbind checks this value to detect a repeated call.
     */
    private T target;

    /**
     * These four fields are set in bind before it returns. unbind uses them without null checks.
     */
    View yearRlView;

    View batchTvView;

    View gradationRlView;

    View gradationTvView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second call to unbind finds target null and throws instead of clearing the fields again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      // The fields are cleared before the reference is dropped, because the overridable unbind(T)
      // needs the target.
      unbind(target);
      target = null;
    }

    /**
     * Sets every field that bind assigned back to null. For each clickable view, the listener is
     * removed first, so the view no longer calls back into the activity.
     */
    protected void unbind(T target) {
      target.mExpensesTypeRv = null;
      target.mPaymentRv = null;
      target.mDepartmentPayAmountTv = null;
      target.mDepartmentPayAmountUnitTv = null;
      target.mDepartmentRegisterIngTotalNumTv = null;
      target.mDepartmentPaymentTotalNumTv = null;
      target.mPaymentTypeTv = null;
      target.mProfessionPaymentTypeTv = null;
      target.mProfessionTotalPayAmountTv = null;
      target.mProfessionTotalPayAmountUnitTv = null;
      target.mProfessionPaymentPercentTv = null;
      target.mProfessionRegisterTotalNumTv = null;
      target.mProfessionPaymentTotalNumTv = null;
      target.mPaymentCircleProgressBar = null;
      yearRlView.setOnClickListener(null);
      target.mYearRl = null;
      batchTvView.setOnClickListener(null);
      target.mBatchTv = null;
      gradationRlView.setOnClickListener(null);
      target.mGradationRl = null;
      gradationTvView.setOnClickListener(null);
      target.mGradationTv = null;
      target.mProfessionalPaymentRl = null;
      target.mDepartmentPaymentRl = null;
      target.mNoDataLl = null;
      target.mCircleProgressBarTv = null;
      target.mDepartmentTitleRl = null;
    }
  }
}
