/*
 * Connects DoNotGetToSchoolOnTimeActivity's eight annotated fields to the views in its inflated
 * layout, and sends clicks on four of those views to the activity's onClick. The bind method looks
 * up each view by id, casts it to the field type and assigns it to the target. For the four
 * clickable views it also stores the view on the returned unbinder. Calling unbind later detaches
 * those four listeners and nulls every field, and the unbinder can be used once only.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.freshman.donotgettoschoolontime;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import net.ralrivel.project.wisdom.R;

/**
 * Binds the views and click listeners of DoNotGetToSchoolOnTimeActivity.
 */
public class DoNotGetToSchoolOnTimeActivity$$ViewBinder<T extends DoNotGetToSchoolOnTimeActivity> implements ViewBinder<T> {

	@Override
	public Unbinder bind(final Finder finder, final T target, Object source) {
		// The unbinder is created first so that each view with a listener can be recorded on it as
		// soon as it is bound.
		InnerUnbinder<T> unbinder = createUnbinder(target);
		View view;

		// findRequiredView fails, naming the quoted field and method, if the layout has no view
		// with this id; castView then casts the same view to the field's type.
		view = finder.findRequiredView(source, R.id.rl_do_not_get_to_school_reason_father, "field 'mReasonRl' and method 'onClick'");
		target.mReasonRl = finder.castView(view, R.id.rl_do_not_get_to_school_reason_father, "field 'mReasonRl'");
		// Keeping the view here is what lets unbind remove this listener later, even after the
		// activity's field has been nulled.
		unbinder.reasonRlView = view;
		// A debouncing listener drops rapid repeat clicks and hands the rest to the activity's
		// onClick, which picks the action by view id.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});

		// This text view gets no listener; the activity writes the explanation returned from the
		// explain screen into it.
		view = finder.findRequiredView(source, R.id.tv_do_not_get_to_school_reason_explain_content, "field 'mReasonExplainTv'");
		target.mReasonExplainTv = finder.castView(view, R.id.tv_do_not_get_to_school_reason_explain_content, "field 'mReasonExplainTv'");

		view = finder.findRequiredView(source, R.id.tv_do_not_get_to_school_confirm, "field 'mConfirmTv' and method 'onClick'");
		target.mConfirmTv = finder.castView(view, R.id.tv_do_not_get_to_school_confirm, "field 'mConfirmTv'");
		unbinder.confirmTvView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});

		view = finder.findRequiredView(source, R.id.tv_do_not_get_to_school_reason, "field 'mReasonTv'");
		target.mReasonTv = finder.castView(view, R.id.tv_do_not_get_to_school_reason, "field 'mReasonTv'");

		// The whole explanation row is clickable, so a tap anywhere on it opens the explain screen
		// through onClick.
		view = finder.findRequiredView(source, R.id.rl_do_not_get_to_school_reason_explain_layout, "field 'mReasonExplainRl' and method 'onClick'");
		target.mReasonExplainRl = finder.castView(view, R.id.rl_do_not_get_to_school_reason_explain_layout, "field 'mReasonExplainRl'");
		unbinder.reasonExplainRlView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});

		view = finder.findRequiredView(source, R.id.rl_do_not_get_to_school_confirm_bottom_father, "field 'mReasonConfirmLayoutRl'");
		target.mReasonConfirmLayoutRl = finder.castView(view, R.id.rl_do_not_get_to_school_confirm_bottom_father, "field 'mReasonConfirmLayoutRl'");

		view = finder.findRequiredView(source, R.id.iv_do_not_get_to_school_reason_right, "field 'mRightReasonIv'");
		target.mRightReasonIv = finder.castView(view, R.id.iv_do_not_get_to_school_reason_right, "field 'mRightReasonIv'");

		// This arrow icon has a listener, but the activity's onClick has no case for its id, so a
		// click on it runs only the superclass handler.
		view = finder.findRequiredView(source, R.id.iv_do_not_get_to_school_reason_explain_right, "field 'mRightReasonExplainIv' and method 'onClick'");
		target.mRightReasonExplainIv = finder.castView(view, R.id.iv_do_not_get_to_school_reason_explain_right, "field 'mRightReasonExplainIv'");
		unbinder.rightReasonExplainView = view;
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
	protected static class InnerUnbinder<T extends DoNotGetToSchoolOnTimeActivity> implements Unbinder {
		/**
		 * Set to null after the first unbind, so a repeated call can be detected.
		 */
		private T target;
		View reasonRlView;
		View confirmTvView;
		View reasonExplainRlView;
		View rightReasonExplainView;

		protected InnerUnbinder(T target) {
			this.target = target;
		}

		@Override
		public final void unbind() {
			// A second call throws instead of touching views that may already be gone.
			if (target == null) throw new IllegalStateException("Bindings already cleared.");
			unbind(target);
			target = null;
		}

		/**
		 * Removes the four stored listeners and nulls each bound field in binding order, so the
		 * views no longer keep the activity reachable.
		 */
		protected void unbind(T target) {
			reasonRlView.setOnClickListener(null);
			target.mReasonRl = null;
			target.mReasonExplainTv = null;
			confirmTvView.setOnClickListener(null);
			target.mConfirmTv = null;
			target.mReasonTv = null;
			reasonExplainRlView.setOnClickListener(null);
			target.mReasonExplainRl = null;
			target.mReasonConfirmLayoutRl = null;
			target.mRightReasonIv = null;
			rightReasonExplainView.setOnClickListener(null);
			target.mRightReasonExplainIv = null;
		}
	}
}
