/*
 * Shows the new-message reminder settings as six selectable image toggles and stores each toggle's
 * state in preferences as a boolean. The key is the ToggleButtonTypeEnum ext string followed by
 * the current user's id, so each user has separate settings, and a missing key reads as true.
 * onClick flips the tapped toggle, saves it, then keeps the master reminder toggle consistent. The
 * master turns all five other toggles on or off with it. Selecting any of the personal, party,
 * notice or system toggles turns it on, and clearing the last of those four turns it off.
 */
package net.ralrivel.project.wisdom.function.set;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.dictionary.ToggleButtonTypeEnum;
import net.ralrivel.project.wisdom.global.AppContext;
import net.ralrivel.project.wisdom.utils.PreferenceService;

/**
 * 消息提醒
 */
public class SetMessageActivity extends SubFragmentActivity implements View.OnClickListener
{

    /**
     * 新消息提醒总控件
     **/
    private ImageView mNewMessageRemind;
    /** 是否接受新消息提醒 **/
    private int mNewMessageState;
    /** 是否展示新消息 **/
    private ImageView mDigest;
    /** 个人消息 **/
    private ImageView mPrivacyOnline;

    /** 沟通消息 **/
    private ImageView mPartyOnline;
    /** 公告消息 **/
    private ImageView mNotice;
    /** 系统消息 **/
    private ImageView mSystem;

    private boolean isSelect = true;

    private AppContext             mAppContext;
    /**
     * Preference store fetched in onCreate before iniaView runs; every read in iniaView and every
     * save in onClick goes through it, so it must be set before either is called.
     */
    private PreferenceService      mPreference;
    /**
     * Label beside the notice toggle; iniaView fills its text, not the layout.
     */
    private TextView mNoticeTv;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_new_message_warning);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
        setHeaderTitle(R.string.new_information_warning);
        mAppContext = AppContext.getInstance();
        mPreference = mAppContext.getPreference();
        iniaView();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    /**
     * 初始化各开关控件及其保存的选中状态
     */
    private void iniaView()
    {
        // 新消息提醒
        mNewMessageRemind = (ImageView)findViewById(R.id.togglebt_newmessage_warning);
        mNewMessageRemind.setOnClickListener(this);
        // Example: ReceiveAlert's ext string plus a user id gives that user's master setting, and
        // the default true means a user who never changed it sees it selected. From here on, the
        // ImageView's selected flag holds the live state that onClick reads and flips.
        boolean mIsReceiveAlert = mPreference.getBoolean(ToggleButtonTypeEnum.ReceiveAlert.getExt()
                + userManager.getCurrentUser().getUserId(), true);
        mNewMessageRemind.setSelected(mIsReceiveAlert);
      //是否显示新消息
        mDigest = (ImageView)findViewById(R.id.togglebt_show_newmessage);
        mDigest.setOnClickListener(this);
        boolean mIsShowNewMessage = mPreference.getBoolean(ToggleButtonTypeEnum.ShowNewMessage.getExt()
                + userManager.getCurrentUser().getUserId(), true);
        mDigest.setSelected(mIsShowNewMessage);
      //系统公告消息
        mNotice = (ImageView)findViewById(R.id.togglebt_notice_message);
        mNotice.setOnClickListener(this);
        mNoticeTv = (TextView)findViewById(R.id.togglebt_notice_message_tv);
		// The label wording comes from set_message formatted with the notice alias, so it follows
		// whatever alias appContext reports.
		mNoticeTv.setText(appContext.getNoticeString(R.string.set_message,appContext.getNoticeAlias()));
        boolean mIsReceiveNotice = mPreference.getBoolean(ToggleButtonTypeEnum.NoticeMessage.getExt()
                + userManager.getCurrentUser().getUserId(), true);
        mNotice.setSelected(mIsReceiveNotice);
      //个人消息
        mPrivacyOnline = (ImageView)findViewById(R.id.toggle_private_online);
        mPrivacyOnline.setOnClickListener(this);
        boolean mIsPrivacyOnline = mPreference.getBoolean(ToggleButtonTypeEnum.PrivacyMessage.getExt()
                + userManager.getCurrentUser().getUserId(), true);
        mPrivacyOnline.setSelected(mIsPrivacyOnline);
       //沟通消息
        mPartyOnline = (ImageView)findViewById(R.id.togglebt_party_online);
        mPartyOnline.setOnClickListener(this);
        boolean mIsPartyOnline = mPreference.getBoolean(ToggleButtonTypeEnum.PartyMessage.getExt()
                + userManager.getCurrentUser().getUserId(), true);
        mPartyOnline.setSelected(mIsPartyOnline);
       //系统消息
        mSystem = (ImageView)findViewById(R.id.togglebt_system_message);
        mSystem.setOnClickListener(this);
        
        boolean mIsSystemOnline = mPreference.getBoolean(ToggleButtonTypeEnum.SystemMessage.getExt()
                + userManager.getCurrentUser().getUserId(), true);
        
        mSystem.setSelected(mIsSystemOnline);
    }

    @Override
    public void onClick(View v)
    {
        // The base class handles every click first; the switch then acts only on the six toggle
        // ids and ignores any other id.
        super.onClick(v);
        switch (v.getId())
        {
            case R.id.toggle_private_online:
                // The view's new selected flag is the value saved below, so the view and its
                // stored key stay in step.
                mPrivacyOnline.setSelected(!mPrivacyOnline.isSelected());
                if (mPrivacyOnline.isSelected())
                {
                    // Turning a category on also forces the master on and saves that, so the
                    // master is never shown off while a category is on.
                    mNewMessageRemind.setSelected(true);
                    mPreference.save(ToggleButtonTypeEnum.ReceiveAlert.getExt()
                            + userManager.getCurrentUser().getUserId(), true);
                    mPreference.save(ToggleButtonTypeEnum.PrivacyMessage.getExt()
                            + userManager.getCurrentUser().getUserId(), true);
                }
                else
                {
                    mPreference.save(ToggleButtonTypeEnum.PrivacyMessage.getExt()
                            + userManager.getCurrentUser().getUserId(), false);
                }
                // 如果个人消息，沟通消息，公告消息和系统消息都没有选中，改变新消息提醒为未选状态
                if (!mNotice.isSelected() && !mPrivacyOnline.isSelected() && !mPartyOnline.isSelected()&&!mSystem.isSelected())
                {
                    // Only the four category toggles are tested; show-new-message is ignored.
                    // Example: with only personal selected, tapping personal clears it, all four
                    // now read unselected, so the master is cleared and saved false.
                    mNewMessageRemind.setSelected(false);
                    mPreference.save(ToggleButtonTypeEnum.ReceiveAlert.getExt()
                            + userManager.getCurrentUser().getUserId(), false);
                }

                break;
            case R.id.togglebt_newmessage_warning:
                // Each tap inverts the master and stores the new value. The cascade below then
                // overwrites all five other toggles and their keys with that same value, so any
                // earlier mix of choices is replaced. Example: master on with only system on; one
                // tap clears everything, a second tap selects all five.
                mNewMessageRemind.setSelected(!mNewMessageRemind.isSelected());
                if (mNewMessageRemind.isSelected())
                {
                    mPreference.save(ToggleButtonTypeEnum.ReceiveAlert.getExt()
                            + userManager.getCurrentUser().getUserId(), true);
                }
                else
                {
                    mPreference.save(ToggleButtonTypeEnum.ReceiveAlert.getExt()
                            + userManager.getCurrentUser().getUserId(), false);
                }
                // 如果新消息提醒没有选中，改变展示消息，公告消息，个人消息，沟通消息，系统消息为未选中状态
                if (!mNewMessageRemind.isSelected())
                {
                    // Clearing the master writes false to all five keys, show-new-message
                    // included, though show-new-message never affects the master in the other
                    // direction.
                    mDigest.setSelected(false);
                    mPreference.save(ToggleButtonTypeEnum.ShowNewMessage.getExt()
                            + userManager.getCurrentUser().getUserId(), false);
                    mNotice.setSelected(false);
                    mPreference.save(ToggleButtonTypeEnum.NoticeMessage.getExt()
                            + userManager.getCurrentUser().getUserId(), false);
                    mPrivacyOnline.setSelected(false);
                    mPreference.save(ToggleButtonTypeEnum.PrivacyMessage.getExt()
                            + userManager.getCurrentUser().getUserId(), false);
                    mPartyOnline.setSelected(false);
                    mPreference.save(ToggleButtonTypeEnum.PartyMessage.getExt()
                            + userManager.getCurrentUser().getUserId(), false);
                    mSystem.setSelected(false);
                    mPreference.save(ToggleButtonTypeEnum.SystemMessage.getExt()
                            + userManager.getCurrentUser().getUserId(), false);
                }
                // 否则，上诉各个选项均选中
                else
                {
                    // Turning the master on also selects show-new-message, even if the user had
                    // cleared it earlier.
                    mDigest.setSelected(true);
                    mPreference.save(ToggleButtonTypeEnum.ShowNewMessage.getExt()
                            + userManager.getCurrentUser().getUserId(), true);
                    mNotice.setSelected(true);
                    mPreference.save(ToggleButtonTypeEnum.NoticeMessage.getExt()
                            + userManager.getCurrentUser().getUserId(), true);
                    mPrivacyOnline.setSelected(true);
                    mPreference.save(ToggleButtonTypeEnum.PrivacyMessage.getExt()
                            + userManager.getCurrentUser().getUserId(), true);
                    mPartyOnline.setSelected(true);
                    mPreference.save(ToggleButtonTypeEnum.PartyMessage.getExt()
                            + userManager.getCurrentUser().getUserId(), true);
                    mSystem.setSelected(true);
                    mPreference.save(ToggleButtonTypeEnum.SystemMessage.getExt()
                            + userManager.getCurrentUser().getUserId(), true);
                }
                break;

            case R.id.togglebt_show_newmessage:
                // Show-new-message is saved on its own and never changes the master or the
                // categories; only the master's cascade changes it from elsewhere.
                mDigest.setSelected(!mDigest.isSelected());
                if (mDigest.isSelected())
                {
                    mPreference.save(ToggleButtonTypeEnum.ShowNewMessage.getExt()
                            + userManager.getCurrentUser().getUserId(), true);

                }
                else
                {
                    mPreference.save(ToggleButtonTypeEnum.ShowNewMessage.getExt()
                            + userManager.getCurrentUser().getUserId(), false);

                }

                break;

            case R.id.togglebt_party_online:

                // Same linkage as the personal toggle: selecting turns the master on, and clearing
                // the last of the four categories turns it off.
                mPartyOnline.setSelected(!mPartyOnline.isSelected());

                if (mPartyOnline.isSelected())
                {
                    mNewMessageRemind.setSelected(true);
                    mPreference.save(ToggleButtonTypeEnum.ReceiveAlert.getExt()
                            + userManager.getCurrentUser().getUserId(), true);
                    mPreference.save(ToggleButtonTypeEnum.PartyMessage.getExt()
                            + userManager.getCurrentUser().getUserId(), true);
                }
                else
                {
                    mPreference.save(ToggleButtonTypeEnum.PartyMessage.getExt()
                            + userManager.getCurrentUser().getUserId(), false);
                }
                // 如果个人消息，沟通消息，公告消息和系统消息都没有选中，改变新消息提醒为未选状态
                if (!mNotice.isSelected() && !mPrivacyOnline.isSelected() && !mPartyOnline.isSelected()&&!mSystem.isSelected())
                {
                    mNewMessageRemind.setSelected(false);
                    mPreference.save(ToggleButtonTypeEnum.ReceiveAlert.getExt()
                            + userManager.getCurrentUser().getUserId(), false);
                }

                break;
                
          //系统消息。联动效果同沟通消息
            case R.id.togglebt_system_message:
                mSystem.setSelected(!mSystem.isSelected());
                if (mSystem.isSelected())
                {
                    mNewMessageRemind.setSelected(true);
                    mPreference.save(ToggleButtonTypeEnum.ReceiveAlert.getExt()
                            + userManager.getCurrentUser().getUserId(), true);
                    mPreference.save(ToggleButtonTypeEnum.SystemMessage.getExt()
                            + userManager.getCurrentUser().getUserId(), true);
                }
                else 
                {
                    mPreference.save(ToggleButtonTypeEnum.SystemMessage.getExt()
                            + userManager.getCurrentUser().getUserId(), false);
                }
                // The test reads the views rather than the stored keys, so it sees the change made
                // just above; when this tap turned system on, the test fails and the master stays
                // on.
                if (!mNotice.isSelected() && !mPrivacyOnline.isSelected() && !mPartyOnline.isSelected()&&!mSystem.isSelected())
                {
                    mNewMessageRemind.setSelected(false);
                    mPreference.save(ToggleButtonTypeEnum.ReceiveAlert.getExt()
                            + userManager.getCurrentUser().getUserId(), false);
                }
                
                break;

            case R.id.togglebt_notice_message:
                // The notice toggle follows the same rules as the other three categories; what
                // sets it apart is the label text set in iniaView.
                mNotice.setSelected(!mNotice.isSelected());
                if (mNotice.isSelected())
                {
                    mNewMessageRemind.setSelected(true);
                    mPreference.save(ToggleButtonTypeEnum.ReceiveAlert.getExt()
                            + userManager.getCurrentUser().getUserId(), true);
                    mPreference.save(ToggleButtonTypeEnum.NoticeMessage.getExt()
                            + userManager.getCurrentUser().getUserId(), true);
                }
                else
                {
                    mPreference.save(ToggleButtonTypeEnum.NoticeMessage.getExt()
                            + userManager.getCurrentUser().getUserId(), false);
                }
                if (!mNotice.isSelected() && !mPrivacyOnline.isSelected() && !mPartyOnline.isSelected()&&!mSystem.isSelected())
                {

                    mNewMessageRemind.setSelected(false);
                    mPreference.save(ToggleButtonTypeEnum.ReceiveAlert.getExt()
                            + userManager.getCurrentUser().getUserId(), false);
                }

                break;
        }
    }
}
