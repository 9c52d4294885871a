/*
 * Connects a VideoQuestionDialog to its layout. bind looks up six views by id and stores them in
 * the dialog's fields. It also gives the skip, submit and re-answer buttons debounced listeners
 * that call the dialog's onClick. The returned InnerUnbinder keeps the three button views, so
 * unbind can later detach their listeners and clear every field that bind set. Binding must come
 * before any use of those fields, and unbind may run only once.
 */
package net.ralrivel.project.wisdom.function.course.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import net.ralrivel.project.wisdom.R;

public class VideoQuestionDialog$$ViewBinder<T extends VideoQuestionDialog> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so that each button view can be recorded on it as soon as the
    // view is found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // findRequiredView throws if the id is missing from source, and the quoted text names the
    // field in that error message.
    target.mQuestionTypeTv = finder.castView(finder.findRequiredView(source, R.id.question_type_tv, "field 'mQuestionTypeTv'"), R.id.question_type_tv, "field 'mQuestionTypeTv'");
    target.mQuestionFl = finder.castView(finder.findRequiredView(source, R.id.question_fl, "field 'mQuestionFl'"), R.id.question_fl, "field 'mQuestionFl'");
    target.mAnswerTipTv = finder.castView(finder.findRequiredView(source, R.id.answer_tip_tv, "field 'mAnswerTipTv'"), R.id.answer_tip_tv, "field 'mAnswerTipTv'");
    View view;
    view = finder.findRequiredView(source, R.id.skip_btn, "field 'mSkipBtn' and method 'onClick'");
    target.mSkipBtn = finder.castView(view, R.id.skip_btn, "field 'mSkipBtn'");
    unbinder.mSkipBtnView = view;
    // DebouncingOnClickListener drops a tap that arrives while a previous one is still being
    // handled, so a rapid double tap on a button reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.submit_btn, "field 'mSubmitBtn' and method 'onClick'");
    target.mSubmitBtn = finder.castView(view, R.id.submit_btn, "field 'mSubmitBtn'");
    unbinder.mSubmitBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.reanswer_btn, "field 'mReanswerBtn' and method 'onClick'");
    target.mReanswerBtn = finder.castView(view, R.id.reanswer_btn, "field 'mReanswerBtn'");
    unbinder.mReanswerBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends VideoQuestionDialog> implements Unbinder {
    private T target;

    /**
     * The button views are kept here because unbind nulls the target's fields, yet the listeners
     * on those views still need removing.
     */
    View mSkipBtnView;

    View mSubmitBtnView;

    View mReanswerBtnView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target means unbind already ran, so a second call throws instead of touching the
      // views again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Each listener is removed before the matching field is cleared, and a subclass can override
     * this method to extend the cleanup.
     */
    protected void unbind(T target) {
      target.mQuestionTypeTv = null;
      target.mQuestionFl = null;
      target.mAnswerTipTv = null;
      mSkipBtnView.setOnClickListener(null);
      target.mSkipBtn = null;
      mSubmitBtnView.setOnClickListener(null);
      target.mSubmitBtn = null;
      mReanswerBtnView.setOnClickListener(null);
      target.mReanswerBtn = null;
    }
  }
}
