/*
 * Search page over sign-in results: initData fills mDatas with seven hard-coded SignResultEntity
 * records and attaches a watcher to the search box, so each edit calls filterData with the box's
 * full text. filterData walks mDatas in order and gathers the entries whose name or number matches
 * into a new local list built on each call. When that list has at least one entry, the ListView
 * gets an item-click listener that toasts the tapped row position. The back icon routes through
 * onClick to finish the activity.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.sign;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.entity.SignResultEntity;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.sign.adapter.SignResultAdapter;
import net.ralrivel.project.wisdom.function.team.contact.PinyinUtils;

/**
 * 签到结果查询页
 */

public class SearchSignResultActivity extends SubFragmentActivity {
    private EditText mSearchSignResultEt;
    private ListView mSearchSignResultLv;
    private SignResultAdapter mSearchSignResultAdapter;
    private SignResultEntity mEntity;
    private ArrayList<SignResultEntity> mDatas;
    private SignResultEntity mEntity1;
    private SignResultEntity mEntity2;
    private SignResultEntity mEntity3;
    private SignResultEntity mEntity4;
    private SignResultEntity mEntity5;
    private SignResultEntity mEntity6;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(true, R.layout.activity_search_sign_result);
        // initView must run before initData, because initData attaches the watcher to
        // mSearchSignResultEt, which stays null until findViewById assigns it.
        initView();
        initData();
    }

    private void initView() {
        mSearchSignResultEt = (EditText) findViewById(R.id.et_sign_result_search); //输入框
        mSearchSignResultLv = (ListView) findViewById(R.id.lv_sign_result_search); //筛选列表
        // Passing this sends the tap to onClick below, which picks the action by view id.
        findViewById(R.id.iv_sign_result_search_back).setOnClickListener(this); //返回键
    }

    /**
     * 展示数据源
     */
    private void initData() {
        // The source list is built once per onCreate; filterData only reads it and never changes
        // it.
        mDatas = new ArrayList<>();
        mEntity = new SignResultEntity("赵京东方","20170939040",true);
        mEntity1 = new SignResultEntity("的","20170939040",false);
        mEntity2 = new SignResultEntity("水电费","20170939041",true);
        mEntity3 = new SignResultEntity("各个","20170939042",false);
        mEntity4 = new SignResultEntity("阿斯蒂芬","20170939043",true);
        mEntity5 = new SignResultEntity("还让他","20170939044",false);
        mEntity6 = new SignResultEntity("十多个","20170939045",true);
        mDatas.add(mEntity);
        mDatas.add(mEntity1);
        mDatas.add(mEntity2);
        mDatas.add(mEntity3);
        mDatas.add(mEntity4);
        mDatas.add(mEntity5);
        mDatas.add(mEntity6);
        //  设置搜索输入框监听
        mSearchSignResultEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // s.toString() is the whole current text of the box, not just the changed span, so
                // each search starts again from mDatas.
                filterData(s.toString());
            }
        });
    }
    /**
     * 搜索栏搜索功能
     * @Parms  s  搜索框内输入的内容
     */
    public void filterData(String s) {
        ArrayList<SignResultEntity> mSearchSignResultData = new ArrayList<>();
        // Empty text, for example after clearing the box, does nothing: no matches are gathered
        // and a listener set by an earlier search stays on the list.
        if (TextUtils.isEmpty(s)) {
        } else {
            mSearchSignResultData.clear();
            for (SignResultEntity sortModel : mDatas) {
                String name = sortModel.getName();
                String number = sortModel.getNumber();
                // Matching ignores case for the name tests: the name contains the query, or the
                // string PinyinUtils.getPingYin, converterToFirstSpell or getAlpha returns for the
                // name starts with it; the number test is a plain contains. For example, "东"
                // matches only 赵京东方 by name, and "0939041" is contained only in 水电费's number.
                if (name.toUpperCase().indexOf(s.toString().toUpperCase()) != -1 || PinyinUtils
                        .getPingYin(name).toUpperCase().startsWith(s.toString().toUpperCase())
                        ||PinyinUtils.converterToFirstSpell(name).toUpperCase().startsWith(s.toString().toUpperCase())
                        || PinyinUtils.getAlpha(name).toUpperCase().startsWith(s.toString().toUpperCase())
                        || number.contains(s)) {
                    mSearchSignResultData.add(sortModel);
                }
            }
            // The listener is set only when at least one entry matched.
            if (mSearchSignResultData.size() == 0) {
            } else {
                mSearchSignResultLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // position is the zero-based row index in the ListView.
                        Toast.makeText(SearchSignResultActivity.this, "点击了" + position + "项", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }


    /**
     * super.onClick runs first; only the back icon's id is handled here.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_sign_result_search_back: {
                finish();
                break;
            }
            default:
                break;
        }
    }
}
