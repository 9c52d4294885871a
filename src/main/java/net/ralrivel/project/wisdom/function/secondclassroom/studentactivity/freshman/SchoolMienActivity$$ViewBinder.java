/*
 * Binds SchoolMienActivity's list and empty-state views by id into its fields, and its unbinder
 * nulls both. Item clicks are set up through the adapter in the activity, so no listeners are
 * attached here.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.freshman;

import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import net.ralrivel.project.corelib.widget.xrecyclerview.XRecyclerView;
import net.ralrivel.project.wisdom.R;

public class SchoolMienActivity$$ViewBinder<T extends net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.freshman.SchoolMienActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // Each lookup fails if its id is missing from the layout, and castView checks the view's type
    // before the field is assigned.
    target.mSchoolMienRv = finder.castView(finder.<XRecyclerView>findRequiredView(source, R.id.xrv_school_mien_list, "field 'mSchoolMienRv'"), R.id.xrv_school_mien_list, "field 'mSchoolMienRv'");
    target.mNoDataLl = finder.castView(finder.<LinearLayout>findRequiredView(source, R.id.ll_school_mien_list_no_data, "field 'mNoDataLl'"), R.id.ll_school_mien_list_no_data, "field 'mNoDataLl'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.freshman.SchoolMienActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled by the first unbind, so calling unbind again throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mSchoolMienRv = null;
      target.mNoDataLl = null;
    }
  }
}
