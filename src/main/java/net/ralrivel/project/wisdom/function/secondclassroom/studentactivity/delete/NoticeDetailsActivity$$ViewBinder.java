/*
 * Binds the views of the notice-details layout into NoticeDetailsActivity's fields and makes the
 * back image call back() when tapped. bind looks up each required id in source through the Finder,
 * casts it to the field's type and stores it on the target. It also keeps the back view in the
 * returned unbinder, so the unbinder can later remove that view's click listener and null every
 * field. The unbinder works once: after the first unbind its target is null, and a second call
 * throws IllegalStateException.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.delete;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import me.codeboy.android.aligntextview.AlignTextView;

import net.ralrivel.project.wisdom.R;

public class NoticeDetailsActivity$$ViewBinder<T extends NoticeDetailsActivity> implements ViewBinder<T> {
	@Override
	public Unbinder bind(Finder finder, final T target, Object source) {
		InnerUnbinder<T> unbinder = createUnbinder(target);
		View view;
		// The description names both the field and the click method, so a lookup failure for this
		// id reports both uses of the view.
		view = finder.findRequiredView(source, R.id.iv_notice_details_back, "field 'mNoticeDetailsBackIv' and method 'back'");
		target.mNoticeDetailsBackIv = finder.castView(view, R.id.iv_notice_details_back, "field 'mNoticeDetailsBackIv'");
		// Kept so unbind can detach the click listener from this exact view later.
		unbinder.backView = view;
		// The debouncing listener ignores taps that arrive in quick succession, so one burst of
		// taps calls back() once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.back();
			}
		});
		target.mNoticeDetailsTitleTv = finder.castView(finder.findRequiredView(source, R.id.tv_notice_details_title, "field 'mNoticeDetailsTitleTv'"), R.id.tv_notice_details_title, "field 'mNoticeDetailsTitleTv'");
		target.mNoticeDetailsNameTv = finder.castView(finder.findRequiredView(source, R.id.tv_notice_details_name, "field 'mNoticeDetailsNameTv'"), R.id.tv_notice_details_name, "field 'mNoticeDetailsNameTv'");
		target.mNoticeDetailsTimeTv = finder.castView(finder.findRequiredView(source, R.id.tv_notice_details_time, "field 'mNoticeDetailsTimeTv'"), R.id.tv_notice_details_time, "field 'mNoticeDetailsTimeTv'");
		target.mAlignTv = finder.castView(finder.findRequiredView(source, R.id.tv_align, "field 'mAlignTv'"), R.id.tv_align, "field 'mAlignTv'");
		target.mNoticeDetailsContainerRv = finder.castView(finder.findRequiredView(source, R.id.rv_notice_details_container, "field 'mNoticeDetailsContainerRv'"), R.id.rv_notice_details_container, "field 'mNoticeDetailsContainerRv'");
		// android.R.id.content is the platform's root content frame, not a view from the
		// activity's own layout, so anything added to it is drawn over the whole layout.
		target.mContentContainerFl = finder.castView(finder.findRequiredView(source, android.R.id.content, "field 'mContentContainerFl'"), android.R.id.content, "field 'mContentContainerFl'");
		return unbinder;
	}

	/**
	 * A protected factory, so a subclass of this binder can return its own unbinder.
	 */
	protected InnerUnbinder<T> createUnbinder(T target) {
		return new InnerUnbinder<T>(target);
	}

	protected static class InnerUnbinder<T extends NoticeDetailsActivity> implements Unbinder {
		/**
		 * Nulled by unbind() and used as the already-cleared check.
		 */
		private T target;
		View backView;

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
		 * The back view's listener is removed first, so the view no longer holds the activity
		 * through the anonymous listener. Then each bound field is cleared.
		 */
		protected void unbind(T target) {
			backView.setOnClickListener(null);
			target.mNoticeDetailsBackIv = null;
			target.mNoticeDetailsTitleTv = null;
			target.mNoticeDetailsNameTv = null;
			target.mNoticeDetailsTimeTv = null;
			target.mAlignTv = null;
			target.mNoticeDetailsContainerRv = null;
			target.mContentContainerFl = null;
		}
	}
}
