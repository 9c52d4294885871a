/*
 * Puts the eleven views of the class-and-dormitory screen into the activity's fields and later
 * clears them. bind looks up each view by id in source through the Finder, checks that it exists
 * and has the field's type, and stores it on the target. It returns an InnerUnbinder that holds
 * the target. One call to unbind on that object sets the same eleven fields back to null.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.freshman.classanddormitory;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import net.ralrivel.project.corelib.widget.RoundedImageView;
import net.ralrivel.project.wisdom.R;

public class ClassAndDormitoryActivity$$ViewBinder<T extends net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.freshman.classanddormitory.ClassAndDormitoryActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created before any lookup. If a required view is missing or has the wrong
    // type, bind fails before it returns, so the caller never receives a half-filled unbinder.
    Unbinder _target = createUnbinder(target);
    // The id and the field description are passed both to the lookup and to the cast. This lets a
    // missing view or a wrong view type be reported with the name of the field it was meant for.
    target.mHeadIv = (RoundedImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_class_and_dormitory_head, "field 'mHeadIv'"), R.id.iv_class_and_dormitory_head, "field 'mHeadIv'");
    target.mNameTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_class_dormitory_name, "field 'mNameTv'"), R.id.tv_class_dormitory_name, "field 'mNameTv'");
    target.mStuNumberTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_class_dormitory_stu_number_content, "field 'mStuNumberTv'"), R.id.tv_class_dormitory_stu_number_content, "field 'mStuNumberTv'");
    target.mGradeTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_class_dormitory_grade_content, "field 'mGradeTv'"), R.id.tv_class_dormitory_grade_content, "field 'mGradeTv'");
    target.mCollegeTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_class_and_dormitory_college_name, "field 'mCollegeTv'"), R.id.tv_class_and_dormitory_college_name, "field 'mCollegeTv'");
    target.mProfessionTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_class_and_dormitory_profession_name, "field 'mProfessionTv'"), R.id.tv_class_and_dormitory_profession_name, "field 'mProfessionTv'");
    target.mClassTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_class_and_dormitory_class_name, "field 'mClassTv'"), R.id.tv_class_and_dormitory_class_name, "field 'mClassTv'");
    target.mCounsellorNameTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_class_and_dormitory_counsellor_name, "field 'mCounsellorNameTv'"), R.id.tv_class_and_dormitory_counsellor_name, "field 'mCounsellorNameTv'");
    target.mDormitoryBuildingTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_class_and_dormitory_building_name, "field 'mDormitoryBuildingTv'"), R.id.tv_class_and_dormitory_building_name, "field 'mDormitoryBuildingTv'");
    target.mDormitoryBuildingNumberTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_class_and_dormitory_building_number_name, "field 'mDormitoryBuildingNumberTv'"), R.id.tv_class_and_dormitory_building_number_name, "field 'mDormitoryBuildingNumberTv'");
    target.mPhoneTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_class_and_dormitory_phone_number, "field 'mPhoneTv'"), R.id.tv_class_and_dormitory_phone_number, "field 'mPhoneTv'");
    return _target;
  }

  /**
   * Because this method is protected, a subclass binder can return its own InnerUnbinder subclass,
   * and that subclass's unbind can clear extra fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Holds the bound activity from bind until unbind, and is the only link the caller needs to
   * release the views.
   */
  protected static class InnerUnbinder<T extends net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.freshman.classanddormitory.ClassAndDormitoryActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is set to null after the first successful unbind, so a second call lands here and
      // throws instead of clearing the fields twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Sets to null every field that bind assigned, and nothing else. The views themselves are left
     * untouched, so this runs the same whatever state the layout is in.
     */
    protected void unbind(T target) {
      target.mHeadIv = null;
      target.mNameTv = null;
      target.mStuNumberTv = null;
      target.mGradeTv = null;
      target.mCollegeTv = null;
      target.mProfessionTv = null;
      target.mClassTv = null;
      target.mCounsellorNameTv = null;
      target.mDormitoryBuildingTv = null;
      target.mDormitoryBuildingNumberTv = null;
      target.mPhoneTv = null;
    }
  }
}
