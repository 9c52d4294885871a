/*
 * Puts the seven views of the honor detail screen into the fields of a HonorDetailActivity, and
 * later lets go of them. bind looks up each view by its layout id in the source, casts it to the
 * field's type and stores it on the target. It then returns an InnerUnbinder that holds that
 * target. Calling unbind on the returned object sets the same seven fields back to null, and it
 * may be called only once.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.myhonor;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import net.ralrivel.project.wisdom.R;

public class HonorDetailActivity$$ViewBinder<T extends HonorDetailActivity>
        implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // findRequiredView throws when source has no view with this id, and castView throws when the
    // view is of another type. In both cases the quoted text names the field in the error. Each of
    // these lines does this for one id and field pair.
    target.mHonorIv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_my_honor_detail, "field 'mHonorIv'"), R.id.iv_my_honor_detail, "field 'mHonorIv'");
    target.mHonorNameTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_my_honor_detail_name, "field 'mHonorNameTv'"), R.id.tv_my_honor_detail_name, "field 'mHonorNameTv'");
    target.mHonorTimeTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_my_honor_detail_time, "field 'mHonorTimeTv'"), R.id.tv_my_honor_detail_time, "field 'mHonorTimeTv'");
    target.mActiveNameTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_my_honor_detail_active_name, "field 'mActiveNameTv'"), R.id.tv_my_honor_detail_active_name, "field 'mActiveNameTv'");
    target.mActiveTimeTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_my_honor_detail_active_time, "field 'mActiveTimeTv'"), R.id.tv_my_honor_detail_active_time, "field 'mActiveTimeTv'");
    target.mHonorLevelTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_my_honor_detail_level, "field 'mHonorLevelTv'"), R.id.tv_my_honor_detail_level, "field 'mHonorLevelTv'");
    target.mHonorScoreTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_my_honor_detail_score, "field 'mHonorScoreTv'"), R.id.tv_my_honor_detail_score, "field 'mHonorScoreTv'");
    return unbinder;
  }

  /**
   * This method is protected, so a subclass binder can return its own InnerUnbinder whose
   * unbind(T) clears more fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends HonorDetailActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is set to null after the first unbind, so a second call lands here and throws
      // instead of touching the activity again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mHonorIv = null;
      target.mHonorNameTv = null;
      target.mHonorTimeTv = null;
      target.mActiveNameTv = null;
      target.mActiveTimeTv = null;
      target.mHonorLevelTv = null;
      target.mHonorScoreTv = null;
    }
  }
}
