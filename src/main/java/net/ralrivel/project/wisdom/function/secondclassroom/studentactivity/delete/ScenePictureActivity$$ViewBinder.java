/*
 * Binds the pager with id vp_scene_container into ScenePictureActivity's mSceneContainerVp and
 * returns an unbinder that clears that field. The unbinder works once: it nulls its target after
 * unbinding, so a second call throws IllegalStateException.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.delete;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import net.ralrivel.project.wisdom.R;

public class ScenePictureActivity$$ViewBinder<T extends ScenePictureActivity> implements ViewBinder<T> {
	@Override
	public Unbinder bind(Finder finder, final T target, Object source) {
		InnerUnbinder<T> unbinder = createUnbinder(target);
		// A required lookup, so a layout without this id makes bind fail instead of leaving the
		// field null.
		target.mSceneContainerVp = finder.castView(finder.findRequiredView(source, R.id.vp_scene_container, "field 'mSceneContainerVp'"), R.id.vp_scene_container, "field 'mSceneContainerVp'");
		return unbinder;
	}

	protected InnerUnbinder<T> createUnbinder(T target) {
		return new InnerUnbinder<T>(target);
	}

	protected static class InnerUnbinder<T extends ScenePictureActivity> implements Unbinder {
		private T target;

		protected InnerUnbinder(T target) {
			this.target = target;
		}

		@Override
		public final void unbind() {
			if (target == null) throw new IllegalStateException("Bindings already cleared.");
			unbind(target);
			target = null;
		}

		protected void unbind(T target) {
			target.mSceneContainerVp = null;
		}
	}
}
