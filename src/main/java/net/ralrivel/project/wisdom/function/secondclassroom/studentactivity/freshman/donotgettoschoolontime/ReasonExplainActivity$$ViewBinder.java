/*
 * Connects ReasonExplainActivity's input field to the explanation EditText in its layout, and
 * sends clicks on the header's left button to the activity's onClick. The returned unbinder keeps
 * the button view so that unbind can remove its listener. Unbind also nulls the field, and a
 * second call throws.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.freshman.donotgettoschoolontime;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import net.ralrivel.project.wisdom.R;

/**
 * Binds the views and click listeners of ReasonExplainActivity.
 */
public class ReasonExplainActivity$$ViewBinder<T extends ReasonExplainActivity> implements ViewBinder<T> {

	@Override
	public Unbinder bind(final Finder finder, final T target, Object source) {
		InnerUnbinder<T> unbinder = createUnbinder(target);
		View view;

		view = finder.findRequiredView(source, R.id.et_do_not_get_to_school_reason_explain_input, "field 'mExplainInputEt'");
		target.mExplainInputEt = finder.castView(view, R.id.et_do_not_get_to_school_reason_explain_input, "field 'mExplainInputEt'");

		// Only a method is bound to this id, so the view is not stored on any activity field, only
		// on the unbinder.
		view = finder.findRequiredView(source, R.id.base_header_left_btn, "method 'onClick'");
		unbinder.baseHeaderLeftBtnView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});

		return unbinder;
	}

	/** Creates the unbinder for the target. */
	protected InnerUnbinder<T> createUnbinder(T target) {
		return new InnerUnbinder<T>(target);
	}

	/** Unbinder for the target. */
	protected static class InnerUnbinder<T extends ReasonExplainActivity> implements Unbinder {
		private T target;
		View baseHeaderLeftBtnView;

		protected InnerUnbinder(T target) {
			this.target = target;
		}

		@Override
		public final void unbind() {
			// Clearing target after the first call is what makes a repeated unbind fail here.
			if (target == null) throw new IllegalStateException("Bindings already cleared.");
			unbind(target);
			target = null;
		}

		protected void unbind(T target) {
			target.mExplainInputEt = null;
			baseHeaderLeftBtnView.setOnClickListener(null);
		}
	}
}
