/*
 * Wires FreshManServiceActivity to its layout. bind looks up eight required row views by id and
 * stores each in the activity's matching field. It also gives each row a debouncing click listener
 * that forwards the click to the activity's single onClick. The returned InnerUnbinder keeps its
 * own reference to each of those views, so unbind can detach the listeners and then clear the
 * activity's fields. bind needs the activity's content view to be set already, and each unbinder
 * can be used only once.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.freshman;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import net.ralrivel.project.wisdom.R;

/**
 * T is bounded by the activity type, so the field writes and onClick calls reach its
 * package-visible members without casts.
 */
public class FreshManServiceActivity$$ViewBinder<T extends net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.freshman.FreshManServiceActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is made first, through the overridable createUnbinder, so each view can be
    // recorded on it as soon as it is found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with an error carrying this description when the id is missing from
    // the layout, so a removed row stops binding at once instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.rl_freshman_notice, "field 'mFreshManNoticeRl' and method 'onClick'");
    // castView checks the found view against the RelativeLayout field type, while view itself
    // stays uncast for the unbinder and the listener.
    target.mFreshManNoticeRl = finder.castView(view, R.id.rl_freshman_notice, "field 'mFreshManNoticeRl'");
    unbinder.noticeView = view;
    // The debouncing listener ignores a rapid repeat tap. All eight rows call the same onClick,
    // which tells them apart by the clicked view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    // The same lookup, cast, record and listener steps repeat for each remaining row; only the id,
    // the field and the unbinder slot change.
    view = finder.findRequiredView(source, R.id.rl_freshman_update_person_info, "field 'mUpdatePersonInfoRl' and method 'onClick'");
    target.mUpdatePersonInfoRl = finder.castView(view, R.id.rl_freshman_update_person_info, "field 'mUpdatePersonInfoRl'");
    unbinder.updatePersonInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    view = finder.findRequiredView(source, R.id.rl_freshman_school_mien, "field 'mSchoolMienRl' and method 'onClick'");
    target.mSchoolMienRl = finder.castView(view, R.id.rl_freshman_school_mien, "field 'mSchoolMienRl'");
    unbinder.schoolMienView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    view = finder.findRequiredView(source, R.id.rl_freshman_school_map, "field 'mSchoolMapRl' and method 'onClick'");
    target.mSchoolMapRl = finder.castView(view, R.id.rl_freshman_school_map, "field 'mSchoolMapRl'");
    unbinder.schoolMapView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    view = finder.findRequiredView(source, R.id.rl_freshman_register_process, "field 'mRegisterProcessRl' and method 'onClick'");
    target.mRegisterProcessRl = finder.castView(view, R.id.rl_freshman_register_process, "field 'mRegisterProcessRl'");
    unbinder.registerProcessView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    view = finder.findRequiredView(source, R.id.rl_freshman_check_class_dorm, "field 'mCheckClassDormRl' and method 'onClick'");
    target.mCheckClassDormRl = finder.castView(view, R.id.rl_freshman_check_class_dorm, "field 'mCheckClassDormRl'");
    unbinder.checkClassDormView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    view = finder.findRequiredView(source, R.id.rl_freshman_no_on_time_register, "field 'mNotOnTimeRegisterRl' and method 'onClick'");
    target.mNotOnTimeRegisterRl = finder.castView(view, R.id.rl_freshman_no_on_time_register, "field 'mNotOnTimeRegisterRl'");
    unbinder.noOnTimeRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    view = finder.findRequiredView(source, R.id.rl_freshman_on_line_payment, "field 'mOnLinePaymentRl' and method 'onClick'");
    target.mOnLinePaymentRl = finder.castView(view, R.id.rl_freshman_on_line_payment, "field 'mOnLinePaymentRl'");
    unbinder.onLinePaymentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The caller must keep this unbinder to undo the bindings later.
    return unbinder;
  }

  /**
   * Protected hook that a subclass can override to return its own unbinder subclass.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.freshman.FreshManServiceActivity> implements Unbinder {
    /**
     * Uncast row views, one per bound row, are kept here so unbind can remove each listener
     * without going through the activity's fields.
     */
    View noticeView;

    View updatePersonInfoView;

    View schoolMienView;

    View schoolMapView;

    View registerProcessView;

    View checkClassDormView;

    View noOnTimeRegisterView;

    View onLinePaymentView;

    /**
     * Set while bound; unbind nulls it, which marks the bindings as cleared.
     */
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second call finds target null and throws, so each set of bindings can be undone only
      // once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Each listener is removed before its field is nulled, so no view keeps a listener that still
     * refers to the activity.
     */
    protected void unbind(T target) {
      noticeView.setOnClickListener(null);
      target.mFreshManNoticeRl = null;
      updatePersonInfoView.setOnClickListener(null);
      target.mUpdatePersonInfoRl = null;
      schoolMienView.setOnClickListener(null);
      target.mSchoolMienRl = null;
      schoolMapView.setOnClickListener(null);
      target.mSchoolMapRl = null;
      registerProcessView.setOnClickListener(null);
      target.mRegisterProcessRl = null;
      checkClassDormView.setOnClickListener(null);
      target.mCheckClassDormRl = null;
      noOnTimeRegisterView.setOnClickListener(null);
      target.mNotOnTimeRegisterRl = null;
      onLinePaymentView.setOnClickListener(null);
      target.mOnLinePaymentRl = null;
    }
  }
}
