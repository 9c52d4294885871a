/*
 * Binds the role selection screen's views to the activity's fields and routes clicks on the three
 * role rows to the activity's onClick. It returns an unbinder that undoes this work. bind looks up
 * each id as a required view, casts it, and stores it on the target. For the three clickable rows
 * it also keeps the view on the unbinder, so the listener can be removed later. The InnerUnbinder
 * holds the target until unbind is called once, and it clears every field and listener that bind
 * set.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.freshman.dean;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import net.ralrivel.project.wisdom.R;

/**
 * Typed on the activity, or a subclass of it, so bind can assign that class's package-private
 * fields directly.
 */
public class RoleTypeSelectActivity$$ViewBinder<T extends RoleTypeSelectActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup so each clickable row can be recorded on it as
    // soon as it is found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The description string is only used in the error that ButterKnife raises if this id is
    // missing from the inflated layout, so a layout change fails here rather than at first use.
    view = finder.findRequiredView(source, R.id.rl_freshman_manager_role_type, "field 'mManagerRl' and method 'onClick'");
    target.mManagerRl = finder.castView(view, R.id.rl_freshman_manager_role_type, "field 'mManagerRl'");
    unbinder.managerRlView = view;
    // ButterKnife's debouncing listener drops a second click that arrives before the first has
    // been handled, so a double tap does not run the activity's onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_freshman_manager_head, "field 'mManagerIv'");
    target.mManagerIv = finder.castView(view, R.id.iv_freshman_manager_head, "field 'mManagerIv'");
    view = finder.findRequiredView(source, R.id.tv_freshman_manager_type, "field 'mManagerTv'");
    target.mManagerTv = finder.castView(view, R.id.tv_freshman_manager_type, "field 'mManagerTv'");
    view = finder.findRequiredView(source, R.id.iv_freshman_manager_arrow, "field 'mManagerArrowIv'");
    target.mManagerArrowIv = finder.castView(view, R.id.iv_freshman_manager_arrow, "field 'mManagerArrowIv'");
    // Same pattern as the manager row: field, remembered view for unbinding, then click listener.
    view = finder.findRequiredView(source, R.id.rl_freshman_teacher_role_type, "field 'mTeacherRl' and method 'onClick'");
    target.mTeacherRl = finder.castView(view, R.id.rl_freshman_teacher_role_type, "field 'mTeacherRl'");
    unbinder.teacherRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_freshman_teacher_head, "field 'mTeacherIv'");
    target.mTeacherIv = finder.castView(view, R.id.iv_freshman_teacher_head, "field 'mTeacherIv'");
    view = finder.findRequiredView(source, R.id.tv_freshman_teacher_type, "field 'mTeacherTv'");
    target.mTeacherTv = finder.castView(view, R.id.tv_freshman_teacher_type, "field 'mTeacherTv'");
    view = finder.findRequiredView(source, R.id.iv_freshman_teacher_arrow, "field 'mTeacherArrowIv'");
    target.mTeacherArrowIv = finder.castView(view, R.id.iv_freshman_teacher_arrow, "field 'mTeacherArrowIv'");
    view = finder.findRequiredView(source, R.id.rl_freshman_student_role_type, "field 'mStudentRl' and method 'onClick'");
    target.mStudentRl = finder.castView(view, R.id.rl_freshman_student_role_type, "field 'mStudentRl'");
    unbinder.studentRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_freshman_student_head, "field 'mStudentIv'");
    target.mStudentIv = finder.castView(view, R.id.iv_freshman_student_head, "field 'mStudentIv'");
    view = finder.findRequiredView(source, R.id.tv_freshman_student_type, "field 'mStudentTv'");
    target.mStudentTv = finder.castView(view, R.id.tv_freshman_student_type, "field 'mStudentTv'");
    view = finder.findRequiredView(source, R.id.iv_freshman_student_arrow, "field 'mStudentArrowIv'");
    target.mStudentArrowIv = finder.castView(view, R.id.iv_freshman_student_arrow, "field 'mStudentArrowIv'");
    // The caller must keep this unbinder to release the bindings; the activity's onClick keeps
    // working until then.
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Holds the target plus the three row views whose listeners it must detach.
   */
  protected static class InnerUnbinder<T extends RoleTypeSelectActivity> implements Unbinder {
    /**
     * Set to null once unbound, which is also how a repeated unbind is detected.
     */
    private T target;

    /**
     * Stored only so unbind can clear this row's listener without looking the view up again.
     */
    View managerRlView;

    View teacherRlView;

    View studentRlView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind reaches here with a null target and fails instead of touching fields
      // twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Cleared after the field reset so the guard above trips on the next call.
      target = null;
    }

    protected void unbind(T target) {
      // Removing the listener first stops the row from calling onClick on an activity whose fields
      // are about to be nulled.
      managerRlView.setOnClickListener(null);
      target.mManagerRl = null;
      target.mManagerIv = null;
      target.mManagerTv = null;
      target.mManagerArrowIv = null;
      teacherRlView.setOnClickListener(null);
      target.mTeacherRl = null;
      target.mTeacherIv = null;
      target.mTeacherTv = null;
      target.mTeacherArrowIv = null;
      studentRlView.setOnClickListener(null);
      target.mStudentRl = null;
      target.mStudentIv = null;
      target.mStudentTv = null;
      target.mStudentArrowIv = null;
    }
  }
}
