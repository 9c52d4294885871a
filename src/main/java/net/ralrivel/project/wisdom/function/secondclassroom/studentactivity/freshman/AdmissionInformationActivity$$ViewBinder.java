/*
 * Binds the admission-notice activity's views by resource id when bind runs, casting each found
 * view to its field's type. It also routes clicks on the confirm text view to the activity's
 * onClick. The returned unbinder holds the target and that clicked view; its unbind nulls every
 * bound field and removes the click listener.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.freshman;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import net.ralrivel.project.corelib.widget.GridViewForScrollView;
import net.ralrivel.project.wisdom.R;

public class AdmissionInformationActivity$$ViewBinder<T extends net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.freshman.AdmissionInformationActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    target.mNoticeWv = (WebView) finder.castView(finder.findRequiredView(source, R.id.wv_check_in_notice, "field 'mNoticeWv'"), R.id.wv_check_in_notice, "field 'mNoticeWv'");
    target.mAttachGv = (GridViewForScrollView) finder.castView(finder.findRequiredView(source, R.id.check_in_notice_gv, "field 'mAttachGv'"), R.id.check_in_notice_gv, "field 'mAttachGv'");
    View view;
    // The confirm view is kept in a local because it serves both the field and the click listener.
    // Storing it on the unbinder lets unbind detach that same listener later.
    view = finder.findRequiredView(source, R.id.tv_check_in_notice_confirm, "field 'mConfirmTv' and method 'onClick'");
    target.mConfirmTv = (TextView) finder.castView(view, R.id.tv_check_in_notice_confirm, "field 'mConfirmTv'");
    unbinder.view = view;
    // Clicks pass through a debouncing listener that drops rapid repeat clicks, so one tap calls
    // onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mNoDataLl = (LinearLayout) finder.castView(finder.findRequiredView(source, R.id.ll_check_in_notice_no_data, "field 'mNoDataLl'"), R.id.ll_check_in_notice_no_data, "field 'mNoDataLl'");
    target.mConfirmLl = (RelativeLayout) finder.castView(finder.findRequiredView(source, R.id.rl_check_in_notice_bottom_father, "field 'mConfirmLl'"), R.id.rl_check_in_notice_bottom_father, "field 'mConfirmLl'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.freshman.AdmissionInformationActivity> implements Unbinder {
    private T target;

    View view;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is set to null right after the first unbind, so a second call reaches this check
      // and throws instead of clearing fields twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mNoticeWv = null;
      target.mAttachGv = null;
      view.setOnClickListener(null);
      target.mConfirmTv = null;
      target.mNoDataLl = null;
      target.mConfirmLl = null;
    }
  }
}
