/*
 * Looks up three views of ReportingProcessActivity by id, casts them and stores them in its
 * fields, then returns an Unbinder that clears them again. bind writes straight into the fields,
 * so they cannot be private. A missing id makes findRequiredView throw, with the field name in its
 * message.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.freshman.reportingprocess;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import net.ralrivel.project.wisdom.R;

public class ReportingProcessActivity$$ViewBinder<T extends ReportingProcessActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    target.mProcessIv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_reporting_process, "field 'mProcessIv'"), R.id.iv_reporting_process, "field 'mProcessIv'");
    target.mProcessTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_reporting_process, "field 'mProcessTv'"), R.id.tv_reporting_process, "field 'mProcessTv'");
    target.mNoDataLl = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_reporting_process_no_data, "field 'mNoDataLl'"), R.id.ll_reporting_process_no_data, "field 'mNoDataLl'");
    return unbinder;
  }

  /**
   * Protected, so a subclass binder can return its own unbinder that also clears extra fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends ReportingProcessActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Unbinding twice is an error: the first call sets target to null, so a second call ends up
      // here and throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mProcessIv = null;
      target.mProcessTv = null;
      target.mNoDataLl = null;
    }
  }
}
