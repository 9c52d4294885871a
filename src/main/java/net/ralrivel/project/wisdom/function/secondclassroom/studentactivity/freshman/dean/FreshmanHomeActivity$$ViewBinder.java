/*
 * Binds seven RelativeLayout rows of the freshman home screen to activity fields and sends each
 * row's clicks to the activity's onClick. bind finds each view by id and casts it into its field.
 * It attaches a debouncing click listener that calls target.onClick, and records the view in the
 * returned InnerUnbinder. unbind later uses those recorded views to remove the listeners before it
 * sets the activity fields to null.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.freshman.dean;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import net.ralrivel.project.wisdom.R;

public class FreshmanHomeActivity$$ViewBinder<T extends net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.freshman.dean.FreshmanHomeActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> _target = createUnbinder(target);
    View view;
    // The description names both the field and the method, so a missing view is reported against
    // both bindings that need it.
    view = (View) finder.findRequiredView(source, R.id.rl_freshman_home_department_register_situation, "field 'mDepartmentRegisterRl' and method 'onClick'");
    target.mDepartmentRegisterRl = (RelativeLayout) finder.castView(view, R.id.rl_freshman_home_department_register_situation, "field 'mDepartmentRegisterRl'");
    // The view is kept in the unbinder because unbind nulls the activity field, and it still needs
    // this reference to remove the listener.
    _target.view2131299740 = view;
    // The debouncing listener drops a repeated click that arrives before the previous one has been
    // handled, so a quick double tap does not start two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.rl_freshman_home_profession_register, "field 'mProfessionRegisterRl' and method 'onClick'");
    target.mProfessionRegisterRl = (RelativeLayout) finder.castView(view, R.id.rl_freshman_home_profession_register, "field 'mProfessionRegisterRl'");
    _target.view2131299743 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.rl_freshman_home_aggregate_analysis, "field 'mAggregateAnalysisRl' and method 'onClick'");
    target.mAggregateAnalysisRl = (RelativeLayout) finder.castView(view, R.id.rl_freshman_home_aggregate_analysis, "field 'mAggregateAnalysisRl'");
    _target.view2131299738 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.rl_freshman_home_department_payment, "field 'mDepartmentPaymentRl' and method 'onClick'");
    target.mDepartmentPaymentRl = (RelativeLayout) finder.castView(view, R.id.rl_freshman_home_department_payment, "field 'mDepartmentPaymentRl'");
    _target.view2131299739 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.rl_freshman_home_profession_payment, "field 'mProfessionPaymentRl' and method 'onClick'");
    target.mProfessionPaymentRl = (RelativeLayout) finder.castView(view, R.id.rl_freshman_home_profession_payment, "field 'mProfessionPaymentRl'");
    _target.view2131299742 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.rl_freshman_home_dormitory_register, "field 'mDormitoryRegisterRl' and method 'onClick'");
    target.mDormitoryRegisterRl = (RelativeLayout) finder.castView(view, R.id.rl_freshman_home_dormitory_register, "field 'mDormitoryRegisterRl'");
    _target.view2131299741 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This header button is bound as a RelativeLayout like the rows, so the view with this id in
    // the layout must be a RelativeLayout or the cast fails.
    view = (View) finder.findRequiredView(source, R.id.freshman_header_left_image_btn_dean_father, "field 'mRoleTypeChangeRl' and method 'onClick'");
    target.mRoleTypeChangeRl = (RelativeLayout) finder.castView(view, R.id.freshman_header_left_image_btn_dean_father, "field 'mRoleTypeChangeRl'");
    _target.view2131297586 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return _target;
  }

  /**
   * Returns the unbinder whose fields bind fills with the views. Being protected, it can be
   * overridden to return a subclass.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Holds the target and the seven clickable views between bind and unbind.
   */
  protected static class InnerUnbinder<T extends net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.freshman.dean.FreshmanHomeActivity> implements Unbinder {
    private T target;

    /**
     * Each of these fields holds one clicked view from bind, kept only so its listener can be
     * removed in unbind.
     */
    View view2131299740;

    View view2131299743;

    View view2131299738;

    View view2131299739;

    View view2131299742;

    View view2131299741;

    View view2131297586;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws, because target was set to null by the first call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * For each row, the listener is removed first and then the activity field is nulled, so no
     * listener still refers to the activity after unbind.
     */
    protected void unbind(final T target) {
      view2131299740.setOnClickListener(null);
      target.mDepartmentRegisterRl = null;
      view2131299743.setOnClickListener(null);
      target.mProfessionRegisterRl = null;
      view2131299738.setOnClickListener(null);
      target.mAggregateAnalysisRl = null;
      view2131299739.setOnClickListener(null);
      target.mDepartmentPaymentRl = null;
      view2131299742.setOnClickListener(null);
      target.mProfessionPaymentRl = null;
      view2131299741.setOnClickListener(null);
      target.mDormitoryRegisterRl = null;
      view2131297586.setOnClickListener(null);
      target.mRoleTypeChangeRl = null;
    }
  }
}
