/*
 * A screen where a freshman reports why they cannot reach school on time: pick a reason from a
 * server list, add an explanation, and submit. onCreate sends two requests at the same moment, one
 * for the reason list and one for the user's current check-in detail. Their replies reach
 * handleMessage in either order, and the mSavedReasonId and UnArrivedReasonList fields let
 * whichever reply comes second fill in the saved reason's name. The wheel picker sets mSelectedId.
 * The explanation text comes back from ReasonExplainActivity through onActivityResult. The confirm
 * button then posts both values, and a successful reply closes the screen.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.freshman.donotgettoschoolontime;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.lansarix.pickerview.WheelAdapter;
import com.lansarix.pickerview.picker.single.model.SingleModel;
import com.lansarix.pickerview.single.SingleWheelPopWin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.IActivityHandleMessage;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.entity.CommitEntity;
import net.ralrivel.project.wisdom.entity.UnArrivedReasonCheckEntity;
import net.ralrivel.project.wisdom.entity.UnArrivedReasonEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;

/**
 * @描述：新生无法到校原因
 */
public class DoNotGetToSchoolOnTimeActivity extends SubFragmentActivity implements IActivityHandleMessage {

	/**
	 * Each request code comes back in message.arg1 and decides which handler parses the reply; the
	 * three values only need to differ from one another.
	 */
	private static final int REQUEST_CODE_UNARRIVED_REASON_LIST = 590688;
	private static final int REQUEST_CODE_CHECK_IN_STATE_DETAIL = 590689;
	private static final int REQUEST_CODE_UPDATE_CHECK_IN_STATE = 590690;

	@BindView(R.id.rl_do_not_get_to_school_reason_explain_layout)RelativeLayout mReasonExplainRl;
	@BindView(R.id.rl_do_not_get_to_school_confirm_bottom_father)RelativeLayout mReasonConfirmLayoutRl;//无法到校原因下面确认提交区域大父布局
	@BindView(R.id.iv_do_not_get_to_school_reason_right)ImageView mRightReasonIv;
	@BindView(R.id.rl_do_not_get_to_school_reason_father)RelativeLayout mReasonRl;
	@BindView(R.id.tv_do_not_get_to_school_reason_explain_content)TextView mReasonExplainTv;
	@BindView(R.id.tv_do_not_get_to_school_confirm)TextView mConfirmTv;
	@BindView(R.id.iv_do_not_get_to_school_reason_explain_right)ImageView mRightReasonExplainIv;
	@BindView(R.id.tv_do_not_get_to_school_reason)TextView mReasonTv;
	/**
	 * Starts empty and is set only by the picker's completion callback; the confirm handler
	 * refuses to submit while it is empty.
	 */
	private String mSelectedId = ""; //当前选中id
	private int mCheckInState;
	/**
	 * Set only when the check-in detail reply has state 3; the list handler uses it to show the
	 * saved reason's name if the list arrives second.
	 */
	private String mSavedReasonId; //状态3时已保存的原因id
	/**
	 * Starts as an empty list, so tapping the reason row before the list reply arrives shows the
	 * "no reasons" toast instead of an empty picker.
	 */
	private List<UnArrivedReasonEntity> UnArrivedReasonList = new ArrayList<UnArrivedReasonEntity>();
	
	/**
    *
    * 功能描述：初始化时的方法调用
    */
   @Override
   public void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
       setContentView(R.layout.activity_do_not_get_to_school_on_time);
       setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
       setHeaderTitle(getString(R.string.freshman_person_do_not_get_to_school_on_time));
       // Binding must follow setContentView, because it looks up views in the layout that call
       // inflates.
       ButterKnife.bind(this);
       initCreateView();
       // Each request opens its own loading dialog, and the replies can come back in either order.
       loadReasonList();
       loadData();
   }
   /**
    * 无法到校原因接口
    */
   private void loadData(){
	   LoadingProgressDialog.showLoadingProgressDialog(this);
       Map<String, String> parameters = new HashMap<>();
       parameters.put("userId", getCurrentUserId());
       // The reply is parsed into UnArrivedReasonCheckEntity and delivered to handleMessage tagged
       // with REQUEST_CODE_CHECK_IN_STATE_DETAIL.
       WisdomHttpUtil.sendAsyncPostRequest(Urls.FRESHMAN_CHECK_IN_STATE_DETAIL_URI, "1.0",
               parameters, getActivityHandler(this), REQUEST_CODE_CHECK_IN_STATE_DETAIL, UnArrivedReasonCheckEntity.class);
   }
   /**
    * 无法到校原因列表接口
    */
   private void loadReasonList(){
	   LoadingProgressDialog.showLoadingProgressDialog(this);
       Map<String, String> parameters = new HashMap<>();
       // Sends no parameters; the TypeToken makes the reply parse as a List of
       // UnArrivedReasonEntity rather than as a single object.
       WisdomHttpUtil.sendAsyncPostRequest(Urls.FRESHMAN_UNARRIVED_REASON_LIST_URI, "1.0",
               parameters, getActivityHandler(this), REQUEST_CODE_UNARRIVED_REASON_LIST, new TypeToken<List<UnArrivedReasonEntity>>(){
			});
   }
   /**
    * 提交无法按时到校的原因接口
    * 
    * @param unarrivedReasonId 无法按时到校原因ID
    * @param unarrivedReasonDetail 无法按时到校详细原因说明
    */
	private void commitUnArrivedReason(String unarrivedReasonId,String unarrivedReasonDetail){
		LoadingProgressDialog.showLoadingProgressDialog(this);
		Map<String, String> parameters = new HashMap<>();
		parameters.put("userId",getCurrentUserId());
		parameters.put("unarrivedReasonId", unarrivedReasonId);
		parameters.put("unarrivedReasonDetail", unarrivedReasonDetail);
		// Posts the user id, the reason id and the detail text; the CommitEntity reply is handled
		// by updateCheckInStateRequest.
		WisdomHttpUtil.sendAsyncPostRequest(Urls.FRESHMAN_UPDATE_CHECK_IN_STATE_URI, "1.0",parameters, 
				getActivityHandler(this), REQUEST_CODE_UPDATE_CHECK_IN_STATE, CommitEntity.class);
	}
	
   @Override
   public void handleMessage(Message message, Activity activity) {
   	// Every reply closes the loading dialog before being routed, whatever the request code.
   	LoadingProgressDialog.cancelLoadingDialog();
       switch (message.arg1) {
       case REQUEST_CODE_UNARRIVED_REASON_LIST:
       	unArrivedReasonRequest(message);
           break;
       case REQUEST_CODE_CHECK_IN_STATE_DETAIL:
       	checkInStateDetailRequest(message);
       	break;
       case REQUEST_CODE_UPDATE_CHECK_IN_STATE:
       	updateCheckInStateRequest(message);
       	break;
       default:
           break;
       }
   } 
   
   private void checkInStateDetailRequest(Message message) {
   	 
       // A nonzero arg2 marks a failed request, and obj then holds the message text to show
       // instead of an entity.
       if (message.arg2 != 0) {
           Toast.makeText(this, (String) message.obj, Toast.LENGTH_SHORT).show();
       } else {
           try {
               UnArrivedReasonCheckEntity obj = (UnArrivedReasonCheckEntity) message.obj;
               if(obj == null){
               	return;
               }
               mCheckInState = obj.getCheckinState();
               // State 3 shows the saved answer read-only: it hides the confirm area and the row
               // arrows, turns off clicks on both rows, and fills in the saved explanation.
               if(obj.getCheckinState()== 3){
	               	 mReasonConfirmLayoutRl.setVisibility(View.GONE);
	                  mRightReasonExplainIv.setVisibility(View.INVISIBLE);
	                  mRightReasonIv.setVisibility(View.INVISIBLE);
	                  mConfirmTv.setBackgroundResource(R.drawable.discuss_close_btn_bg);
	                  mConfirmTv.setTextColor(getResources().getColor(R.color.blue_1B9EFC));
	                  mConfirmTv.setClickable(true);
	                  mReasonRl.setClickable(false);
	                  mReasonExplainRl.setClickable(false);
	                  mReasonExplainTv.setText(obj.getUnarrivedReasonDetail());
	                  mSavedReasonId = obj.getUnarrivedReasonId();
	                  // Looks up the saved id in the reason list to show its name; if the list has
	                  // not arrived yet the loop finds nothing, and unArrivedReasonRequest fills
	                  // in the name later.
	                  for(UnArrivedReasonEntity i :UnArrivedReasonList){
	                  	if(i.getId().equals(obj.getUnarrivedReasonId())){
	                  		mReasonTv.setText(i.getName());
	                  	}
	                  }
               }else{
               	// Any state other than 3 shows the confirm area and makes both rows clickable, so
               	// the user can pick a reason and write an explanation.
               	mReasonConfirmLayoutRl.setVisibility(View.VISIBLE);
                   mReasonRl.setClickable(true);
                   mReasonExplainRl.setClickable(true);
               }
           } catch (Exception e) {
               e.printStackTrace();
           }
       }
   }
   private void unArrivedReasonRequest(Message message) {  
       if (message.arg2 != 0) {
           Toast.makeText(this, (String) message.obj, Toast.LENGTH_SHORT).show();
       } else {
           try {
               if(message.obj == null){
               	return;
               }
               // Replaces the initial empty list, so later taps on the reason row open the picker.
               UnArrivedReasonList = (List<UnArrivedReasonEntity>)message.obj;
               // If the check-in detail reply came first, show the saved reason name now.
               if(mSavedReasonId != null){
               	for(UnArrivedReasonEntity i :UnArrivedReasonList){
               		if(i.getId().equals(mSavedReasonId)){
               			mReasonTv.setText(i.getName());
               		}
               	}
               }
           } catch (Exception e) {
               e.printStackTrace();
           }
       }
   }
   private void updateCheckInStateRequest(Message message) {  
       if (message.arg2 != 0) {
           Toast.makeText(this, (String) message.obj, Toast.LENGTH_SHORT).show();
       } else {
           try {
               // On success the screen shows a toast and closes; nothing on it is refreshed.
               Toast.makeText(this, "提交成功", Toast.LENGTH_SHORT).show();
               finish();
           } catch (Exception e) {
               e.printStackTrace();
           }
       }
   }
   
   /**
    * 功能描述：点击事件
    * 
    * @param v
    */
   @Override
   @OnClick({R.id.rl_do_not_get_to_school_reason_father, R.id.iv_do_not_get_to_school_reason_explain_right,
   	 R.id.tv_do_not_get_to_school_confirm, R.id.rl_do_not_get_to_school_reason_explain_layout})
   public void onClick(View v) {
       super.onClick(v);
      switch(v.getId()){
         case R.id.rl_do_not_get_to_school_reason_explain_layout:
         	DoNotGetToSchoolReasonExplainOnClick();
         break;
         case R.id.rl_do_not_get_to_school_reason_father:
         	// Checked here and again in the picker method, so an empty list never opens an empty
         	// wheel.
         	if(UnArrivedReasonList==null||UnArrivedReasonList.isEmpty()){
         		Toast.makeText(this, "没有原因", Toast.LENGTH_SHORT).show();
         		return;
         	}
         	DoNotGetToSchoolReasonOnClick(UnArrivedReasonList);
         	break;
         case R.id.tv_do_not_get_to_school_confirm:
         	DoNotGetToSchoolReasonConfirmOnClick();
      	 break;
      }
   }
   
   
	/**
	 * 功能描述：无法报到原因说明
	 * 
	 */
	private void DoNotGetToSchoolReasonOnClick(List<UnArrivedReasonEntity> list) {
		
		final WheelAdapter adapter = new WheelAdapter(this);
		final List<SingleModel> provinceList = new ArrayList<>();
		// Each reason becomes a SingleModel holding its id and its display name, in list order.
		for (UnArrivedReasonEntity unArrivedReasonEntity: list) {
		    SingleModel model = new SingleModel(unArrivedReasonEntity.getId(), unArrivedReasonEntity.getName());
			provinceList.add(model);
		}
		if(provinceList.isEmpty()){
			Toast.makeText(this, "没有原因", Toast.LENGTH_SHORT).show();
			return;
		}
		// The popup's buttons use the cancel and finish strings, and only a completed pick reaches
		// the listener.
		SingleWheelPopWin popWin = new SingleWheelPopWin<>(this, getResources().getString(R.string.organizer_common_cancel_btn), getResources().getString(R.string.login_finish), provinceList,
				adapter, new SingleWheelPopWin.OnCompletedListener() {
					@Override
					public void onCompleted(final int position, Object item) {
						SingleModel model = (SingleModel) item;
						String id = model.getId();
						String name = model.getName();
						// A non-null name updates the label and gives the confirm button its
						// active style.
						if(name != null){
							mConfirmTv.setBackgroundResource(R.drawable.discuss_close_btn_bg);
		                  mConfirmTv.setTextColor(getResources().getColor(R.color.blue_1B9EFC));
		                  mConfirmTv.setClickable(true);
							mReasonTv.setText(name);	
						}
						// A null id leaves the earlier selection in place.
						if(id != null){
							mSelectedId = id;
						}
					}
		});
		popWin.showPopWin(this);
	}	
	
	private void DoNotGetToSchoolReasonExplainOnClick(){
		Intent intent = new Intent(this, ReasonExplainActivity.class);
		// The current text is passed only when it is non-empty, so the explain screen opens blank
		// the first time.
		if(!StringUtil.isEmpty(mReasonExplainTv.getText().toString()))
		{
			intent.putExtra("reasonExplain",mReasonExplainTv.getText().toString());
		}
		// The code 256 must match the check in onActivityResult, or the returned explanation is
		// ignored.
		startActivityForResult(intent,256);//无法到校原因确认退出时的请求码
	}
	
	/**
	 * 无法按时到校提交按钮
	 * 
	 */
	private void DoNotGetToSchoolReasonConfirmOnClick(){
		// Because mSelectedId is set only by the picker, a reason must be picked on this screen
		// before anything is submitted.
		if(mSelectedId == null || "".equals(mSelectedId)){
			Toast.makeText(this, "请选择无法到校原因", Toast.LENGTH_SHORT).show();
			return;
		}
		String unarrivedReasonDetail = mReasonExplainTv.getText().toString();
		commitUnArrivedReason(mSelectedId,unarrivedReasonDetail);
	}
   
   private void initCreateView(){
   	
   } 
   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
       super.onActivityResult(requestCode, resultCode, data);
       // Only a RESULT_OK reply to request 256 is handled, so cancelling the explain screen leaves
       // the current text unchanged.
       if (requestCode == 256 && resultCode == Activity.RESULT_OK) {
           try {
               if (data.getStringExtra("explain") != null) {
               	String exNum = data.getStringExtra("explain");
               	// An empty result also keeps the previous explanation text.
               	if(!StringUtil.isEmpty(exNum)){
               		mReasonExplainTv.setText(exNum);
               	}
               }
           } catch (Exception e) {
               e.printStackTrace();
           }
       }
   }

  

}
