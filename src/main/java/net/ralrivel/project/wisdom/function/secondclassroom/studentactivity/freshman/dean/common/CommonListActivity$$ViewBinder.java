/*
 * Binds four views of CommonListActivity by id and sends clicks on its two selector rows to the
 * activity's onClick. The returned unbinder keeps those two row views so that unbind can detach
 * their listeners and clear the activity's fields. Each unbinder may be used only once.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.freshman.dean.common;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import net.ralrivel.project.wisdom.R;

public class CommonListActivity$$ViewBinder<T extends CommonListActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with an exception if the id is missing from the layout, so the layout
    // must contain all four ids.
    view = finder.findRequiredView(source, R.id.rl_common_list_time, "field 'mBatchRl' and method 'onClick'");
    target.mBatchRl = finder.castView(view, R.id.rl_common_list_time, "field 'mBatchRl'");
    // The unbinder keeps the raw view so it can still reach the view to remove its listener after
    // mBatchRl has been set to null.
    unbinder.timeView = view;
    // The debouncing listener ignores a further click until the current one has been dispatched,
    // so a double tap opens only one popup.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mBatchTv = finder.castView(finder.findRequiredView(source, R.id.tv_common_list_time, "field 'mBatchTv'"), R.id.tv_common_list_time, "field 'mBatchTv'");
    view = finder.findRequiredView(source, R.id.rl_common_list_gradation, "field 'mGradationRl' and method 'onClick'");
    target.mGradationRl = finder.castView(view, R.id.rl_common_list_gradation, "field 'mGradationRl'");
    unbinder.gradationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mGradationTv = finder.castView(finder.findRequiredView(source, R.id.tv_common_list_gradation, "field 'mGradationTv'"), R.id.tv_common_list_gradation, "field 'mGradationTv'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends CommonListActivity> implements Unbinder {
    private T target;

    View timeView;

    View gradationView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A null target marks the unbinder as already used, so a second call throws instead of
      // clearing the fields twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(final T target) {
      // Removing the listeners drops the anonymous listeners, which hold the target activity.
      timeView.setOnClickListener(null);
      target.mBatchRl = null;
      target.mBatchTv = null;
      gradationView.setOnClickListener(null);
      target.mGradationRl = null;
      target.mGradationTv = null;
    }
  }
}
