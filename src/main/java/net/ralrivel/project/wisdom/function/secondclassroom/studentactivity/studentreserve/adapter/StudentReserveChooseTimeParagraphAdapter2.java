/*
 * Lists the time paragraphs of a reservation day, each row a radio button with a reserve button
 * that is shown only while the row is checked. Binding picks one of four looks from the entity:
 * disabled, already booked, full when overplus is zero or less, or open. Tapping an open radio
 * button flips every entity sharing its hour, clears the rest and redraws all rows; tapping the
 * reserve button hands that row's entity to the OnItemReserveClickListener. Checked state lives in
 * the TimeParagraphEntity objects, so it survives recycling.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.studentreserve.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;

import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.dictionary.BooleanEnum;
import net.ralrivel.project.wisdom.entity.TimeParagraphEntity;

public class StudentReserveChooseTimeParagraphAdapter2 extends RecyclerView.Adapter<StudentReserveChooseTimeParagraphAdapter2.TimeParagraphViewHolder> implements View.OnClickListener, View.OnLongClickListener {

    private List<TimeParagraphEntity> mDataList;

	private Context mContext;

	private OnItemReserveClickListener mOnItemReserveClickListener;

	public StudentReserveChooseTimeParagraphAdapter2(Context context, List<TimeParagraphEntity> dataList) {
		mContext = context;
		mDataList = dataList;
	}

	public void setOnItemClickListener(OnItemReserveClickListener onItemReserveClickListener) {
		mOnItemReserveClickListener = onItemReserveClickListener;
	}

	@Override
	public TimeParagraphViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		final View view = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.student_reserve_choose_time_paragraph_list_item2, parent, false);

		return new TimeParagraphViewHolder(view);
	}

	@Override
	public void onBindViewHolder(final TimeParagraphViewHolder holder, int position) {
		final TimeParagraphEntity timeParagraphEntity = mDataList.get(position);
		holder.itemRBtn.setChecked(timeParagraphEntity.isChecked());
		// Both buttons carry the position as their tag, and onClick reads it back to find the
		// entity, so the tag has to be set on every bind.
		holder.itemRBtn.setTag(position);

		holder.itemReserveBtn.setOnClickListener(this);
		holder.itemReserveBtn.setTag(position);
		// Visibility follows the checked flag here, but a booked row overrides it below and always
		// shows the button as a plain label.
		holder.itemReserveBtn.setVisibility(timeParagraphEntity.isChecked() ? View.VISIBLE : View.GONE);
		if(timeParagraphEntity.isEnable()) {
			// A booked row is shown but cannot be tapped: the radio button gets no text and a
			// fixed color, and the reserve button becomes a non-clickable label with no
			// background.
			if(timeParagraphEntity.getBooked() == BooleanEnum.True.getValue()) {
				holder.itemRBtn.setText("");
				holder.itemRBtn.setClickable(false);
				holder.itemRBtn.setBackgroundColor(mContext.getResources().getColor(R.color.green_70c740));

				holder.itemReserveBtn.setText(mContext.getString(R.string.student_reserve_choose_time_already_reserve));
				holder.itemReserveBtn.setClickable(false);
				holder.itemReserveBtn.setBackgroundDrawable(null);
				holder.itemReserveBtn.setVisibility(View.VISIBLE);
			} else {
				int overplus = timeParagraphEntity.getOverplus();
				// Zero or negative overplus means no places remain, so the row is marked full and
				// cannot be tapped.
				if(overplus <= 0) {
					holder.itemRBtn.setText(String.format(mContext.getString(R.string.student_reserve_choose_time_member_full)));
					holder.itemRBtn.setClickable(false);
					holder.itemRBtn.setBackgroundColor(mContext.getResources().getColor(R.color.red_F54A4A));
				} else {
					holder.itemRBtn.setClickable(true);
					holder.itemRBtn.setOnClickListener(this);

					// Only the last remaining place gets the count text and its own selector. For
					// example, overplus 1 formats the over-plus string with 1, while overplus 3
					// leaves the label empty.
					if(overplus == 1) {
						holder.itemRBtn.setText(String.format(mContext.getString(R.string.student_reserve_choose_time_over_plus), timeParagraphEntity.getOverplus()));
						holder.itemRBtn.setBackgroundResource(R.drawable.student_reserve_choose_time_paragraph_remain_list_item_selector);
					} else {
						holder.itemRBtn.setText("");
						holder.itemRBtn.setBackgroundResource(R.drawable.student_reserve_choose_time_paragraph_list_item_selector);
					}

					// Puts back the label read from the layout, since a recycled holder may still
					// show the booked text.
					holder.itemReserveBtn.setText(holder.itemReserveDefaultText);
					holder.itemReserveBtn.setClickable(true);
					holder.itemReserveBtn.setBackgroundResource(R.drawable.student_reserve_choose_time_reserve_btn_bg);
				}
			}
		} else {
			holder.itemRBtn.setText("");
			holder.itemRBtn.setClickable(false);
			holder.itemRBtn.setBackgroundColor(mContext.getResources().getColor(R.color.lightgray));
		}

		// Only the last row shows its footer line, so exactly one closing line appears under the
		// list.
		holder.itemFooterLine.setVisibility(position == getItemCount() - 1 ? View.VISIBLE : View.GONE);
	}

	@Override
	public int getItemCount() {
		return mDataList == null ? 0 : mDataList.size();
	}

	@Override
	public void onClick(View v) {
		int position;
		if (v.getTag() != null) {
			position = (int) v.getTag();
		}
		// Rows are grouped by getHour. With hours 8, 8, 9 and the first row tapped, both hour-8
		// entities flip and the hour-9 one is cleared. Flipping rather than setting means a second
		// tap on the same hour unchecks it.
		if(v.getId() == R.id.student_reserve_choose_time_paragraph_list_item2_rb) {
			int p = (int) v.getTag();
			TimeParagraphEntity timeParagraphEntityV = mDataList.get(p);
			// Toggle every paragraph of the same hour and uncheck all others
			for (TimeParagraphEntity timeParagraphEntity : mDataList) {
				if(timeParagraphEntityV.getHour() == timeParagraphEntity.getHour()) {
					timeParagraphEntity.setChecked(!timeParagraphEntity.isChecked());
				} else {
					if(timeParagraphEntity.isChecked()) {
						timeParagraphEntity.setChecked(false);
					}
				}

			}
			// A full refresh is needed because rows other than the tapped one may have changed
			// their checked state and reserve-button visibility.
			notifyDataSetChanged();
		}
		if(v.getId() == R.id.student_reserve_choose_time_paragraph_list_item2_reserve_btn) {
			int p = (int) v.getTag();
			if(mOnItemReserveClickListener != null) {
				mOnItemReserveClickListener.onClick(mDataList.get(p));
			}
		}
	}

	@Override
	public boolean onLongClick(View v) {
		int position;
		if (v.getTag() != null) {
			position = (int) v.getTag();
			// Long presses on tagged views are consumed and do nothing else, so they never turn
			// into a click.
			return true;
		}
		return false;
	}

	public interface OnItemReserveClickListener {
		void onClick(TimeParagraphEntity timeParagraphEntity);
	}

  public class TimeParagraphViewHolder extends RecyclerView.ViewHolder {

    public RadioButton itemRBtn;

	  public Button itemReserveBtn;

	  public View itemHeaderLine;

	  public View itemFooterLine;

	  /**
	   * Saved once per holder from the inflated button so binding can restore it after a booked
	   * row replaced it.
	   */
	  public CharSequence itemReserveDefaultText;

    public TimeParagraphViewHolder(final View view) {
      super(view);
      itemRBtn = (RadioButton) view.findViewById(R.id.student_reserve_choose_time_paragraph_list_item2_rb);
	    itemReserveBtn = (Button) view.findViewById(R.id.student_reserve_choose_time_paragraph_list_item2_reserve_btn);
	    itemReserveDefaultText = itemReserveBtn.getText();
	    itemHeaderLine = view.findViewById(R.id.student_reserve_choose_time_paragraph_list_item2_header_line);
	    itemFooterLine = view.findViewById(R.id.student_reserve_choose_time_paragraph_list_item2_footer_line);
    }
  }
}
