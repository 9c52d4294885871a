/*
 * Wires TeamCreateFieldActivity to its layout. bind looks up the two RecyclerViews and the
 * change-batch TextView by id and stores them in the activity's fields. It attaches debounced
 * click listeners to that TextView and to the header right button, and both listeners forward to
 * the activity's single onClick. The returned InnerUnbinder keeps both clickable views so that
 * unbind can later detach their listeners and null the activity's fields.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.teamsignup.teamcreate;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import net.ralrivel.project.wisdom.R;

public class TeamCreateFieldActivity$$ViewBinder<T extends TeamCreateFieldActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so each clickable view can be recorded on it as soon as it is
    // found.
    TeamCreateFieldActivity$$ViewBinder.InnerUnbinder<T> unbinder = createUnbinder(target);
    target.mSelectedFieldRv = finder.castView(finder.findRequiredView(source, R.id.rv_team_create_field_selected_field, "field 'mSelectedFieldRv'"), R.id.rv_team_create_field_selected_field, "field 'mSelectedFieldRv'");
    target.mAllFieldRv = finder.castView(finder.findRequiredView(source, R.id.rv_team_create_field_update_field, "field 'mAllFieldRv'"), R.id.rv_team_create_field_update_field, "field 'mAllFieldRv'");
    View view;
    // findRequiredView throws rather than returning null when the id is absent from the layout, so
    // a missing view fails here and not later in the activity.
    view = finder.findRequiredView(source, R.id.tv_team_create_update_field_change_passel, "field 'mChangeSkillsTv' and method 'onClick'");
    target.mChangeSkillsTv = finder.castView(view, R.id.tv_team_create_update_field_change_passel, "field 'mChangeSkillsTv'");
    unbinder.changeSkillsView = view;
    // The debouncing listener drops rapid repeat taps before they reach target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The header right button gets only a listener and no field, so it is kept on the unbinder
    // solely to clear that listener later.
    view = finder.findRequiredView(source, R.id.base_header_right_btn, "method 'onClick'");
    unbinder.rightBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  /**
   * Protected so a subclass binder can supply its own unbinder.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends TeamCreateFieldActivity> implements Unbinder {
    private T target;

    View changeSkillsView;

    View rightBtnView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind call throws, because target is nulled after the first one.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Nulls each bound field and removes both click listeners, which ends the activity's
     * references to these views.
     */
    protected void unbind(T target) {
      target.mSelectedFieldRv = null;
      target.mAllFieldRv = null;
      changeSkillsView.setOnClickListener(null);
      target.mChangeSkillsTv = null;
      rightBtnView.setOnClickListener(null);
    }
  }
}
