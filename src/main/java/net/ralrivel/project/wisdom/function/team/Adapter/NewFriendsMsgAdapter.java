/*
 * Shows friend and group invitation or application messages as list rows and lets the user accept
 * one, delete a row or open its detail screen. getView binds each row from the message's group id,
 * reason and status. For pending statuses it attaches a listener that calls acceptInvitation.
 * acceptInvitation calls the chat SDK on a background thread, marks the message AGREED, writes
 * that status to the DAO and then updates the button on the UI thread. Row and delete clicks go to
 * onClick, which reads the row position from the view's tag. The field msg is shared by all of
 * these and holds whichever message was bound or clicked last.
 */
package net.ralrivel.project.wisdom.function.team.Adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chatuidemo.db.InviteMessgeDao;
import com.easemob.chatuidemo.domain.InviteMessage;
import com.easemob.chatuidemo.domain.InviteMessage.InviteMesageStatus;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import java.util.List;
import java.util.UUID;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.corelib.widget.swipe.SwipeLayout;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.function.chat.ChatActivity;
import net.ralrivel.project.wisdom.function.chat.NewFriendsMsgDetailActivity;
import net.ralrivel.project.wisdom.global.AppContext;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.utils.PreferenceService;
import net.ralrivel.project.wisdom.utils.UserUtils;

/**
 * Application and notification list adaptor
 * 
 */
public class NewFriendsMsgAdapter extends ArrayAdapter<InviteMessage> implements View.OnClickListener {

	/**
	 * acceptInvitation casts this to Activity for runOnUiThread and setResult, so accepting needs
	 * an Activity context.
	 */
	private Context mContext;

	private InviteMessgeDao mInviteMessgeDao;

	/**
	 * Reloaded from the DAO on every row or delete click in onClick, independent of the adapter's
	 * own item list.
	 */
	private List<InviteMessage> mMessageList;
	private int mPosition;
	private InviteMessage mCurrentMessage;// Object of the currently selected item

	private AdapterView.OnItemClickListener mOnItemClickListener;

	/**
	 * Overwritten by every getView call and every accept click, so it only refers to the most
	 * recent row touched.
	 */
	private InviteMessage msg;
	private InviteMessgeDao messgeDao;
	private PreferenceService mPreference;

	private FrameLayout mContentParent;

	/**
	 * The resource id goes to ArrayAdapter, but getView inflates row_invite_msg itself, so the id
	 * does not shape the rows.
	 */
	public NewFriendsMsgAdapter(Context context, int textViewResourceId, List<InviteMessage> objects, OnDataChangedListener listener) {
		super(context, textViewResourceId, objects);
		mContext = context;
		messgeDao = new InviteMessgeDao(context);

		this.onDataChangedListener = listener;
	}

	private OnDataChangedListener onDataChangedListener;

	/**
	 * Callback taking a row position; the instance is supplied through the constructor.
	 */
	public interface OnDataChangedListener {
		void onChanged(int position);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		try {
			if (convertView != null) {
				holder = (ViewHolder) convertView.getTag();
			} else {
				holder = new ViewHolder();

				convertView = View.inflate(mContext, R.layout.row_invite_msg, null);

				holder.item = (RelativeLayout) convertView.findViewById(R.id.new_friend_list_item_rel);
				holder.avator = (ImageView) convertView.findViewById(R.id.avatar);
				holder.reason = (TextView) convertView.findViewById(R.id.message);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.status = (Button) convertView.findViewById(R.id.user_state);
				holder.arrow = (ImageView) convertView.findViewById(R.id.new_friend_arrow_img);
				holder.delete = (LinearLayout) convertView.findViewById(R.id.new_friend_list_item_delete);

				convertView.setTag(holder);
			}
			// Tags and listeners are reset on every bind because a recycled view may have shown
			// another position, and both onClick and the accept listener take the position from
			// these tags.
			holder.item.setOnClickListener(this);
			holder.item.setTag(position);
			holder.delete.setOnClickListener(this);
			holder.delete.setTag(position);
			holder.status.setTag(position);
			final String Has_agreed_to_your_friend_request = mContext.getResources().getString(
					R.string.Has_agreed_to_your_friend_request);
			final String agree = mContext.getResources().getString(R.string.agree);
			final String refuse = mContext.getResources().getString(R.string.refuse);
			final String Request_to_add_you_as_a_friend = mContext.getResources().getString(R.string.Request_to_add_you_as_a_friend);
			final String Apply_to_the_group_of = mContext.getResources().getString(R.string.Apply_to_the_group_of);
			final String Has_agreed_to = mContext.getResources().getString(R.string.Has_agreed_to);
			final String Has_refused_to = mContext.getResources().getString(R.string.Has_refused_to);
			final String invite_join_group = mContext.getResources().getString(R.string.invite_join_group);
			msg = getItem(position);
			if (msg != null) {

				// A group entry whose reason is "welcome" gets the invitation text plus group
				// name, and any other group entry gets a fixed application literal plus group
				// name; the status branches below may overwrite this text.
				if (msg.getGroupId() != null) { // Group invitation/application entry
					if (msg.getReason().equals("welcome")) {
						holder.reason.setText(invite_join_group + msg.getGroupName());
					} else {
						holder.reason.setText("申请加入 " + msg.getGroupName() + " 群");
					}
				} else { // Friend invitation or application
					// An empty friend reason falls back to the standard friend-request text.
					if (msg.getReason().equals("")) {
						holder.reason.setText(Request_to_add_you_as_a_friend);
					} else {
						holder.reason.setText(msg.getReason());
					}
				}
				Log.e("ACE", "msg.getStatus()===" + msg.getStatus());
				Log.e("ACE", "msg.getGroupName()===" + msg.getGroupName());
				Log.e("ACE", "msg.getGroupInviter()===" + msg.getGroupInviter());
				Log.e("ACE", "msg.getGroupId()===" + msg.getGroupId());
				Log.e("ACE", "msg.getReason()===" + msg.getReason());
				holder.name.setText(UserManager.getInstance().getShowName(msg));

				// This status chain runs after the reason text was set and can replace it; for
				// example, BEAGREED always shows the agreed text whatever the reason was. Final
				// statuses show a disabled button with no background.
				if (msg.getStatus() == InviteMesageStatus.BEAGREED) {
					holder.reason.setText(Has_agreed_to_your_friend_request);
					holder.status.setVisibility(View.VISIBLE);
					holder.status.setEnabled(false);
					holder.status.setText(Has_agreed_to);
					holder.status.setTextColor(mContext.getResources().getColor(android.R.color.black));
					holder.status.setBackgroundDrawable(null);
				} else if (msg.getStatus() == InviteMesageStatus.BEREFUSED) {
					holder.reason.setText("已拒绝你的好友请求");
					holder.status.setVisibility(View.GONE);
				} else if (msg.getStatus() == InviteMesageStatus.BEINVITEED || msg.getStatus() == InviteMesageStatus.BEAPPLYED || msg.getStatus() == InviteMesageStatus.GROUPINVITATION) {
					holder.status.setVisibility(View.VISIBLE);
					holder.arrow.setVisibility(View.GONE);
					
					holder.status.setEnabled(true);
					holder.status.setTextColor(mContext.getResources().getColor(android.R.color.white));
					holder.status.setText(agree);
					
					if (msg.getStatus() == InviteMesageStatus.BEINVITEED) {
						if(StringUtil.isEmpty(msg.getReason())){
							holder.reason.setText(Request_to_add_you_as_a_friend);
						}
					} else if (msg.getStatus() == InviteMesageStatus.BEAPPLYED) { // Application of someone else to the group
						if(TextUtils.isEmpty(msg.getReason())){
							holder.reason.setText(Apply_to_the_group_of + msg.getGroupName());
						} 
					} else if (msg.getStatus() == InviteMesageStatus.GROUPINVITATION) {// User invites me to join the group
						if (msg.getReason().equals("welcome")||TextUtils.isEmpty(msg.getReason())) {
							holder.reason.setText(invite_join_group + msg.getGroupName());
						}
					} 
					// A final copy is needed so the anonymous listener can reach this row's views.
					final ViewHolder holder1 = holder;
					holder.status.setOnClickListener(new View.OnClickListener() {

						public void onClick(View v) {
							// Accept application/invitation
							int position = (Integer) v.getTag();
							msg = getItem(position);
							Log.e("ACE", "BBBBBBBBBBBBBBBBBBBB");
							// acceptInvitation finishes asynchronously, but the button is disabled
							// and restyled here at once; only its failure path enables the button
							// again.
							acceptInvitation(holder1.status, msg);
							holder1.arrow.setVisibility(View.VISIBLE);
							holder1.status.setBackgroundDrawable(null);
							holder1.status.setEnabled(false);
							holder1.status.setText(agree);
							holder1.status.setTextColor(mContext.getResources().getColor(android.R.color.black));
						}

					});
				} else if (msg.getStatus() == InviteMesageStatus.AGREED) {
					holder.status.setVisibility(View.VISIBLE);
					holder.status.setEnabled(false);
					holder.status.setText(Has_agreed_to);
					holder.status.setTextColor(mContext.getResources().getColor(android.R.color.black));
					holder.status.setBackgroundDrawable(null);
				} else if (msg.getStatus() == InviteMesageStatus.REFUSED) {
					holder.status.setVisibility(View.VISIBLE);
					holder.status.setEnabled(false);
					holder.status.setText(Has_refused_to);
					holder.status.setTextColor(mContext.getResources().getColor(android.R.color.black));
					holder.status.setBackgroundDrawable(null);
				}
				// The avatar thumbnail is loaded for every status, including ones no branch above
				// handles.
				UserUtils.setUserAvatar(getContext(), holder.avator, AppContext.getInstance().getThumbPath(msg.getAvatar()));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	/**
	 * accept invitation
	 * 
	 * @param button
	 * @param msg
	 */
	private void acceptInvitation(final Button button, final InviteMessage msg) {
		// The dialog cannot be dismissed by touching outside it, so it stays up until the
		// background thread finishes.
		final ProgressDialog pd = new ProgressDialog(mContext);
		final String Are_agree_with = mContext.getResources().getString(R.string.Are_agree_with);
		final String Has_agreed_to = mContext.getResources().getString(R.string.Has_agreed_to);
		final String Agree_with_failure = mContext.getResources().getString(R.string.Agree_with_failure);
		pd.setMessage(Are_agree_with);
		pd.setCanceledOnTouchOutside(false);
		pd.show();

		new Thread(new Runnable() {
			public void run() {
				try {
					// The SDK call depends on the status. BEINVITEED accepts the sender as a
					// contact. BEAPPLYED approves the sender's application to the group.
					// GROUPINVITATION joins the group and saves a local received text message from
					// the inviter. Any other status makes no SDK call but is still marked agreed
					// below.
					if (msg.getStatus() == InviteMesageStatus.BEINVITEED) {// User invites me to
						EMClient.getInstance().contactManager().acceptInvitation(msg.getFrom());
					} else if (msg.getStatus() == InviteMesageStatus.BEAPPLYED) { // Someone else applies to join the group
						EMClient.getInstance().groupManager().acceptApplication(msg.getFrom(), msg.getGroupId());
					} else if (msg.getStatus() == InviteMesageStatus.GROUPINVITATION) { // User invites me to join the group
						EMClient.getInstance().groupManager().acceptInvitation(msg.getGroupId(), msg.getGroupInviter());
						String Invite_you_to_join_a_group_chat = mContext.getResources().getString(R.string.Invite_you_to_join_a_group_chat);
						EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
						message.setChatType(EMMessage.ChatType.GroupChat);
						message.setFrom(msg.getGroupInviter());
						message.setTo(msg.getGroupId());
						// A random UUID gives the locally created message an id that will not
						// match existing ones.
						message.setMsgId(UUID.randomUUID().toString());
						EMTextMessageBody body = new EMTextMessageBody(UserManager.getInstance().getShowName((msg)) + " " + Invite_you_to_join_a_group_chat);
						// Save invitation message
						message.addBody(body);
						EMClient.getInstance().chatManager().saveMessage(message);
					}
					// Mark as agreed
					msg.setStatus(InviteMesageStatus.AGREED);
					msg.setReason("对方同意您的好友申请，和他（她）成为好友");
					// Persist the new status
					ContentValues values = new ContentValues();
					// Only the status column is written, stored as the enum ordinal, so reordering
					// InviteMesageStatus would change how stored rows read back; the new reason is
					// not written.
					values.put("status", msg.getStatus().ordinal());
					messgeDao = new InviteMessgeDao(getContext());
					messgeDao.updateMessage(msg.getId(), values);

					((Activity) mContext).runOnUiThread(new Runnable() {
						public void run() {
							pd.dismiss();
							button.setBackgroundDrawable(null);
							button.setEnabled(false);
							button.setText(Has_agreed_to);
							((Activity) mContext).setResult(1);
						}
					});
				} catch (final Exception e) {
					((Activity) mContext).runOnUiThread(new Runnable() {
						public void run() {
							pd.dismiss();
							button.setEnabled(true);
							Toast.makeText(mContext, Agree_with_failure + e.getMessage(), 0).show();
						}
					});
				}
			}
		}).start();
	}

	/**
	 * The listener is called after a row is deleted, with a null parent, the delete view, the
	 * position and id 0.
	 */
	public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
		mOnItemClickListener = onItemClickListener;
	}

	/**
	 * Opens a chat with the sender of the message
	 */
	private void startChatActivity(InviteMessage message) {
		Intent intent = new Intent(mContext, ChatActivity.class);
		intent.putExtra("userId", message.getFrom());
		intent.putExtra("showName", UserManager.getInstance().getShowName(message));
		mContext.startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		// Both the row and the delete view carry the position that getView last set in their tags.
		int position = (Integer) v.getTag();
		if (v.getId() == R.id.new_friend_list_item_delete) {
			mPosition = position;
			InviteMessgeDao inviteMessgeDao = new InviteMessgeDao(mContext);
			// The DAO list is reloaded and its entry at the same position is the one deleted by
			// sender id, then the adapter removes its own item at that position.
			mMessageList = inviteMessgeDao.getMessagesList();
			InviteMessage messge = mMessageList.get(mPosition);
			inviteMessgeDao.deleteMessage(messge.getFrom());
			remove(getItem(mPosition));

			if (mOnItemClickListener != null) {
				mOnItemClickListener.onItemClick(null, v, position, 0);
			}

			// Redraws the list after the item was removed.
			notifyDataSetChanged();
		} else if (v.getId() == R.id.new_friend_list_item_rel) {
			// The stored message at this position is passed as the "message" extra to the detail
			// screen.
			mInviteMessgeDao = new InviteMessgeDao(mContext);
			mMessageList = mInviteMessgeDao.getMessagesList();
			mCurrentMessage = mMessageList.get(position);
			Intent intent = new Intent(mContext, NewFriendsMsgDetailActivity.class);
			intent.putExtra("message", mCurrentMessage);
			mContext.startActivity(intent);
		}
	}

	/**
	 * Caches one row's views in the row's tag, so finding them is done once per inflated view.
	 */
	private static class ViewHolder {
		RelativeLayout item;
		ImageView avator;
		TextView name;
		TextView reason;
		Button status;
		ImageView arrow;
		LinearLayout delete;

		SwipeLayout swipeLayout;
	}
	
}
