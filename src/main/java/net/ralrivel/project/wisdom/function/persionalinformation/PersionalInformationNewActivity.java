/*
 * Shows the signed-in user's profile (name, signature, gender and area) and lets the user edit the
 * signature, gender and area through a dialog and two picker pop-ups. On creation it looks up the
 * views, then posts the stored username and password to the login endpoint and fills the rows from
 * the User returned to handler. Each edit that is sent first shows a loading dialog and posts a
 * modify request tagged Vars.USER_MODIFY_REQUREST: signature and gender replies go to
 * upDateHandler, area replies to updateAreaHandler. signalName is shared state: ChangeSign sets it
 * and ChooseSex clears it, so upDateHandler can tell a signature reply from a gender reply.
 */
package net.ralrivel.project.wisdom.function.persionalinformation;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chatuidemo.domain.User;
import com.google.gson.reflect.TypeToken;
import com.lansarix.pickerview.picker.area.ProvincePickerPopWin;
import com.lansarix.pickerview.picker.area.model.ProvinceModel;
import com.lansarix.pickerview.picker.area.utils.ProvinceInfoParserTask;
import com.lansarix.pickerview.picker.area.utils.ProvinceInfoUtils;
import com.lansarix.pickerview.picker.single.SinglePickerPopWin;
import com.lansarix.pickerview.picker.single.model.SingleModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.dictionary.AppTypeEnum;
import net.ralrivel.project.wisdom.dictionary.GenderEnum;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

/**
 * 个人信息主页面
 */
public class PersionalInformationNewActivity extends SubFragmentActivity implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	private LinearLayout							mSexLl;
	private TextView								mSex;
	/**
	 * Picker entries for gender, keyed "1", "2" and "3". initView builds it, and ChooseSex sends
	 * the chosen key as the gender parameter.
	 */
	List<SingleModel>								sexList;
	private LinearLayout							mAreaLl;
	private TextView								mArea;
	private LinearLayout							mSignLl;
	private TextView								mSignal;
	private TextView								mUserName;
	/**
	 * Stays null until the asynchronous parse delivers it through mHandler. ChooseArea checks it
	 * to decide between starting the parse and opening the picker.
	 */
	private ArrayList<ProvinceModel>				mProvinceList = null;
	/**
	 * Passed to the area picker together with mCity and mCounty. The shown code never assigns
	 * them, so they stay null.
	 */
	private String									mProvince = null;
	private String									mCity = null;
	private String									mCounty = null;

	/**
	 * Current user as read in iniaData. entity holds the profile returned by the login request,
	 * and updateEntity holds the User returned by the latest successful modify request.
	 */
	private User									user;
	private User									entity;
	private User									updateEntity;

	/**
	 * Signature text last submitted by ChangeSign, or null after a gender pick. upDateHandler uses
	 * it to decide whether a success reply should update the signature row.
	 */
	private String									signalName;

	private AlertDialog								mSignalDialog;
	/**
	 * Replaced each time signUpdateDialog inflates a new dialog view. ChangeSign reads from it, so
	 * ChangeSign works only after the dialog has been built.
	 */
	private EditText								signalEt;
	private AlertDialog								mSexDialog;

	/**
	 * 更新个人信息
	 */
	private Handler									upDateHandler	= new Handler() {

																		@Override
																		public void handleMessage(
																				Message msg) {
																			super.handleMessage(msg);
																			// Closes the loading dialog before any other step,
																			// so it goes away on both success and failure.
																			LoadingProgressDialog.cancelLoadingDialog();
																			switch (msg.arg1) {
																				// Vars.USER_MODIFY_REQUREST is the request code passed by every
																				// USER_MODIFY_URI call. arg2 other than 0 takes the
																				// failure branch, and 0 takes the success branch.
																				case Vars.USER_MODIFY_REQUREST:
																					if (msg.arg2 != 0) {
																						String message = (String) msg.obj;
																						Toast.makeText(
																								PersionalInformationNewActivity.this,
																								PersionalInformationNewActivity.this
																										.getString(R.string.update_info_fail),
																								Toast.LENGTH_SHORT)
																								.show();
																						break;
																					} else {
																						// When signalName is set, the dialog stays open
																						// until this success path dismisses it. If the
																						// request fails, it stays open so the user can edit
																						// and retry.
																						updateEntity = (User) msg.obj;
																						// Gender updates also arrive here under Vars.USER_MODIFY_REQUREST, so
																						// this branch runs whenever signalName holds a
																						// non-empty value from ChangeSign.
																						if (StringUtil
																								.isNotEmpty(signalName)) {
																							mSignalDialog
																									.dismiss();
																							mSignal.setText(signalName);
																							// Keeps the cached current user in step with the
																							// server, so later reads of the user see the new
																							// signature without a reload.
																							userManager
																									.getCurrentUser()
																									.setSignature(
																											signalName);
																						}
																					}
																				// The success branch has no break and falls through
																				// to here, which only breaks.
																				default:
																					break;
																			}
																		}
																	};

	/**
	 * 地区选择更新
	 */
	private Handler									updateAreaHandler	= new Handler() {

																			@Override
																			public void handleMessage(
																					Message msg) {
																				super.handleMessage(msg);
																				// Area replies come here, not to upDateHandler, so a
																				// successful area change never touches signalName or
																				// the signature dialog.
																				LoadingProgressDialog.cancelLoadingDialog();
																				switch (msg.arg1) {
																					case Vars.USER_MODIFY_REQUREST:
																						if (msg.arg2 != 0) {
																							String message = (String) msg.obj;
																							// Unlike upDateHandler, the server's message is put
																							// in front of the generic failure text.
																							Toast.makeText(
																									PersionalInformationNewActivity.this,
																									message
																											+ PersionalInformationNewActivity.this
																													.getString(R.string.update_info_fail),
																									Toast.LENGTH_SHORT)
																									.show();
																							break;
																						} else {
																							// Nothing to do on success, because the picker
																							// callback has already written the new area into
																							// mArea.
																							break;
																						}
																					default:
																						break;
																				}
																			}
																		};

	/**
	 * 获得服务器个人信息
	 */
	private Handler									handler			= new Handler() {

																		@Override
																		public void handleMessage(
																				Message msg) {
																			super.handleMessage(msg);
																			LoadingProgressDialog.cancelLoadingDialog();
																			switch (msg.arg1) {
																				// Vars.LOGIN_REQUEST is the request code passed by the profile
																				// request in iniaData.
																				case Vars.LOGIN_REQUEST:
																					if (msg.arg2 != 0) {
																						String message = (String) msg.obj;
																						Toast.makeText(
																								PersionalInformationNewActivity.this,
																								PersionalInformationNewActivity.this
																										.getString(R.string.infomation_new_get_infomation_failed),
																								Toast.LENGTH_SHORT)
																								.show();
																						break;
																					} else {
																						// Empty fields get a placeholder. An empty real name
																						// shows a single space, and an empty signature shows
																						// the "nothing written" text.
																						entity = (User) msg.obj;
																						if (StringUtil
																								.isEmpty(entity
																										.getRealName()))
																							mUserName.setText(" ");
																						else {
																							mUserName.setText(entity
																									.getRealName());
																						}
																						if (StringUtil
																								.isEmpty(entity
																										.getSignature()))
																							mSignal
																									.setText(PersionalInformationNewActivity.this
																											.getString(R.string.infomation_new_nothing_is_writed));
																						else
																							mSignal.setText(entity
																									.getSignature());
																						// Gender codes 0 and 3 both show the "secret" label.
																						// Any other code is turned into a label through
																						// GenderEnum.parse.
																						if (entity
																								.getGender() == 3
																								|| entity
																										.getGender() == 0)
																							mSex.setText(PersionalInformationNewActivity.this
																									.getString(R.string.infomation_new_secret));
																						else
																							mSex.setText(GenderEnum
																									.parse(entity
																											.getGender())
																									.getLabel());
																						// The area is shown only when a province name is
																						// present. Otherwise the "please select" prompt is
																						// shown.
																						if ((entity
																								.getProvinceName() != null && !entity
																								.getProvinceName()
																								.isEmpty())) {
																							String address = entity
																									.getProvinceName()
																									+ "-"
																									+ entity.getCityName()
																									+ "-"
																									+ entity.getCountyName();
																							// Long addresses are cut to 10 characters. For
																							// example, "ABCD" + "-" + "EFG" + "-" + "HIJ" gives
																							// "ABCD-EFG-HIJ", which is 12 characters and is
																							// shown as "ABCD-EFG-H...".
																							if (address
																									.length() > 10)
																								address = address
																										.substring(
																												0,
																												10)
																										+ "...";
																							mArea.setText(address);
																						} else {
																							mArea
																									.setText(PersionalInformationNewActivity.this
																											.getString(R.string.infomation_new_please_select_area));
																						}
																					}
																				default:
																					break;
																			}
																		}

																	};

	/**
	 * Receives the province list from ProvinceInfoParserTask, which ChooseArea starts the first
	 * time it runs.
	 */
	private Handler									mHandler		= new Handler(new Handler.Callback() {
																		@Override
																		public boolean handleMessage(
																				Message msg) {

																			// Only a message whose what equals 0x100 is treated
																			// as the parse result. Its obj is cast to the
																			// province list, and a non-null list reopens
																			// ChooseArea, which now shows the picker.
																			if (msg.what == 0x100) {
																				mProvinceList = (ArrayList<ProvinceModel>) msg.obj;
																				if (mProvinceList != null)
																					ChooseArea();
																			}
																			// Returning false lets the Handler's own
																			// handleMessage run as well, per Handler.Callback.
																			return false;
																		}
																	});

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(true, R.layout.persional_new_information);

		// All six values are View.GONE and are passed straight to the base class.
		setControlVisible(View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE);
		// initView must run before iniaData, so the TextViews that handler writes to are already
		// looked up when the reply arrives.
		initView();
		iniaData();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		mSexLl = (LinearLayout) this.findViewById(R.id.ll_persional_new_sex);
		mSex = (TextView) this.findViewById(R.id.tv_persional_new_sex);

		mSexLl.setOnClickListener(this);
		mAreaLl = (LinearLayout) this.findViewById(R.id.ll_persional_new_area);
		mArea = (TextView) this.findViewById(R.id.tv_persional_new_area);

		mAreaLl.setOnClickListener(this);
		mSignLl = (LinearLayout) this.findViewById(R.id.ll_persional_new_sign);
		mSignal = (TextView) this.findViewById(R.id.tv_persional_new_sign);
		mSignLl.setOnClickListener(this);

		mUserName = (TextView) this.findViewById(R.id.tv_persionl_new_name);

		mUserName.setOnClickListener(this);
		// The keys match the gender codes that handler reads back, with "3" the secret option,
		// which ChooseSex also uses as the picker's preset key.
		sexList = new ArrayList<SingleModel>();
		sexList.add(new SingleModel("1", getString(R.string.infomation_new_man)));
		sexList.add(new SingleModel("2", getString(R.string.infomation_new_woman)));
		sexList.add(new SingleModel("3", getString(R.string.infomation_new_secret)));
	}

	/**
	 * 从服务器上获得个人信息
	 */
	private void iniaData() {
		user = UserManager.getInstance().getCurrentUser();
		Map<String, String> params = new HashMap<String, String>();
		User currentUser = userManager.getCurrentUser();

		// With no current user, no request is sent, and the rows keep whatever the layout shows.
		if (currentUser != null) {
			params.put("loginId", currentUser.getUsername());
			params.put("password", currentUser.getPassword());
			params.put("appType", String.valueOf(AppTypeEnum.Android.getValue()));
			// The profile is fetched by reposting the stored login credentials to the login URI.
			// The reply reaches handler with arg1 set to Vars.LOGIN_REQUEST.
			WisdomHttpUtil
					.sendAsyncPostRequest(Urls.LOGIN_URI, "1.0", params, handler, Vars.LOGIN_REQUEST,
							new TypeToken<User>() {
							});
		}
	}

	@Override
	public void onClick(View v) {
		// The name view is registered for clicks too, but it has no case here and ends in default.
		switch (v.getId()) {
			case R.id.ll_persional_new_area:
				ChooseArea();
				break;
			case R.id.ll_persional_new_sign:
				signUpdateDialog();
				break;
			case R.id.ll_persional_new_sex:
				ChooseSex();
				break;
			default:
				break;
		}
	}

	/**
	 * 修改签名
	 */

	private void ChangeSign() {
		// The match result is computed first but checked only after the emptiness test, so empty
		// input gets the "please sign" toast rather than the special-character toast.
		signalName = signalEt.getText().toString();
		// Accepts one or more characters from the CJK ideograph range, ASCII letters, digits,
		// ASCII and full-width parentheses, and backslash. For example, "abc(1)" passes, but "hi
		// there" fails because of the space.
		Pattern pattern = Pattern
				.compile("^[\\u4e00-\\u9fa5a-zA-Z\\(\\)\\（\\）\\d\\\\]+$");
		Matcher match = pattern.matcher(signalName);
		Boolean flag = match.matches();
		if (StringUtil.isNotEmpty(signalName)) {
			if (flag) {
				LoadingProgressDialog.showLoadingProgressDialog(PersionalInformationNewActivity.this,
						getString(R.string.common_loading_dialog));
				Map<String, String> params = new HashMap<String, String>();
				params.put("userId", userManager.getCurrentUser().getUserId());
				params.put("signature", signalName);
				// "signature" is passed to sendAsyncPostRequest in a separate field list alongside
				// the params. The other modify calls in this class use the overload without this
				// list.
				List<String> clearFields = new ArrayList<String>(1);
				clearFields.add("signature");
				// The reply reaches upDateHandler with signalName still set, which makes it
				// dismiss the dialog and show the new text.
				WisdomHttpUtil.sendAsyncPostRequest(Urls.USER_MODIFY_URI, "1.0", params,
						clearFields, upDateHandler, Vars.USER_MODIFY_REQUREST,
						new TypeToken<User>() {
						});
			} else {
				Toast.makeText(PersionalInformationNewActivity.this,
						getString(R.string.infomation_new_no_special_word), Toast.LENGTH_LONG)
						.show();

			}

		} else {
			Toast.makeText(PersionalInformationNewActivity.this,
					getString(R.string.infomation_new_sign_please), Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * 修改个性签名
	 */
	private void signUpdateDialog() {
		// Each call inflates a new view and builds a new dialog, replacing the previous
		// mSignalDialog and signalEt.
		View view = View.inflate(this, R.layout.persional_formation_signal_dialog, null);

		Button signalSUreButton = (Button) view.findViewById(R.id.update_signal_sure_bt);

		Button signalCancleButton = (Button) view.findViewById(R.id.update_name_signal_cancel_bt);
		signalEt = (EditText) view.findViewById(R.id.persional_information_update_signal_et);

		mSignalDialog = new AlertDialog.Builder(PersionalInformationNewActivity.this).create();
		mSignalDialog.setView(view, 0, 0, 0, 0);
		mSignalDialog.show();
		// With cancel turned off, the Back key would not close the dialog on its own, so the key
		// listener below dismisses it explicitly.
		mSignalDialog.setCancelable(false);
		mSignalDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dialog.dismiss();
					return true;
				}
				return false;
			}
		});
		// Confirming does not close the dialog. It is closed by the success path in upDateHandler
		// or by the cancel button.
		signalSUreButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ChangeSign();

			}
		});
		signalCancleButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mSignalDialog.dismiss();

			}
		});
	}

	/**
	 * 修改地区
	 */
	private void ChooseArea() {
		// The parser task runs asynchronously and hands its result to mHandler later, which
		// opens the picker once mProvinceList has been stored.
		if (mProvinceList == null) {
			new ProvinceInfoParserTask(this, mHandler).execute();
		}
		// Checked a second time because the parse above completes later. On a first call nothing
		// is shown here, and mHandler calls this method again once the list arrives.
		if (mProvinceList != null) {
			ProvincePickerPopWin pop = new ProvincePickerPopWin(this,
					getString(R.string.infomation_new_cancle),
					getString(R.string.infomation_new_sure), mProvince, mCity, mCounty, mProvinceList,
					new ProvincePickerPopWin.OnAddressPickCompletedListener() {
						@Override
						public void onAddressPickCompleted(String province,
								String provinceId, String city, String cityId, String county,
								String countyId) {
							// This request sends only the IDs. The displayed text is rebuilt
							// locally from the IDs against mProvinceList.
							LoadingProgressDialog
									.showLoadingProgressDialog(
											PersionalInformationNewActivity.this,
											getString(R.string.common_loading_dialog));
							Map<String, String> params = new HashMap<String, String>();
							params.put("userId",
									userManager.getCurrentUser().getUserId());
							params.put("provinceId", provinceId);
							params.put("cityId", cityId);
							params.put("countyId", countyId);
							WisdomHttpUtil.sendAsyncPostRequest(Urls.USER_MODIFY_URI, "1.0",
									params, updateAreaHandler, Vars.USER_MODIFY_REQUREST,
									new TypeToken<User>() {
									});
							// mArea is updated at once, before the server replies. A failed reply
							// only shows a toast and leaves this text in place.
							mArea.setText(ProvinceInfoUtils.matchAddress(
									PersionalInformationNewActivity.this, provinceId, cityId,
									countyId, mProvinceList));
						}
					});
			pop.showPopWin(this);
		}
	}

	/**
	 * 修改性别
	 */
	private void ChooseSex() {

		// The preset key "3" is the secret entry in sexList.
		SinglePickerPopWin pop = new SinglePickerPopWin(this,
				getString(R.string.infomation_new_cancle),
				getString(R.string.infomation_new_sure), "3",
				sexList, new SinglePickerPopWin.OnPickCompletedListener() {
					@Override
					public void onPickCompleted(String sex, String sexName) {
						LoadingProgressDialog.showLoadingProgressDialog(
								PersionalInformationNewActivity.this,
								getString(R.string.common_loading_dialog));
						Map<String, String> params = new HashMap<String, String>();
						// userId is added only when a current user exists, so the request can go
						// out without it.
						if (userManager.getCurrentUser() != null) {
							params.put("userId", userManager.getCurrentUser().getUserId());
						}
						// Cleared so the gender reply to upDateHandler skips the signature-update
						// branch.
						signalName = null;
						params.put("gender", sex);
						WisdomHttpUtil.sendAsyncPostRequest(Urls.USER_MODIFY_URI, "1.0", params,
								upDateHandler, Vars.USER_MODIFY_REQUREST, new TypeToken<User>() {
								});
						// The picked label is shown at once, without waiting for the reply.
						mSex.setText(sexName);
					}
				});
		pop.showPopWin(this);

	}

	/**
	 * 返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back dismisses the signature dialog if one was ever created, then finishes the activity
		// either way. Returning true stops the default Back handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mSignalDialog != null)
				mSignalDialog.dismiss();
			else if (mSexDialog != null) {
				mSexDialog.dismiss();
			}
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Required by CompoundButton.OnCheckedChangeListener. The body is empty, so a change routed
	 * here has no effect.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

	}

}
