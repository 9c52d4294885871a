/*
 * Binds a PersonalReasonWorksActivity to its layout. bind looks up each required view by id
 * through the Finder, casts it into the matching activity field, and connects the field-choice
 * row, the attachment row and the submit button to the activity's onClick through debouncing
 * listeners. Those three clickable views are also stored on an InnerUnbinder. Its unbind detaches
 * their listeners and nulls every bound field, and it may run only once.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.personalsignup;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import net.ralrivel.project.wisdom.R;

public class PersonalReasonWorksActivity$$ViewBinder<T extends PersonalReasonWorksActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup so that each clickable view can be recorded on it
    // as soon as it is found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    target.mReasonTipTv = finder.castView(finder.findRequiredView(source, R.id.personal_reason_works_reason_tip_tv, "field 'mReasonTipTv'"), R.id.personal_reason_works_reason_tip_tv, "field 'mReasonTipTv'");
    target.mReasonEt = finder.castView(finder.findRequiredView(source, R.id.personal_reason_works_reason_et, "field 'mReasonEt'"), R.id.personal_reason_works_reason_et, "field 'mReasonEt'");
    target.mReasonLl = finder.castView(finder.findRequiredView(source, R.id.personal_reason_works_reason_ll, "field 'mReasonLl'"), R.id.personal_reason_works_reason_ll, "field 'mReasonLl'");
    target.mWorksFieldRv = finder.castView(finder.findRequiredView(source, R.id.personal_reason_works_works_field_rv, "field 'mWorksFieldRv'"), R.id.personal_reason_works_works_field_rv, "field 'mWorksFieldRv'");
    // For a clickable view the found view is kept in the local so it can be cast into the field,
    // stored for unbinding and given a listener; the description names both the field and the
    // method for the missing-view error.
    view = finder.findRequiredView(source, R.id.personal_reason_works_works_field_rl, "field 'mWorksFieldRl' and method 'onClick'");
    target.mWorksFieldRl = finder.castView(view, R.id.personal_reason_works_works_field_rl, "field 'mWorksFieldRl'");
    unbinder.view2131299422 = view;
    // DebouncingOnClickListener drops repeated clicks that arrive in quick succession before
    // calling doClick, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mWorksNameEt = finder.castView(finder.findRequiredView(source, R.id.personal_reason_works_works_name_et, "field 'mWorksNameEt'"), R.id.personal_reason_works_works_name_et, "field 'mWorksNameEt'");
    target.mWorksIntroductionEt = finder.castView(finder.findRequiredView(source, R.id.personal_reason_works_works_introduction_et, "field 'mWorksIntroductionEt'"), R.id.personal_reason_works_works_introduction_et, "field 'mWorksIntroductionEt'");
    target.mWorksAttachmentRv = finder.castView(finder.findRequiredView(source, R.id.personal_reason_works_works_attachment_rv, "field 'mWorksAttachmentRv'"), R.id.personal_reason_works_works_attachment_rv, "field 'mWorksAttachmentRv'");
    view = finder.findRequiredView(source, R.id.personal_reason_works_works_attachment_rl, "field 'mWorksAttachmentRl' and method 'onClick'");
    target.mWorksAttachmentRl = finder.castView(view, R.id.personal_reason_works_works_attachment_rl, "field 'mWorksAttachmentRl'");
    unbinder.view2131299419 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mWorksRl = finder.castView(finder.findRequiredView(source, R.id.personal_reason_works_works_rl, "field 'mWorksRl'"), R.id.personal_reason_works_works_rl, "field 'mWorksRl'");
    view = finder.findRequiredView(source, R.id.personal_reason_works_reason_submit_btn, "field 'mSubmitBtn' and method 'onClick'");
    target.mSubmitBtn = finder.castView(view, R.id.personal_reason_works_reason_submit_btn, "field 'mSubmitBtn'");
    unbinder.view2131299417 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  /**
   * Overridable hook so a subclass binder can supply its own InnerUnbinder subclass.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends PersonalReasonWorksActivity> implements Unbinder {
    /**
     * Nulled by the first unbind; a null value is what marks the bindings as already cleared.
     */
    private T target;

    /**
     * Each of these three fields holds one clickable view found in bind, kept so unbind can remove
     * its listener.
     */
    View view2131299419;

    View view2131299417;

    View view2131299422;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second call fails fast here instead of working on a target whose bindings were already
      // cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Each listener is removed from its stored view next to the field being nulled, so the views
     * stop calling into the activity once unbound.
     */
    protected void unbind(T target) {
      target.mReasonTipTv = null;
      target.mReasonEt = null;
      target.mReasonLl = null;
      target.mWorksFieldRv = null;
      view2131299422.setOnClickListener(null);
      target.mWorksFieldRl = null;
      target.mWorksNameEt = null;
      target.mWorksIntroductionEt = null;
      target.mWorksAttachmentRv = null;
      view2131299419.setOnClickListener(null);
      target.mWorksAttachmentRl = null;
      target.mWorksRl = null;
      view2131299417.setOnClickListener(null);
      target.mSubmitBtn = null;
    }
  }
}
