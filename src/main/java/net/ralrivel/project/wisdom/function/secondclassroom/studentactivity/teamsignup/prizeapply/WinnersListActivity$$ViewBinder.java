/*
 * Wires the two views of the winners-list screen into the activity's fields and clears them again.
 * bind finds each view by its layout id in source, casts it to the field's type and stores it on
 * target, then returns an InnerUnbinder holding target. Calling unbind on that object nulls the
 * same two fields and drops its reference to the activity.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.teamsignup.prizeapply;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import net.ralrivel.project.corelib.widget.xrecyclerview.XRecyclerView;
import net.ralrivel.project.wisdom.R;

public class WinnersListActivity$$ViewBinder<T extends WinnersListActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.rv_winner_list, "field 'mWinnerListRv'");
    target.mWinnerListRv = (XRecyclerView) finder.castView(view, R.id.rv_winner_list, "field 'mWinnerListRv'");
    view = finder.findRequiredView(source, R.id.tv_team_prize_winner_list_bottom_finish, "field 'mFinishTv'");
    target.mFinishTv = (TextView) finder.castView(view, R.id.tv_team_prize_winner_list_bottom_finish, "field 'mFinishTv'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends WinnersListActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws here, since target is nulled after the first one.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mWinnerListRv = null;
      target.mFinishTv = null;
    }
  }
}
