/*
 * Binds SchoolMapActivity's list and empty-state views by id into its fields and nulls them on
 * unbind. No listeners are attached, so the unbinder holds only the activity and keeps no views of
 * its own.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.freshman;

import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import net.ralrivel.project.corelib.widget.xrecyclerview.XRecyclerView;
import net.ralrivel.project.wisdom.R;

public class SchoolMapActivity$$ViewBinder<T extends net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.freshman.SchoolMapActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // findRequiredView fails if the id is missing from the layout, and castView checks the view
    // against the field type before it is assigned.
    target.mSchoolMapRv = finder.castView(finder.<XRecyclerView>findRequiredView(source, R.id.xrv_school_map, "field 'mSchoolMapRv'"), R.id.xrv_school_map, "field 'mSchoolMapRv'");
    target.mNoDataLl = finder.castView(finder.<LinearLayout>findRequiredView(source, R.id.ll_school_map_list_no_data, "field 'mNoDataLl'"), R.id.ll_school_map_list_no_data, "field 'mNoDataLl'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.freshman.SchoolMapActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // After the first unbind target is null, so a second call throws here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mSchoolMapRv = null;
      target.mNoDataLl = null;
    }
  }
}
