/*
 * Binds four views of a PrizeApplyActivity, found in the source by resource id, into the target's
 * fields. It returns an unbinder that later nulls those same fields.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.teamsignup.prizeapply;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import net.ralrivel.project.corelib.widget.xrecyclerview.XRecyclerView;
import net.ralrivel.project.wisdom.R;

public class PrizeApplyActivity$$ViewBinder<T extends PrizeApplyActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is made before any lookup and comes from an overridable factory, so a subclass
    // can supply its own.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.rv_team_prize_apply, "field 'mPrizeLevelRv'");
    target.mPrizeLevelRv = finder.castView(view, R.id.rv_team_prize_apply, "field 'mPrizeLevelRv'");
    view = finder.findRequiredView(source, R.id.rl_prize_apply_edit, "field 'mEditBottomRl'");
    target.mEditBottomRl = finder.castView(view, R.id.rl_prize_apply_edit, "field 'mEditBottomRl'");
    view = finder.findRequiredView(source, R.id.rl_team_prize_apply_bottom_father, "field 'mSaveFatherRl'");
    target.mSaveFatherRl = finder.castView(view, R.id.rl_team_prize_apply_bottom_father, "field 'mSaveFatherRl'");
    view = finder.findRequiredView(source, R.id.tv_team_prize_apply_save, "field 'mSaveTv'");
    target.mSaveTv = finder.castView(view, R.id.tv_team_prize_apply_save, "field 'mSaveTv'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends PrizeApplyActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The target is nulled after the first unbind, so any later call throws instead of clearing
      // the fields twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears exactly the four fields set in bind; a subclass override can clear more.
     */
    protected void unbind(T target) {
      target.mPrizeLevelRv = null;
      target.mEditBottomRl = null;
      target.mSaveFatherRl = null;
      target.mSaveTv = null;
    }
  }
}
