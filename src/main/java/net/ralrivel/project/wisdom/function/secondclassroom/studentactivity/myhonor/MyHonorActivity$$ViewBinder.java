/*
 * Puts the tab bar and the pager of the my-honor screen into a MyHonorActivity, and later lets go
 * of them. bind looks up both views by id and throws if either one is missing or of the wrong
 * type. It returns an unbinder that sets both fields to null on its first unbind and throws on any
 * later call.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.myhonor;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import net.ralrivel.project.wisdom.R;

public class MyHonorActivity$$ViewBinder<T extends MyHonorActivity>
        implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    target.mHonorTabLayout = (TabLayout) finder.castView((View) finder.findRequiredView(source, R.id.tl_my_honor, "field 'mHonorTabLayout'"), R.id.tl_my_honor, "field 'mHonorTabLayout'");
    target.mHonorVp = (ViewPager) finder.castView((View) finder.findRequiredView(source, R.id.vp_my_honor, "field 'mHonorVp'"), R.id.vp_my_honor, "field 'mHonorVp'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends MyHonorActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is set to null after the first unbind, which is what makes a repeated call throw
      // here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mHonorTabLayout = null;
      target.mHonorVp = null;
    }
  }
}
