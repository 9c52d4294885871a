/*
 * Binds the views of TeamCreateUploadWorksActivity from the layout into its fields and sends
 * clicks on three of them to target.onClick. bind looks up each view by id with findRequiredView,
 * casts it to the field's type and stores each clickable view on an InnerUnbinder. unbind then
 * uses those stored views to remove the listeners and nulls every field. bind must run before the
 * fields are used, and unbind may run only once.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.teamsignup.teamcreate;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import net.ralrivel.project.wisdom.R;

/**
 * Binder for the activity and any subclass of it; bind fills all ten fields in one pass.
 */
public class TeamCreateUploadWorksActivity$$ViewBinder<T extends TeamCreateUploadWorksActivity> implements ViewBinder<T> {
    @SuppressWarnings("unchecked")
    @Override public Unbinder bind(final Finder finder, final T target, Object source) {
        // The unbinder is created first so that each clickable view can be stored on it as soon as
        // that view is bound.
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;
        View view2;
        View view3;
        //申请理由
        target.mReasonEt = (EditText) finder.castView(finder.<View>findRequiredView(source, R.id.team_create_reason_et, "field 'mReasonEt'"), R.id.team_create_reason_et, "field 'mReasonEt'");
        target.mReasonLl = (LinearLayout) finder.castView(finder.<View>findRequiredView(source, R.id.team_create_reason_ll, "field 'mReasonLl'"), R.id.team_create_reason_ll, "field 'mReasonLl'");
        target.mWorksLl = (LinearLayout) finder.castView(finder.<View>findRequiredView(source, R.id.team_create_works_ll, "field 'mWorksLl'"), R.id.team_create_works_ll, "field 'mWorksLl'");
        //完成按钮
        view = finder.<View>findRequiredView(source, R.id.tv_team_create_team_upload_works_next, "field 'mFinishedTv' and method 'onClick'");
        target.mFinishedTv = (TextView) finder.castView(view, R.id.tv_team_create_team_upload_works_next, "field 'mFinishedTv'");
        // Kept so that unbind can clear this view's listener later.
        unbinder.view = view;
        // The debouncing listener filters rapid repeat clicks before it forwards the click to the
        // activity's onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        //上传列表
        target.mAttathRv = (RecyclerView) finder.castView(finder.<View>findRequiredView(source, R.id.xrv_team_create_upload_works, "field 'mAttathRv'"), R.id.xrv_team_create_upload_works, "field 'mAttathRv'");
        //作品名称编辑框
        target.mWorksNameEt = (EditText) finder.castView(finder.<View>findRequiredView(source, R.id.et_team_sign_up_create_team_upload_works_name, "field 'mWorksNameEt'"), R.id.et_team_sign_up_create_team_upload_works_name, "field 'mWorksNameEt'");

        //上传按钮
        view2 = finder.<View>findRequiredView(source, R.id.rl_team_create_upload_works, "field 'mUploadWorksRl' and method 'onClick'");
        target.mUploadWorksRl = (RelativeLayout) finder.castView(view2, R.id.rl_team_create_upload_works, "field 'mUploadWorksRl'");
        unbinder.view2 = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        //领域
        target.mFieldRv = (RecyclerView) finder.castView(finder.<View>findRequiredView(source, R.id.rv_create_upload_works_field, "field 'mFieldRv'"), R.id.rv_create_upload_works_field, "field 'mFieldRv'");

        //领域选择
        view3 = finder.<View>findRequiredView(source, R.id.rl_team_create_upload_works_field, "field 'mFieldRl' and method 'onClick'");
        target.mFieldRl = (RelativeLayout) finder.castView(view3, R.id.rl_team_create_upload_works_field, "field 'mFieldRl'");
        unbinder.view3 = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        //作品简介
        target.mDescriptionEt = (EditText) finder.castView(finder.<View>findRequiredView(source, R.id.et_team_sign_up_create_team_upload_works_introduce, "field 'mDescriptionEt'"), R.id.et_team_sign_up_create_team_upload_works_introduce, "field 'mDescriptionEt'");

        // The returned unbinder is the only handle for clearing these bindings.
        return unbinder;
    }

    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<T>(target);
    }

    /**
     * Holds the target and the three clickable views between bind and unbind.
     */
    protected static class InnerUnbinder<T extends TeamCreateUploadWorksActivity> implements Unbinder {
        private T target;

        View view;

        View view2;

        View view3;
        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind()  {
            // A second call throws, because target is set to null after the first unbind has
            // cleared everything.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            target = null;
        }

        /**
         * Expects bind to have completed, because the view, view2 and view3 fields are read here
         * without null checks.
         */
        protected void unbind(T target) {
            target.mReasonEt = null;
            target.mReasonLl = null;
            target.mWorksLl = null;
            view.setOnClickListener(null);
            target.mFinishedTv = null;
            target.mAttathRv = null;
            target.mWorksNameEt = null;
            view2.setOnClickListener(null);
            target.mUploadWorksRl = null;
            target.mFieldRv = null;
            view3.setOnClickListener(null);
            target.mFieldRl = null;
            target.mDescriptionEt = null;
        }
    }
}
