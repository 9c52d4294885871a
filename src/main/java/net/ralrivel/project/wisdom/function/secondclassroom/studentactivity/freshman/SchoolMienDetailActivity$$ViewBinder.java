/*
 * Binds the two views of SchoolMienDetailActivity to its fields and returns an Unbinder that
 * clears them again. bind finds each view by resource id with findRequiredView, casts it to the
 * field's type and stores it on the target. InnerUnbinder holds the target until unbind nulls both
 * fields.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.freshman;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import net.ralrivel.project.wisdom.R;

public class SchoolMienDetailActivity$$ViewBinder<T extends SchoolMienDetailActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.web_view_school_mien, "field 'mMienWebView'");
    target.mMienWebView = finder.castView(view, R.id.web_view_school_mien, "field 'mMienWebView'");
    view = finder.findRequiredView(source, R.id.ll_school_mien_detail_no_data, "field 'mNoDataLl'");
    target.mNoDataLl = finder.castView(view, R.id.ll_school_mien_detail_no_data, "field 'mNoDataLl'");
    return unbinder;
  }

  /**
   * A protected hook, so a subclass can return its own InnerUnbinder that also clears fields of
   * its own.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends SchoolMienDetailActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first call, so a second unbind throws instead of touching the
      // activity again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mMienWebView = null;
      target.mNoDataLl = null;
    }
  }
}
