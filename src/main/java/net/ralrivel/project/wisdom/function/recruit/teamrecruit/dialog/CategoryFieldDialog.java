/*
 * Lets the user pick one category or field entry from a list and confirm it with a button. setData
 * takes the current choice from the entries' checked flags and installs an adapter whose clicks
 * overwrite that choice. The button then hands the held id and name to the callback.
 */
package net.ralrivel.project.wisdom.function.recruit.teamrecruit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.List;

import net.ralrivel.project.wisdom.entity.EditTeamInfoCategoryAndFieldEntity;
import net.ralrivel.project.wisdom.function.recruit.teamrecruit.adapter.CategoryFieldAdapter;

/**
 * 选择项目类别或领域的对话框：单选列表加“确定”，确定时把选中项的 id 与名称交给回调（未选时 id 为空）。
 */
public class CategoryFieldDialog extends Dialog {

    private RecyclerView mListView;
    private SaveCallBack mSaveCallBack;
    /**
     * Holds the current choice, shared by setData, the adapter's click listener and the save
     * button. Both values stay null until an entry is checked or clicked.
     */
    private String mCheckedId;
    private String mCheckedName;

    public interface SaveCallBack {
        void onSave(String id, String type);
    }

    public CategoryFieldDialog(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        mListView = new RecyclerView(context);
        mListView.setLayoutManager(new LinearLayoutManager(context));
        layout.addView(mListView);
        Button save = new Button(context);
        save.setText("确定");
        // Pressing the button does not close the dialog, so the callback must dismiss it. With no
        // callback set, the press does nothing.
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSaveCallBack != null) {
                    mSaveCallBack.onSave(mCheckedId, mCheckedName);
                }
            }
        });
        layout.addView(save);
        setContentView(layout);
    }

    public void setSaveCallBack(SaveCallBack saveCallBack) {
        this.mSaveCallBack = saveCallBack;
    }

    public void setData(List<EditTeamInfoCategoryAndFieldEntity> data) {
        // Clearing first stops a choice from an earlier data set from surviving a reload that has
        // no checked entry.
        mCheckedId = null;
        mCheckedName = null;
        if (data != null) {
            for (EditTeamInfoCategoryAndFieldEntity item : data) {
                // If several entries are checked, the loop keeps the last one.
                if (item.isChecked()) {
                    mCheckedId = item.getValue();
                    mCheckedName = item.getLabel();
                }
            }
        }
        CategoryFieldAdapter adapter = new CategoryFieldAdapter(getContext(), data);
        adapter.setOnItemClickListener(new CategoryFieldAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String id, String name) {
                mCheckedId = id;
                mCheckedName = name;
            }
        });
        mListView.setAdapter(adapter);
    }
}
