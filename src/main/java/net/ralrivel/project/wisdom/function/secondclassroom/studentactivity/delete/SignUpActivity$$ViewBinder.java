/*
 * Binds SignUpActivity's two role radio buttons into its fields. Clicks on them and on the commit
 * button go to onClick(View) with the clicked view, so onClick can switch on its id. Each of the
 * three views is kept in the unbinder, which removes the listeners and clears the fields; a second
 * unbind throws IllegalStateException.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.delete;

import android.view.View;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import net.ralrivel.project.wisdom.R;

public class SignUpActivity$$ViewBinder<T extends SignUpActivity> implements ViewBinder<T> {
	@Override
	public Unbinder bind(Finder finder, final T target, Object source) {
		InnerUnbinder<T> unbinder = createUnbinder(target);
		View view;
		view = finder.findRequiredView(source, R.id.rb_participant, "field 'mParticipantRbtn' and method 'onClick'");
		target.mParticipantRbtn = finder.castView(view, R.id.rb_participant, "field 'mParticipantRbtn'");
		unbinder.participantView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				// p0 is the view that was clicked; onClick tells the three sources apart by its
				// id.
				target.onClick(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.rb_observer, "field 'mObserverRbtn' and method 'onClick'");
		target.mObserverRbtn = finder.castView(view, R.id.rb_observer, "field 'mObserverRbtn'");
		unbinder.observerView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		// The commit button has no field, so only its listener is bound and the description names
		// the method alone.
		view = finder.findRequiredView(source, R.id.btn_sign_up_commit, "method 'onClick'");
		unbinder.commitView = view;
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

	protected static class InnerUnbinder<T extends SignUpActivity> implements Unbinder {
		private T target;
		View participantView;
		View observerView;
		/**
		 * Each view is kept only so unbind can remove the listener set on it.
		 */
		View commitView;

		protected InnerUnbinder(T target) {
			this.target = target;
		}

		@Override
		public final void unbind() {
			if (target == null) throw new IllegalStateException("Bindings already cleared.");
			unbind(target);
			target = null;
		}

		/**
		 * Removes all three listeners and nulls the two radio button fields; the commit button has
		 * no field to clear.
		 */
		protected void unbind(T target) {
			participantView.setOnClickListener(null);
			target.mParticipantRbtn = null;
			observerView.setOnClickListener(null);
			target.mObserverRbtn = null;
			commitView.setOnClickListener(null);
		}
	}
}
