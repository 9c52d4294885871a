/*
 * Lets the user pick scene images in a two-column grid and asks the server to delete the chosen
 * ones for a task. initData turns the "deletePhoto" list from the intent into unselected items.
 * Item taps and select-all update those flags, the counter and the label, then call deleteData,
 * which attaches the delete container's click listener. A click joins the selected ids with commas
 * and posts them with the "taskId" extra. The Handler then shows the server's message, or posts a
 * bus event with arg1 8 and closes.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.showlocale;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.entity.CommonEntity;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.common.eventbus.EventBusController;
import net.ralrivel.project.wisdom.entity.ShowLocalDeleteEntity;
import net.ralrivel.project.wisdom.entity.ShowSceneEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.showlocale.adapter.ShowLocalDeleteAdapter;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.WisdomApplication;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

public class ShowLocalDeleteActivity extends SubFragmentActivity {
    private GridView mShowLocalDeleteGv;
    private ImageView mNoAllSelect;
    private ImageView mAllSelect;
    private TextView  mSelectedNum;//正在选择的数目
    private RelativeLayout mAllSelectRl;//全选
    private RelativeLayout mselectedDeletedRl;//删除
    /**
     * This holds every image shown in the grid, not only the chosen ones; each item's getBlo flag
     * records whether it is selected.
     */
    private ArrayList<ShowLocalDeleteEntity> mSelectedPhotosData = new ArrayList<>();
    private ShowLocalDeleteAdapter mShowLocalDeleteAdapter;
    private List<ShowSceneEntity> mDeleteScene;
    private TextView  mCancleTv;
    private ImageView mBackIv;
    /**
     * This is a running count of selected items, kept by the tap and select-all handlers and
     * compared with the list size to switch the select-all icon.
     */
    private int mDeletedNum = 0;
    private String mTaskId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(true,R.layout.activity_show_local_delete);
        initView();
        initData();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            // Both the back arrow and the cancel text close the page without sending anything, and
            // all other ids go only to the superclass handler.
            case R.id.iv_show_local_delete_back:
            case R.id.tv_show_local_delete_cancle:
                finish();
                break;
        }
    }

    private void initView() {
        mShowLocalDeleteGv = (GridView) findViewById(R.id.dele_Gridview_view);
        //全选
        mAllSelect = (ImageView) findViewById(R.id.iv_show_local_selected);
        mNoAllSelect = (ImageView) findViewById(R.id.iv_show_local_no_selected);
        // The page opens in the not-all-selected state, matching the items, which all start
        // unselected.
        mNoAllSelect.setVisibility(View.VISIBLE);
        mAllSelect.setVisibility(View.INVISIBLE);
        //正在选择的图片
        mSelectedNum = (TextView) findViewById(R.id.yet_select_num);
        //全选容器
        mAllSelectRl = (RelativeLayout) findViewById(R.id.fl_show_local_selected_no_selected);
        mselectedDeletedRl = (RelativeLayout) findViewById(R.id.rl_show_local_dele_rl);

        mCancleTv = (TextView) findViewById(R.id.tv_show_local_delete_cancle);
        mCancleTv.setOnClickListener(this);
        mBackIv = (ImageView) findViewById(R.id.iv_show_local_delete_back);
        mBackIv.setOnClickListener(this);

    }

    private void initData() {
        Intent intent = getIntent();
        // When the extra is missing this is null, so no adapter is set and the grid stays empty.
        mDeleteScene = (List<ShowSceneEntity>) intent.getSerializableExtra("deletePhoto");
        mTaskId = intent.getStringExtra("taskId");
        if(mDeleteScene != null){
           for (int i = 0;i < mDeleteScene.size(); i++){
                // Each scene contributes its id and image URL, and every item starts unselected.
                mSelectedPhotosData.add(new ShowLocalDeleteEntity(mDeleteScene.get(i).getId(),mDeleteScene.get(i).getImageUrl(),false));
            }
           mShowLocalDeleteAdapter = new ShowLocalDeleteAdapter(mSelectedPhotosData,
                   this);
           mShowLocalDeleteGv.setNumColumns(2);
           mShowLocalDeleteGv.setAdapter(mShowLocalDeleteAdapter);
       }
        mAllSelectRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mNoAllSelect.setVisibility(View.INVISIBLE);
                mAllSelect.setVisibility(View.VISIBLE);
                // The counter is reset and then recounted, so a repeated select-all still ends at
                // exactly the list size rather than doubling.
                mDeletedNum = 0;
                for (int i =0; i < mSelectedPhotosData.size(); i++){
                   mSelectedPhotosData.get(i).setBlo(true);
                   if(mSelectedPhotosData.get(i).getBlo()){
                       // This label shows the bare count, for example "5", while the tap handler
                       // writes "(5)"; with an empty list the loop never runs and the label keeps
                       // its old text.
                       mSelectedNum.setText("" + mSelectedPhotosData.size());
                       mDeletedNum ++;
                   }
               }

                // The adapter is null when the intent carried no list, so the refresh is skipped.
                if (mShowLocalDeleteAdapter != null) {
                    mShowLocalDeleteAdapter.notifyDataSetChanged();
                }
                // Selecting is what attaches the delete button's listener, so before any tap or
                // select-all a press on the delete container does nothing.
                deleteData();
            }
        });
        //单个选择
        mShowLocalDeleteGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This relies on the adapter storing its view holder as each cell's tag.
                ShowLocalDeleteAdapter.ShowLocalDeleteViewHolder holder = (ShowLocalDeleteAdapter.ShowLocalDeleteViewHolder) view.getTag();
                holder.checkBox.toggle();
                // The checkbox is toggled first and its new state is then copied into the item at
                // this position, keeping the data and the view in step.
                mSelectedPhotosData.get(position).setBlo(holder.checkBox.isChecked());
                if (holder.checkBox.isChecked()){
                  mDeletedNum ++;
                }else {
                    mDeletedNum --;
                }
                mSelectedNum.setText( "(" + mDeletedNum + ")");
                // For example, with 3 items and 2 selected, the label reads "(2)" and the
                // not-all-selected icon stays; a third tap makes the count equal 3 and swaps in
                // the all-selected icon.
                if(mDeletedNum == mSelectedPhotosData.size()){
                    mNoAllSelect.setVisibility(View.INVISIBLE);
                    mAllSelect.setVisibility(View.VISIBLE);
                }else {
                    mNoAllSelect.setVisibility(View.VISIBLE);
                    mAllSelect.setVisibility(View.INVISIBLE);
                }
                deleteData();
            }
        });
    }
    /**
     * Joins the strings with commas and no spaces, so ["a","b","c"] gives "a,b,c"; a null or empty
     * list gives an empty string.
     */
    public  String sqlIn(List<String> list)
    {
        StringBuilder sb = new StringBuilder();
        if (list != null && list.size() > 0)
        {
            int length = list.size();
            for(int i = 0; i < length; i++)
            {
                sb.append(list.get(i));
                if (i < length - 1)
                {
                    sb.append(",");
                }
            }
        }
        return sb.toString();
    }
    public void deleteloadData(String taskId,String imageId){
        Map<String,String>params = new HashMap<>();
        params.put("taskId",taskId);
        params.put("imageId",imageId);
        // The loading dialog stays up until the Handler receives any message.
        LoadingProgressDialog.showLoadingProgressDialog(this);
        // The reply is delivered to the Handler with the request code in arg1, and deleteScene
        // uses arg2 to tell failure from success.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_IMAGEDELETESCENE,"1.0",params,handler,Vars.EXTRA_ACTIVITY_IMAGEDELETESCENE_REQUEST,CommonEntity.class);
    }

    /**
     * Created during construction without an explicit Looper, this Handler runs on the thread that
     * built the activity, which is the main thread, so its callbacks may touch views.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The dialog is dismissed for every message, before the request code is checked.
            LoadingProgressDialog.cancelLoadingDialog();
            if (msg.arg1 == Vars.EXTRA_ACTIVITY_IMAGEDELETESCENE_REQUEST){
                deleteScene(msg);
            }
        }
    };


    public  void deleteScene(Message msg){
        // A nonzero arg2 is treated as failure, with msg.obj carrying the text to show; zero means
        // success.
        if (msg.arg2 != 0) {
            String retMsg = (String) msg.obj;
            Toast.makeText(WisdomApplication.getInstance(), retMsg, Toast.LENGTH_SHORT).show();
        } else {
            EventBusController.BusEvent event = new EventBusController.BusEvent();
            // On success, a bus event with arg1 8 is posted and this page is then closed.
            event.arg1 = 8;
            EventBusController.post(event);
            finish();
        }
    }

    public  void deleteData(){
        // Each call replaces the previous listener, so repeated selections leave only one listener
        // on the delete container.
        mselectedDeletedRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is rebuilt from the flags at click time, not from the counter, so
                // it reflects the current state of every item.
                List<ShowLocalDeleteEntity> deleteData = new ArrayList<>();
                for (ShowLocalDeleteEntity entity :mSelectedPhotosData){
                    if(entity.getBlo()){
                        deleteData.add(entity);
                    }
                }
                mSelectedNum.setText( "(" + deleteData.size()+ ")");
                if (deleteData.isEmpty()) {
                    return;
                }
                List<String> idStrings = new ArrayList<>();
                // With nothing selected, the method has already returned and no request is sent.
                if(!deleteData.isEmpty()){

                    for (int i =0; i < deleteData.size(); i++){
                        idStrings.add(deleteData.get(i).getId());
                    }
                }
                // The selected ids travel as one comma-joined string, for example "12,15".
                String value = sqlIn(idStrings);
                deleteloadData(mTaskId,value);
            }
        });
    }

}
