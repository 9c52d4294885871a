/*
 * Binds the activity's layout to its view fields and routes clicks. bind finds each required view
 * in source by resource id, casts it to the type of the matching field on target and stores it
 * there. For each of the nine clickable views it also records the view in an InnerUnbinder and
 * installs a listener that forwards to target.onClick. The returned InnerUnbinder keeps the target
 * and those nine views, so its unbind can detach every listener and null every field. bind needs
 * the layout already set on the source, because a required view that is missing raises an error,
 * and unbind may run only once per bind.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.freshman;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import net.ralrivel.project.wisdom.R;

/**
 * Binder for ConsummatePersonInfoActivity or any subtype T. It keeps no state of its own, so one
 * instance can bind several targets, each getting its own unbinder.
 */
public class ConsummatePersonInfoActivity$$ViewBinder<T extends net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.freshman.ConsummatePersonInfoActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup so each clickable view can be recorded in it as
    // soon as it is found. A subclass can override createUnbinder to supply an extended unbinder.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // Each plain field is filled in two steps: find the view by id, then cast it to the field's
    // declared type. The description string names the field in the error raised when the view is
    // absent or has the wrong type.
    target.mHeadIv = finder.castView(finder.<View>findRequiredView(source, R.id.iv_consummate_person_info_head, "field 'mHeadIv'"), R.id.iv_consummate_person_info_head, "field 'mHeadIv'");
    target.mNameTv = finder.castView(finder.<View>findRequiredView(source, R.id.tv_consummate_person_info_name, "field 'mNameTv'"), R.id.tv_consummate_person_info_name, "field 'mNameTv'");
    target.mSexTv = finder.castView(finder.<View>findRequiredView(source, R.id.tv_consummate_person_info_sex, "field 'mSexTv'"), R.id.tv_consummate_person_info_sex, "field 'mSexTv'");
    target.mGradeTv = finder.castView(finder.<View>findRequiredView(source, R.id.tv_freshman_person_info_grade, "field 'mGradeTv'"), R.id.tv_freshman_person_info_grade, "field 'mGradeTv'");
    target.mCollegeTv = finder.castView(finder.<View>findRequiredView(source, R.id.tv_freshman_person_info_college, "field 'mCollegeTv'"), R.id.tv_freshman_person_info_college, "field 'mCollegeTv'");
    target.mProfessionTv = finder.castView(finder.<View>findRequiredView(source, R.id.tv_freshman_person_info_profession, "field 'mProfessionTv'"), R.id.tv_freshman_person_info_profession, "field 'mProfessionTv'");
    target.mExamineNumberTv = finder.castView(finder.<View>findRequiredView(source, R.id.tv_freshman_person_info_examine_number, "field 'mExamineNumberTv'"), R.id.tv_freshman_person_info_examine_number, "field 'mExamineNumberTv'");
    target.mStudentNumberTv = finder.castView(finder.<View>findRequiredView(source, R.id.tv_freshman_person_info_student_number, "field 'mStudentNumberTv'"), R.id.tv_freshman_person_info_student_number, "field 'mStudentNumberTv'");
    target.mPersonInfoBirthTv = finder.castView(finder.<View>findRequiredView(source, R.id.tv_freshman_person_info_birth, "field 'mPersonInfoBirthTv'"), R.id.tv_freshman_person_info_birth, "field 'mPersonInfoBirthTv'");
    target.mNationTv = finder.castView(finder.<View>findRequiredView(source, R.id.tv_freshman_person_info_nation, "field 'mNationTv'"), R.id.tv_freshman_person_info_nation, "field 'mNationTv'");
    target.mPoliticalStatusTv = finder.castView(finder.<View>findRequiredView(source, R.id.tv_freshman_person_info_political_status, "field 'mPoliticalStatusTv'"), R.id.tv_freshman_person_info_political_status, "field 'mPoliticalStatusTv'");
    target.mIdCardTv = finder.castView(finder.<View>findRequiredView(source, R.id.tv_freshman_person_info_id_card, "field 'mIdCardTv'"), R.id.tv_freshman_person_info_id_card, "field 'mIdCardTv'");
    target.mPhoneTv = finder.castView(finder.<View>findRequiredView(source, R.id.tv_freshman_person_info_phone, "field 'mPhoneTv'"), R.id.tv_freshman_person_info_phone, "field 'mPhoneTv'");
    target.mEmailTv = finder.castView(finder.<View>findRequiredView(source, R.id.tv_freshman_person_info_mail, "field 'mEmailTv'"), R.id.tv_freshman_person_info_mail, "field 'mEmailTv'");
    target.mAddressTv = finder.castView(finder.<View>findRequiredView(source, R.id.tv_freshman_person_info_family_address, "field 'mAddressTv'"), R.id.tv_freshman_person_info_family_address, "field 'mAddressTv'");
    target.mContactNumTv = finder.castView(finder.<View>findRequiredView(source, R.id.tv_freshman_person_info_contact_number, "field 'mContactNumTv'"), R.id.tv_freshman_person_info_contact_number, "field 'mContactNumTv'");
    target.mPostalCodeTv = finder.castView(finder.<View>findRequiredView(source, R.id.tv_freshman_person_info_postal_code, "field 'mPostalCodeTv'"), R.id.tv_freshman_person_info_postal_code, "field 'mPostalCodeTv'");
    target.mEmergencyContactTv = finder.castView(finder.<View>findRequiredView(source, R.id.tv_freshman_person_info_emergency_contact, "field 'mEmergencyContactTv'"), R.id.tv_freshman_person_info_emergency_contact, "field 'mEmergencyContactTv'");
    target.mEmergencyContactPhoneTv = finder.castView(finder.<View>findRequiredView(source, R.id.tv_freshman_person_info_emergency_contact_phone, "field 'mEmergencyContactPhoneTv'"), R.id.tv_freshman_person_info_emergency_contact_phone, "field 'mEmergencyContactPhoneTv'");
    // One local is reused for every clickable view, because the same view object has to go to the
    // target field, to the unbinder and to the listener.
    View view;
    view = finder.<View>findRequiredView(source, R.id.rl_freshman_person_info_phone, "field 'mPhoneRl' and method 'onClick'");
    target.mPhoneRl = finder.castView(view, R.id.rl_freshman_person_info_phone, "field 'mPhoneRl'");
    // unbind detaches this view's listener through this reference, so it has to be stored before
    // bind returns.
    unbinder.phoneRlView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession and passes the
    // accepted ones to doClick, so a fast double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All nine listeners call the same target.onClick, which tells the views apart by view id.
        // A newly bound clickable view therefore also needs a case there.
        target.onClick(p0);
      }
    });
    view = finder.<View>findRequiredView(source, R.id.rl_freshman_person_info_mail, "field 'mEmailRl' and method 'onClick'");
    target.mEmailRl = finder.castView(view, R.id.rl_freshman_person_info_mail, "field 'mEmailRl'");
    unbinder.emailRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.<View>findRequiredView(source, R.id.rl_freshman_person_info_family_address, "field 'mAddressRl' and method 'onClick'");
    target.mAddressRl = finder.castView(view, R.id.rl_freshman_person_info_family_address, "field 'mAddressRl'");
    unbinder.addressRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.<View>findRequiredView(source, R.id.rl_freshman_person_info_contact_number, "field 'mContactNumRl' and method 'onClick'");
    target.mContactNumRl = finder.castView(view, R.id.rl_freshman_person_info_contact_number, "field 'mContactNumRl'");
    unbinder.contactNumRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.<View>findRequiredView(source, R.id.rl_freshman_person_info_postal_code, "field 'mPostalCodeRl' and method 'onClick'");
    target.mPostalCodeRl = finder.castView(view, R.id.rl_freshman_person_info_postal_code, "field 'mPostalCodeRl'");
    unbinder.postalCodeRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.<View>findRequiredView(source, R.id.rl_freshman_person_info_emergency_contact, "field 'mEmergencyContactRl' and method 'onClick'");
    target.mEmergencyContactRl = finder.castView(view, R.id.rl_freshman_person_info_emergency_contact, "field 'mEmergencyContactRl'");
    unbinder.emergencyContactRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.<View>findRequiredView(source, R.id.rl_freshman_person_info_emergency_contact_phone, "field 'mEmergencyContactPhoneRl' and method 'onClick'");
    target.mEmergencyContactPhoneRl = finder.castView(view, R.id.rl_freshman_person_info_emergency_contact_phone, "field 'mEmergencyContactPhoneRl'");
    unbinder.emergencyContactPhoneRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The confirm control is bound like the layout rows even though it is a TextView, because
    // castView casts to whatever type the field declares.
    view = finder.<View>findRequiredView(source, R.id.tv_rl_freshman_person_info_confirm, "field 'mConfirmTv' and method 'onClick'");
    target.mConfirmTv = finder.castView(view, R.id.tv_rl_freshman_person_info_confirm, "field 'mConfirmTv'");
    unbinder.confirmTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This container is bound as a plain field with no listener, so clicks on it never reach
    // onClick. Only the expander row below it is clickable.
    target.mBirthNationPoliticalLl = finder.castView(finder.<View>findRequiredView(source, R.id.ll_consummate_person_birth_nation_political_card, "field 'mBirthNationPoliticalLl'"), R.id.ll_consummate_person_birth_nation_political_card, "field 'mBirthNationPoliticalLl'");
    view = finder.<View>findRequiredView(source, R.id.rl_consummate_person_spread_birth_nation_political_card, "field 'mSpreadRl' and method 'onClick'");
    target.mSpreadRl = finder.castView(view, R.id.rl_consummate_person_spread_birth_nation_political_card, "field 'mSpreadRl'");
    unbinder.spreadRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The returned unbinder is the only handle for undoing these bindings and detaching the
    // listeners.
    return unbinder;
  }

  /**
   * Hook for subclasses. The default returns an InnerUnbinder holding the given target.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Holds the bound target and every view that received a listener. A null target marks the
   * bindings as already cleared.
   */
  protected static class InnerUnbinder<T extends net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.freshman.ConsummatePersonInfoActivity> implements
      Unbinder {
    /**
     * Set to null by unbind. This releases the activity and also serves as the guard against a
     * second unbind.
     */
    private T target;

    View phoneRlView;

    View emailRlView;

    View addressRlView;

    View contactNumRlView;

    View postalCodeRlView;

    View emergencyContactRlView;

    View emergencyContactPhoneRlView;

    View confirmTvView;

    View spreadRlView;

    /**
     * The target must be non-null here, since a null target would make the first unbind throw as
     * if the bindings were already cleared.
     */
    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second call throws here instead of running the clearing again on a target that has
      // already been released.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      // The clearing lives in the protected overload, so a subclass can extend it while this final
      // method keeps the once-only check.
      unbind(target);
      // The target is cleared only after the fields are nulled, because the overload needs the
      // target to reach them.
      target = null;
    }

    protected void unbind(T target) {
      target.mHeadIv = null;
      target.mNameTv = null;
      target.mSexTv = null;
      target.mGradeTv = null;
      target.mCollegeTv = null;
      target.mProfessionTv = null;
      target.mExamineNumberTv = null;
      target.mStudentNumberTv = null;
      target.mPersonInfoBirthTv = null;
      target.mNationTv = null;
      target.mPoliticalStatusTv = null;
      target.mIdCardTv = null;
      target.mPhoneTv = null;
      target.mEmailTv = null;
      target.mAddressTv = null;
      target.mContactNumTv = null;
      target.mPostalCodeTv = null;
      target.mEmergencyContactTv = null;
      target.mEmergencyContactPhoneTv = null;
      // Each listener is removed before its field is nulled. Each anonymous listener captures
      // target, so a view that outlived the activity would otherwise keep the activity reachable.
      phoneRlView.setOnClickListener(null);
      target.mPhoneRl = null;
      emailRlView.setOnClickListener(null);
      target.mEmailRl = null;
      addressRlView.setOnClickListener(null);
      target.mAddressRl = null;
      contactNumRlView.setOnClickListener(null);
      target.mContactNumRl = null;
      postalCodeRlView.setOnClickListener(null);
      target.mPostalCodeRl = null;
      emergencyContactRlView.setOnClickListener(null);
      target.mEmergencyContactRl = null;
      emergencyContactPhoneRlView.setOnClickListener(null);
      target.mEmergencyContactPhoneRl = null;
      confirmTvView.setOnClickListener(null);
      target.mConfirmTv = null;
      // This layout never got a listener, so only its field is nulled.
      target.mBirthNationPoliticalLl = null;
      spreadRlView.setOnClickListener(null);
      target.mSpreadRl = null;
    }
  }
}
