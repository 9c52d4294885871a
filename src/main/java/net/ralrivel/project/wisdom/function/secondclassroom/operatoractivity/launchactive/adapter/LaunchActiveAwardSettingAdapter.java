/*
 * ListView adapter for award levels. Each row shows a level name, its score per time and an
 * editable member count. The typed counts are kept in saveMap, keyed by row position and seeded in
 * the constructor from each entity's student number. Typing updates only saveMap, not the
 * entities, so callers read the counts through getMap; setMap swaps in another map and redraws.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.launchactive.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.LaunchActiveCertificateLeverEntity;

public class LaunchActiveAwardSettingAdapter extends BaseAdapter {
    private Context mContext;
    private List<LaunchActiveCertificateLeverEntity> mData;
    private HashMap<Integer, String> saveMap;

    public LaunchActiveAwardSettingAdapter(Context context, List<LaunchActiveCertificateLeverEntity> data) {
        this.mContext = context;
        this.mData = data;
        saveMap = new HashMap<>();
        // Requires a non-null data list. It creates keys 0 to size-1 as strings; for example, a
        // student number of 3 is stored as "3".
        for (int i = 0; i < data.size(); i++) {
            saveMap.put(i, data.get(i).getStudentNum()+"");
        }
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    public List<LaunchActiveCertificateLeverEntity> getData() {
        return mData;
    }

    /**
     * Returns the live map, so later typing shows up in a map already handed out.
     */
    public HashMap<Integer, String> getMap() {
        return saveMap;
    }

    /**
     * Rows are redrawn from the new map, and later typing writes into it.
     */
    public void setMap(HashMap<Integer, String> saveMap) {
        this.saveMap = saveMap;
        notifyDataSetChanged();
    }

    public List<LaunchActiveCertificateLeverEntity> getData(List<LaunchActiveCertificateLeverEntity> data) {
        return mData;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        AwardSettingViewHolder viewHolder;

        if (convertView == null) {
            viewHolder = new AwardSettingViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_launch_active_award_setting, parent, false);
            viewHolder.mAwardNameTv = (TextView) convertView.findViewById(R.id.tv_item_launch_active_award_first);
            viewHolder.mMemberNumEt = (EditText) convertView.findViewById(R.id.et_item_launch_active_award_setting);
            viewHolder.mScoreTv = (TextView) convertView.findViewById(R.id.tv_launch_active_award_setting_score);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (AwardSettingViewHolder) convertView.getTag();
        }

        viewHolder.mAwardNameTv.setText(mData.get(position).getCertificateLevelName());
        viewHolder.mScoreTv.setText(mData.get(position).getScore() + ".0分/次");
        viewHolder.mMemberNumEt.setTextColor(mContext.getResources().getColor(R.color.gray_666666));
        // The tag must be set before the setText below. The watcher from the previous bind is still
        // attached to a recycled view and reads this tag, so it writes back under this row's key.
        // A stored "0" therefore turns into "".
        viewHolder.mMemberNumEt.setTag(position);

        viewHolder.mMemberNumEt.clearFocus();
        if("0".equals(saveMap.get(position))) {
            viewHolder.mMemberNumEt.setText("");
        }else {
            viewHolder.mMemberNumEt.setText(saveMap.get(position));
        }
        final AwardSettingViewHolder holder = viewHolder;
        // Detaches the watcher from the previous bind before adding this one, so a recycled
        // EditText carries only one watcher from this adapter. Detaching happens after the setText
        // above, which is why the old watcher sees that text.
        if (holder.mTextWatcher != null) {
            holder.mMemberNumEt.removeTextChangedListener(holder.mTextWatcher);
        }
        holder.mTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads the position from the view's tag at the time of the edit, not from a
                // captured variable. Writes therefore go to the row the view shows now.
                int position1 = (int) holder.mMemberNumEt.getTag();
                // Stores the raw text unchecked, including "" and non-digits. Whatever reads
                // getMap has to handle those.
                saveMap.put(position1, s.toString());
            }
        };
        viewHolder.mMemberNumEt.addTextChangedListener(holder.mTextWatcher);
        // Moves the cursor to the end of the bound text.
        Editable etext = viewHolder.mMemberNumEt.getText();
        Selection.setSelection(etext, etext.length());
        return convertView;
    }

    /**
     * Keeps its TextWatcher so that the next bind of the same view can remove it.
     */
    public class AwardSettingViewHolder {
        private TextView mAwardNameTv;
        private EditText mMemberNumEt;
        private TextView mScoreTv;
        private TextWatcher mTextWatcher;
    }
}
