/*
 * Binds the eight view fields of ShortVideoActivity to views looked up by resource id, and returns
 * an unbinder that later nulls those same fields. bind creates the unbinder first and then fills
 * each field through the Finder, which finds the required view in the source and casts it to the
 * field's type. Each bind allows one unbind, because a second unbind call throws.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.showlocale;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import net.ralrivel.project.wisdom.R;

public class ShortVideoActivity$$ViewBinder<T extends net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.showlocale.ShortVideoActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup and keeps its own reference to the target, which
    // it later uses to clear the fields.
    ShortVideoActivity$$ViewBinder.InnerUnbinder<T> unbinder = createUnbinder(target);
    // The quoted field description is what Butter Knife uses in its error when the id is absent
    // from the source or the view has the wrong type, so a layout change that drops any of these
    // ids makes bind fail immediately.
    target.mTvAvatar = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.tv_avatar, "field 'mTvAvatar'"), R.id.tv_avatar, "field 'mTvAvatar'");
    target.mTvName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'"), R.id.tv_name, "field 'mTvName'");
    target.mTvHotNum = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_hot_num, "field 'mTvHotNum'"), R.id.tv_hot_num, "field 'mTvHotNum'");
    target.mIbtnComment = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.ibtn_comment, "field 'mIbtnComment'"), R.id.ibtn_comment, "field 'mIbtnComment'");
    target.mTvCommentNum = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_new_res_comment_num, "field 'mTvCommentNum'"), R.id.tv_new_res_comment_num, "field 'mTvCommentNum'");
    target.mIbtnZan = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.ibtn_zan, "field 'mIbtnZan'"), R.id.ibtn_zan, "field 'mIbtnZan'");
    target.mTvZanNum = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_zan_num, "field 'mTvZanNum'"), R.id.tv_zan_num, "field 'mTvZanNum'");
    // This id is cast to RelativeLayout, so the view in the layout must be one for the cast to
    // succeed.
    target.mIbtnClose = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.ibtn_close, "field 'mIbtnClose'"), R.id.ibtn_close, "field 'mIbtnClose'");
    return unbinder;
  }

  /**
   * This is a protected hook, so a subclass binder can return its own InnerUnbinder that clears
   * additional fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.showlocale.ShortVideoActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target marks the bindings as already cleared, so a second call fails loudly instead
      // of silently doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * The fields cleared here must match the fields assigned in bind, so that no view reference
     * outlives the unbind.
     */
    protected void unbind(T target) {
      target.mTvAvatar = null;
      target.mTvName = null;
      target.mTvHotNum = null;
      target.mIbtnComment = null;
      target.mTvCommentNum = null;
      target.mIbtnZan = null;
      target.mTvZanNum = null;
      target.mIbtnClose = null;
    }
  }
}
