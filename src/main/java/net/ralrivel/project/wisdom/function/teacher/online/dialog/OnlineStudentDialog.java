/*
 * Full-width dialog in which the user picks one class from a list and confirms it with a button.
 * setData installs a new OnlineStudentDialogAdapter whose item clicks store the chosen id and name
 * in this dialog; pressing the button hands that pair to the SaveCallBack, if one is set, and then
 * closes the dialog. A tap on the content view that no child consumes dismisses without saving.
 * The list stays empty until setData is called.
 */
package net.ralrivel.project.wisdom.function.teacher.online.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;

import java.util.List;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.ClassroomListKlassEntity;
import net.ralrivel.project.wisdom.function.teacher.online.adapter.OnlineStudentDialogAdapter;

public class OnlineStudentDialog extends Dialog implements View.OnClickListener{

    private Context mContext;
    private ListView mOnlineStudentClassLv;
    private OnlineStudentDialogAdapter mOnlineStudentDialogAdapter;
    /**
     * Last class picked through the adapter; null until a row is clicked and kept across later
     * setData calls, so onSave may get nulls or an earlier pick.
     */
    private String mKlassId;
    private String mKlassName;

    public void setSaveCallBack(SaveCallBack saveCallBack) {
        mSaveCallBack = saveCallBack;
    }

    public interface SaveCallBack {

        void onSave(String klassId, String klassName);
    }

    private Button mSaveBtn;
    private SaveCallBack mSaveCallBack;

    public OnlineStudentDialog(Context context) {
        super(context, R.style.common_dialog_style);
        this.mContext = context;
        // init runs in the constructor, so the list view and button exist before setData or
        // setButtonTxt can be called.
        init();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.online_student_dialog, null);
        setContentView(view);


        mOnlineStudentClassLv = (ListView) view.findViewById(R.id.online_student_dialog_lv);

        mSaveBtn = (Button) view.findViewById(R.id.online_student_btn);
        mSaveBtn.setOnClickListener(this);
        // The window is widened after setContentView, using the pixel width from the current
        // display metrics.
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = mContext.getResources().getDisplayMetrics(); // 获取屏幕宽、高度
        lp.width = (int) (d.widthPixels); // 宽度设置为屏幕宽度
        dialogWindow.setAttributes(lp);
        view.setOnClickListener(new View.OnClickListener() {
                @Override
            public void onClick(View view) {
                OnlineStudentDialog.this.dismiss();
            }
        });
    }

    public void setData(List<ClassroomListKlassEntity> dataList) {
        // Each call builds a fresh adapter over the given list and registers the selection
        // listener again.
        mOnlineStudentDialogAdapter = new OnlineStudentDialogAdapter(dataList, mContext);
        mOnlineStudentClassLv.setAdapter(mOnlineStudentDialogAdapter);
        mOnlineStudentDialogAdapter.setOnItemClickListener(new OnlineStudentDialogAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String klassId, String klassName) {

                mKlassId = klassId;
                mKlassName = klassName;
            }
        });
    }

    public void setButtonTxt(String txt) {
        // Text that StringUtil.isEmpty reports as empty leaves the current label in place.
        if (StringUtil.isEmpty(txt)) {
            return;
        }
        mSaveBtn.setText(txt);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.online_student_btn:
                if (mSaveCallBack != null) {
                    // The callback runs before dismiss, with whatever selection is stored at that
                    // moment.
                    mSaveCallBack.onSave(mKlassId, mKlassName);
                }
                dismiss();
                break;
            default:
                break;
        }

    }
}
