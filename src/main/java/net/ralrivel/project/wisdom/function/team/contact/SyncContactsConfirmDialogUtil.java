/*
 * Decides whether to ask the current user about adding friends from phone contacts, based on the
 * last answer stored in a SharedPreferences file named after that user's id. The constructor reads
 * the synced flag, the answer flag and the answer date once. needPopupConfirmDialog works only
 * from those cached fields. recordPopupConfirmInfo writes new values to storage without updating
 * the fields, so only a new instance sees them.
 */
package net.ralrivel.project.wisdom.function.team.contact;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import net.ralrivel.project.wisdom.global.UserManager;

/**
 * 是否从通讯录中加好友弹窗工具.
 */
public class SyncContactsConfirmDialogUtil
{
	/**
	 * Recording YESNOW also marks contacts as synchronized; the other flags clear that mark.
	 */
	public final static String CONFIRM_FLAG_YESNOW = "yesnow";
	public final static String CONFIRM_FLAG_NOTNOW = "notnow";
	public final static String CONFIRM_FLAG_7DAYS  = "7days";
	public final static String CONFIRM_FLAG_NEVER  = "never";
	
	private Context context;
	
	private SharedPreferences syncContactsConfirmDialogSP;
	private SharedPreferences.Editor editor;
	
	private String uid;
	
	private final String spPrefix = "syncContactsConfirmDialog_";
	private String spKey;
	
	private boolean haveSynchronizedContact;
	private String answerFlag;
	private Date lastAnswerDate = null;
	
	/**
	 * Answers are stored at day precision, so an answer reads back as midnight of its day.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	
	private final String HAVE_SYNCHRONIZED_CONTACT = "have_synchronized_contact";
	private final String ANSWER_FLAG = "answer_flag";
	private final String LAST_ANSWER_DATE = "last_answer_date";

	public boolean isHaveSynchronizedContact() {
		return haveSynchronizedContact;
	}
	
	public SyncContactsConfirmDialogUtil(Context context) {
		super();
		this.context = context;
		this.uid=UserManager.getInstance().getCurrentUser().getUserId();
		spKey=spPrefix+uid;
		// One preferences file per user id keeps each account's answer separate.
		syncContactsConfirmDialogSP = context.getSharedPreferences(spKey, Context.MODE_PRIVATE);
		editor = syncContactsConfirmDialogSP.edit();
		
		haveSynchronizedContact=syncContactsConfirmDialogSP.getBoolean(HAVE_SYNCHRONIZED_CONTACT, false);
		answerFlag=syncContactsConfirmDialogSP.getString(ANSWER_FLAG, "");
		try {
			// A missing date leaves lastAnswerDate null; an unparseable one prints the error and
			// also leaves it null.
			lastAnswerDate= (syncContactsConfirmDialogSP.getString(LAST_ANSWER_DATE, "").equals("")?null:
				sdf.parse(syncContactsConfirmDialogSP.getString(LAST_ANSWER_DATE, "")));
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}
	
	/**
	 * 是否需要弹出此对话框.
	 */
	public boolean needPopupConfirmDialog() {
		if(haveSynchronizedContact==true) {
			return false;
		}
		
		if(answerFlag.equals(CONFIRM_FLAG_NOTNOW)) {
			// NOTNOW asks again from the next calendar day: an answer on day D gives a difference
			// of 1 at midnight of D+1.
			return pastDaysFromNow(lastAnswerDate)>=1?true:false;
		}else if(answerFlag.equals(CONFIRM_FLAG_7DAYS)) {
			// 7DAYS needs more than 7 whole days, so an answer given on the 1st shows the dialog
			// again from the 9th, when the difference is 8.
			return pastDaysFromNow(lastAnswerDate)>7?true:false;
		}else if(answerFlag.equals(CONFIRM_FLAG_NEVER)||answerFlag.equals(CONFIRM_FLAG_YESNOW)) {
			return false;
		}
		
		// Any other flag reaches here, including the empty default on first use, so a user with no
		// stored answer is asked.
		return true;
	}
	
	/**
	 * 返回指定日期到今天过去的天数，返回值取整数,范围为[0,+∞].
	 */
	private long pastDaysFromNow(Date oldTime) {
		Calendar todayTime=Calendar.getInstance();
		// Milliseconds are not cleared, but integer division still truncates the difference to
		// whole days.
		todayTime.set(Calendar.HOUR_OF_DAY, 0); 
		todayTime.set(Calendar.MINUTE, 0); 
		todayTime.set(Calendar.SECOND, 0);
		long diff=(todayTime.getTimeInMillis()-oldTime.getTime())/(1000*60*60*24);
		return diff;
	}
	
	/**
	 * 记录用户的选择.
	 */
	public void recordPopupConfirmInfo(String flag,Date settingDate) {
		// Every flag other than YESNOW writes false, so a later NOTNOW after YESNOW makes the
		// dialog eligible again.
		editor.putBoolean(HAVE_SYNCHRONIZED_CONTACT, flag.equals(CONFIRM_FLAG_YESNOW));
		editor.putString(ANSWER_FLAG, flag);
		editor.putString(LAST_ANSWER_DATE, sdf.format(settingDate));
		// commit writes to storage synchronously on the calling thread.
		editor.commit();
	}
}
