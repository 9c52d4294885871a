/*
 * Connects TeamReasonActivity's edit box and submit button fields to views in the given source and
 * routes the button's clicks to the activity's onClick. bind fills the fields and returns an
 * InnerUnbinder that keeps the button so unbind can detach its listener and null both fields.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.teammanager;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import net.ralrivel.project.wisdom.R;

public class TeamReasonActivity$$ViewBinder<T extends TeamReasonActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws when the id is missing, so a layout without these views fails at
    // bind time.
    target.mTeamReasonEt = finder.castView(finder.<View>findRequiredView(source, R.id.team_reason_et, "field 'mTeamReasonEt'"), R.id.team_reason_et, "field 'mTeamReasonEt'");
    view = finder.<View>findRequiredView(source, R.id.team_reason_submit_btn, "field 'mSubmitBtn' and method 'onClick'");
    target.mSubmitBtn = finder.castView(view, R.id.team_reason_submit_btn, "field 'mSubmitBtn'");
    unbinder.view2131300625 = view;
    // DebouncingOnClickListener filters rapid repeated clicks before forwarding to target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends TeamReasonActivity> implements Unbinder {
    private T target;

    View view2131300625;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Clearing target after the first unbind makes a second call throw instead of touching
      // released views.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mTeamReasonEt = null;

      // The listener is removed from the kept view, not through the field, so it still works after
      // the field is nulled.
      view2131300625.setOnClickListener(null);
      target.mSubmitBtn = null;
    }
  }
}
