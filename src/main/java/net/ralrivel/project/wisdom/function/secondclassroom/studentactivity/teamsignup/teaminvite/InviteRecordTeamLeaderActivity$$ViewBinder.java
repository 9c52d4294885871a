/*
 * Hooks ButterKnife up to InviteRecordTeamLeaderActivity by copying two views from the inflated
 * layout into the activity's list and no-data fields, and clearing them again on unbind. bind()
 * finds and assigns the views and returns an InnerUnbinder that keeps the activity. That unbinder
 * can run only once.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.teamsignup.teaminvite;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import net.ralrivel.project.corelib.widget.xrecyclerview.XRecyclerView;
import net.ralrivel.project.wisdom.R;

public class InviteRecordTeamLeaderActivity$$ViewBinder<T extends net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.teamsignup.teaminvite.InviteRecordTeamLeaderActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so it holds the target whose fields are filled below.
    // createUnbinder is protected so a subclass can return its own InnerUnbinder.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails when the id is absent from the layout, and the quoted field name goes
    // into that error message.
    view = finder.findRequiredView(source, R.id.rv_team_sign_up_leader_record_invite, "field 'mInviteListRv'");
    target.mInviteListRv = finder.castView(view, R.id.rv_team_sign_up_leader_record_invite, "field 'mInviteListRv'");
    view = finder.findRequiredView(source, R.id.ll_team_team_sign_up_leader_record_invite_no_data, "field 'mNoDataLl'");
    target.mNoDataLl = finder.castView(view, R.id.ll_team_team_sign_up_leader_record_invite_no_data, "field 'mNoDataLl'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.teamsignup.teaminvite.InviteRecordTeamLeaderActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Setting target to null after the first unbind is what makes a second call fail here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Nulls exactly the two fields that bind assigned, so the activity no longer holds the views.
     */
    protected void unbind(T target) {
      target.mInviteListRv = null;
      target.mNoDataLl = null;
    }
  }
}
