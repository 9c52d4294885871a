/*
 * Shows one page of up to fifteen interests as tappable tags at fixed positions, and toggles each
 * tag between selected and normal on tap. Each tag's state lives in mInterestMap, keyed by its
 * index on this page, while the chosen interest ids are added to and removed from a list owned by
 * the caller and shared with the other pages. sendInterestList hands that same list back.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.interest;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.InterestListEntity;

@SuppressLint("ValidFragment")
public class InterestFragment extends Fragment {

	private RelativeLayout mParentView;
	
	/**
	 * Maps an index on this page to INTEREST_SELECT or INTEREST_NORMAL.
	 */
	private HashMap<Integer, Integer> mInterestMap;
	/**
	 * The caller's list object; every add or remove here is seen by the activity and by the other
	 * pages.
	 */
	private List<String> mInterestList;
	
	private List<InterestListEntity> mList;
	
	public static final int INTEREST_SELECT = 1;
	public static final int INTEREST_NORMAL = 2;
	
	@SuppressLint("ValidFragment")
	public InterestFragment(List<InterestListEntity> list, List<String> interestList) {

		super();
		mList = list;
		mInterestList = interestList;
		
	}

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.interest_fragment_item, container, false);
		mParentView = (RelativeLayout) view.findViewById(R.id.parent_view);
		// The state map is built once, starting from the server flags in mList, and kept when the
		// view is recreated.
		if (mInterestMap == null) {
			mInterestMap = new HashMap<>();
		}
		addView();
		
		return view;
	}

	/**
	 * Only indices 0 to 14 have positions; the activity's pages hold at most fifteen items.
	 */
	private void addView() {
		for (int i = 0; i < mList.size(); i++) {
			final TextView textView = new TextView(getContext());
			textView.setText(mList.get(i).getInterestName());
			textView.setWidth(40);
			textView.setHeight(40);
			textView.setTextSize(10);
			textView.setMaxLines(2);
			textView.setPadding(30, 0, 30, 0);
			textView.setGravity(Gravity.CENTER);
			textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.interest_bg));
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			switch (i) {
			case 0:
				params.setMargins(320, 310, 0, 0);
				break;
			case 1:
				params.setMargins(370, 545, 0, 0);
				break;
			case 2:
				params.setMargins(395, 780, 0, 0);
				break;
			case 3:
				params.setMargins(595, 605, 0, 0);
				break;
			case 4:
				params.setMargins(620, 885, 0, 0);
				break;
			case 5:
				params.setMargins(560, 310, 0, 0);
				break;
			case 6:
				params.setMargins(145, 485, 0, 0);
				break;
			case 7:
				params.setMargins(145, 725, 0, 0);
				break;
			case 8:
				params.setMargins(815, 520, 0, 0);
				break;
			case 9:
				params.setMargins(815, 770, 0, 0);
				break;
			case 10:
				params.setMargins(80, 245, 0, 0);
				break;
			case 11:
				params.setMargins(320, 1020, 0, 0);
				break;
			case 12:
				params.setMargins(580, 1130, 0, 0);
				break;
			case 13:
				params.setMargins(440, 90, 0, 0);
				break;
			case 14:
				params.setMargins(800, 240, 0, 0);
				break;
			default:
				break;
			}
			// The offsets above are px of a 3x (xxhdpi) screen; they are scaled to this screen's density.
			float scale = getResources().getDisplayMetrics().density / 3;
			// On a 2x screen the scale is 2/3, so tag 0 at (320, 310) lands at (213, 206).
			params.setMargins((int) (params.leftMargin * scale), (int) (params.topMargin * scale), 0, 0);
			
			textView.setLayoutParams(params);
			mParentView.addView(textView);
			// Server flags are read only the first time an index is seen, so a rebuilt view keeps
			// the user's toggles and does not add a preselected id to the shared list a second
			// time.
			if (!mInterestMap.containsKey(i)) {
				if (mList.get(i).getInterest() == INTEREST_SELECT) {
					mInterestMap.put(i, INTEREST_SELECT);
					mInterestList.add(mList.get(i).getInterestId());
				} else {
					mInterestMap.put(i, INTEREST_NORMAL);
				}
			}
			if (mInterestMap.get(i) == INTEREST_SELECT) {
				textView.setBackgroundResource(R.mipmap.interest_selected_bg);
			} else {
				textView.setBackgroundResource(R.mipmap.interest_normal_bg);
			}
			final int index = i;
			textView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// A tap flips the state. Removal goes by the id string and drops its first
					// occurrence in the shared list.
					if (mInterestMap.get(index) == INTEREST_NORMAL) {
						mInterestMap.put(index, INTEREST_SELECT);
						textView.setBackgroundResource(R.mipmap.interest_selected_bg);
						mInterestList.add(mList.get(index).getInterestId());
					} else if (mInterestMap.get(index) == INTEREST_SELECT) {
						mInterestMap.put(index, INTEREST_NORMAL);
						textView.setBackgroundResource(R.mipmap.interest_normal_bg);
						mInterestList.remove(mList.get(index).getInterestId());
					}
				}
			});
		}
	}
	/**
	 * Returns the shared list itself, so it holds the picks from every page, not just this one.
	 */
	public List<String> sendInterestList() {
		return mInterestList;
	}

}
