/*
 * ListView adapter in which each row is a participant group with a join checkbox, an unlimited
 * box, a limited box and a number field for the limit. Row state lives in the entity's
 * joinerIsCheck, unConfineIsCheck, confineIsCheck and confineNumber fields. Checking the unlimited
 * box writes "99999" into confineNumber, and the number field never displays that value. The two
 * limit boxes are kept opposite: each listener sets both flags and refreshes the list. The number
 * field writes a value back only when it is a whole number from 1 to 99998.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.launchactive.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import java.math.BigInteger;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.InitiateJoinerInitEntity;

public class InitiateActiveJoinerAdapter extends BaseAdapter {
    private Context mContext;
    private List<InitiateJoinerInitEntity> mList;

    public InitiateActiveJoinerAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setJoinerData(List<InitiateJoinerInitEntity> list) {
        this.mList = list;
    }

    @Override
    public int getCount() {
        return (mList != null && mList.size() > 0) ? mList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call and convertView is ignored. Each row therefore gets
        // fresh listeners and a fresh watcher, and no listener from an earlier bind is attached to
        // it.
        convertView = LayoutInflater.from(mContext).inflate(R.layout.item_initiate_lv_joiner, parent, false);
        CheckBox mJoinerCheckBox = (CheckBox) convertView.findViewById(R.id.cb_item_initiate_join_person);
        CheckBox mUnConfineCheckBox = (CheckBox) convertView.findViewById(R.id.cb_item_initiate_join_person_unconfine);
        CheckBox mConfineCheckBox = (CheckBox) convertView.findViewById(R.id.cb_item_initiate_join_person_confine);
        final EditText mConfineNum = (EditText) convertView.findViewById(R.id.cb_item_initiate_join_person_confine_number);
        // With a null entry, the boxes keep their layout defaults. The listeners below would still
        // call mList.get(position).
        if (mList != null && mList.get(position) != null) {
            if (mList.get(position).isJoinerIsCheck()) {
                mJoinerCheckBox.setChecked(true);
            } else {
                mJoinerCheckBox.setChecked(false);
            }
            mJoinerCheckBox.setText(mList.get(position).getName());
            if (mList.get(position).isUnConfineIsCheck()) {
                mUnConfineCheckBox.setChecked(true);
            } else {
                mUnConfineCheckBox.setChecked(false);
            }
            if (mList.get(position).isConfineIsCheck()) {
                mConfineCheckBox.setChecked(true);
                // Fills the field only when the limited box is checked and the stored number is
                // not "99999", null or empty. In every other case the field keeps its layout
                // default.
                if (!"99999".equals(mList.get(position).getConfineNumber()) && mList.get(position).getConfineNumber() != null && !"".equals(mList.get(position).getConfineNumber())) {
                    mConfineNum.setText(mList.get(position).getConfineNumber());
                }
            } else {
                mConfineCheckBox.setChecked(false);
            }
        }

        // All listeners are attached after the initial state is applied. The setChecked and
        // setText calls above therefore fire no callbacks.
        mJoinerCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mList.get(position).setJoinerIsCheck(isChecked);
            }
        });
        // Checking unlimited writes "99999" and clears the limited flag. Unchecking it sets the
        // limited flag and leaves confineNumber as it was.
        mUnConfineCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mList.get(position).setConfineNumber("99999");
                }
                mList.get(position).setUnConfineIsCheck(isChecked);
                mList.get(position).setConfineIsCheck(!isChecked);
                //refresh rows so the checkboxes and the number field follow the new state
                notifyDataSetChanged();
            }
        });

        // This is the mirror of the unlimited listener, but it never touches confineNumber. After
        // switching from unlimited, "99999" stays stored until a valid number is typed.
        mConfineCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mList.get(position).setUnConfineIsCheck(!isChecked);
                mList.get(position).setConfineIsCheck(isChecked);
                notifyDataSetChanged();
            }
        });
        // Only valid text is written back. Invalid text stays in the field while the entity keeps
        // its previous number.
        mConfineNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    if (isNumeric(s.toString())) {
                        // BigInteger keeps very long digit strings from overflowing. Traces: "120"
                        // is stored; "0" fails signum > 0; "99999" fails compareTo < 0; and ""
                        // passes isNumeric but fails the empty check. The last three show the
                        // range toast.
                        if (s != null && !"".equals(String.valueOf(s)) && new BigInteger(String.valueOf(s)).compareTo(BigInteger.valueOf(99999)) < 0 && new BigInteger(String.valueOf(s)).signum() > 0) {
                            mList.get(position).setConfineNumber(s.toString());
                        } else {
                            Toast.makeText(mContext, "人数应在1-99999之间", Toast.LENGTH_SHORT)
                                    .show();
                        }
                    } else {
                        Toast.makeText(mContext, "请输入数字", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        return convertView;
    }

    /**
     * 判断此字符串是否为数字
     */
    public boolean isNumeric(String str) {
        // With matches(), the whole string must be digits. The empty string passes, and "-5",
        // "1.5" and " 3" fail.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        if (!isNum.matches()) {
            return false;
        }
        return true;
    }
}
