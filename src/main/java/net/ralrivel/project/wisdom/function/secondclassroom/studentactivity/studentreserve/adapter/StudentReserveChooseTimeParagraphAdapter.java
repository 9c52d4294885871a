/*
 * Shows a fixed grid of nine lettered cells for a drag-select RecyclerView, each cell with its own
 * background color, and marks the cells that the base adapter reports as selected. Selection state
 * is read through isIndexSelected from DragSelectRecyclerViewAdapter and is not kept here. Taps
 * and long presses on a cell are turned back into its position through the view tag and forwarded
 * to the ClickListener given at construction.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.studentreserve.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.widget.dragselectrecyclerview.DragSelectRecyclerViewAdapter;
import net.ralrivel.project.wisdom.widget.dragselectrecyclerview.RectangleView;

public class StudentReserveChooseTimeParagraphAdapter extends DragSelectRecyclerViewAdapter<StudentReserveChooseTimeParagraphAdapter.MainViewHolder> implements View.OnClickListener, View.OnLongClickListener{

  /**
   * Indexed by position in onBindViewHolder, so it needs at least as many entries as ALPHABET,
   * which sets the item count; both hold nine.
   */
  private static final int[] COLORS = {
      Color.parseColor("#9E9E9E"),
      Color.parseColor("#607D8B"),
      Color.parseColor("#F44336"),
      Color.parseColor("#E91E63"),
      Color.parseColor("#9C27B0"),
      Color.parseColor("#673AB7"),
      Color.parseColor("#3F51B5"),
      Color.parseColor("#2196F3"),
      Color.parseColor("#03A9F4"),
  };

  private static final String[] ALPHABET = "A B C D E F G H I".split(" ");

  private final ClickListener mCallback;

	@Override
	public void onClick(View v) {
		// The tag is the position stored in onBindViewHolder; a view without a tag is ignored.
		if (v.getTag() != null) {
			int position = (int) v.getTag();
			if(mCallback != null) {
				mCallback.onClick(position);
			}
		}
	}

	@Override
	public boolean onLongClick(View v) {
		int position;
		if (v.getTag() != null) {
			position = (int) v.getTag();
			if(mCallback != null) {
				mCallback.onLongClick(position);
			}
			// Returning true consumes the long press even when no callback is set, so no normal
			// click follows it; without a tag, false lets the event pass on.
			return true;
		}
		return false;
	}

	public interface ClickListener {
    void onClick(int position);

    void onLongClick(int position);
  }

  public StudentReserveChooseTimeParagraphAdapter(final ClickListener callback) {
    super();
		mCallback = callback;
  }

  public String getItem(int index) {
    return ALPHABET[index];
  }

	@Override
	public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		final View view = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.student_reserve_choose_time_paragraph_list_item, parent, false);

		return new MainViewHolder(view);
	}

	@Override
	public void onBindViewHolder(final MainViewHolder holder, int position) {
		holder.label.setText(getItem(position));
		final ColorDrawable selectedBg;

		final Context context = holder.itemView.getContext();
		// Selected cells get a foreground overlay and the selected text color, and the else branch
		// clears the overlay so a recycled holder does not keep another cell's selection.
		if (isIndexSelected(position)) {
			selectedBg = new ColorDrawable(ContextCompat.getColor(context, R.color.list_foreground_selected));
			holder.label.setTextColor(ContextCompat.getColor(context, R.color.grid_label_text_selected));
		} else {
			selectedBg = null;
			holder.label.setTextColor(ContextCompat.getColor(context, R.color.grid_label_text_normal));
		}
		holder.colorSquare.setForeground(selectedBg);

		holder.label.setBackgroundColor(COLORS[position]);

		// The position is stored as the tag so the shared onClick and onLongClick can tell which
		// cell was touched.
		holder.itemView.setTag(position);
		holder.itemView.setOnClickListener(this);
		holder.itemView.setOnLongClickListener(this);

	}

	@Override
	public int getItemCount() {
		return ALPHABET.length;
	}

  public class MainViewHolder extends RecyclerView.ViewHolder {
    public final TextView label;
    public final RectangleView colorSquare;

    public MainViewHolder(final View view) {
      super(view);
      label = (TextView) view.findViewById(R.id.label);
      colorSquare = (RectangleView) view.findViewById(R.id.colorSquare);
    }
  }
}
