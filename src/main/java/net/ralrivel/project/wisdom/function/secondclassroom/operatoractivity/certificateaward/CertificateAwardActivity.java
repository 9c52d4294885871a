/*
 * Shows certificate award levels in a ListView, and the header's right button opens the award
 * application screen for the same task. onCreate reads taskId from the launching intent and then
 * calls initView before initData, because initData attaches the adapter to the ListView that
 * initView looks up. The levels and member entities are all built in place from fixed values
 * rather than loaded from a request.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.certificateaward;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.entity.CertificateEntity;
import net.ralrivel.project.wisdom.entity.RewardedMemberEntity;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.certificateaward.adapter.CertificateAwardAdapter;

public class CertificateAwardActivity extends SubFragmentActivity{


    private CertificateEntity cEntity1, cEntity2, cEntity3, cEntity4,
                    cEntity5, cEntity6, cEntity7, cEntity8;

    private RewardedMemberEntity rEntity1, rEntity2, rEntity3, rEntity4,
                    rEntity5, rEntity6, rEntity7, rEntity8;

    /**
     * Level list handed to CertificateAwardAdapter. It is filled with four levels before the
     * adapter is constructed.
     */
    private ArrayList<CertificateEntity> mCertificateData;
    private ArrayList<RewardedMemberEntity> mRewardedMemberData1,

                    mRewardedMemberData2, mRewardedMemberData3, mRewardedMemberData4;
    /**
     * Nested list given to the adapter as its second data set. It is created empty in initData.
     */
    private ArrayList<ArrayList<RewardedMemberEntity>> mRewardedMemberListData1;

    private ListView mCertificateAwardLv;
    private CertificateAwardAdapter mCertificateAwardAdapter;
    /**
     * Read from the intent in onCreate and only forwarded to AwardApplicationActivity.
     */
    private String mTaskId;

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certificate_award);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.VISIBLE);
        setHeaderTitle(String.format(getString(R.string.certificate_award)));
        mBackLl.setOnClickListener(this);
        mRightBtn.setText(String.format(getString(R.string.editor)));
        mTaskId = getIntent().getStringExtra("taskId");
        initView();
        initData();
    }

    @Override
    public void onClick(View v){
        super.onClick(v);
        switch(v.getId()){
            // The header right button, labelled with the editor string, starts
            // AwardApplicationActivity with the task id. It is started without asking for a
            // result, so nothing is handled here when that screen returns.
            case R.id.base_header_right_btn:
                //跳转到奖状申请页面
                Intent intent = new Intent(CertificateAwardActivity.this, AwardApplicationActivity.class);
                intent.putExtra("taskId",mTaskId);
                startActivity(intent);
                break;
            default:
        }

    }

    private void initView(){
        mCertificateAwardLv = (ListView)findViewById(R.id.lv_certificate_award);
    }

    /**
     * Order matters here: the four levels are added to mCertificateData before the adapter is
     * built and set, and mCertificateAwardLv must already be assigned by initView.
     */
    private void initData(){
        mCertificateData = new ArrayList<>();
        cEntity1 = new CertificateEntity("一等奖",1);
        cEntity2 = new CertificateEntity("二等奖",2);
        cEntity3 = new CertificateEntity("三等奖",3);
        cEntity4 = new CertificateEntity("四等奖",4);

        // Member entities built from fixed value pairs. They fill the four member lists below, and
        // some appear in more than one list.
        rEntity1 = new RewardedMemberEntity("a1","11");
        rEntity2 = new RewardedMemberEntity("a2","22");
        rEntity3 = new RewardedMemberEntity("a3","33");
        rEntity4 = new RewardedMemberEntity("a4","44");
        rEntity5 = new RewardedMemberEntity("a5","55");
        rEntity6 = new RewardedMemberEntity("a6","66");
        rEntity7 = new RewardedMemberEntity("a7","77");
        rEntity8 = new RewardedMemberEntity("a8","88");

        mRewardedMemberData1 = new ArrayList<>();
        mRewardedMemberData1.add(rEntity1);

        mRewardedMemberData2 = new ArrayList<>();
        mRewardedMemberData2.add(rEntity2);
        mRewardedMemberData2.add(rEntity3);
        mRewardedMemberData2.add(rEntity1);
        mRewardedMemberData2.add(rEntity4);

        mRewardedMemberData3 = new ArrayList<>();
        mRewardedMemberData3.add(rEntity4);
        mRewardedMemberData3.add(rEntity5);
        mRewardedMemberData3.add(rEntity6);

        mRewardedMemberData4 = new ArrayList<>();
        mRewardedMemberData4.add(rEntity7);
        mRewardedMemberData4.add(rEntity8);
        mRewardedMemberData4.add(rEntity6);
        mRewardedMemberData4.add(rEntity5);

        mRewardedMemberListData1 = new ArrayList<>();

        mCertificateData.add(cEntity1);
        mCertificateData.add(cEntity2);
        mCertificateData.add(cEntity3);
        mCertificateData.add(cEntity4);

        mCertificateAwardAdapter = new CertificateAwardAdapter(CertificateAwardActivity.this, mCertificateData, mRewardedMemberListData1);
    mCertificateAwardLv.setAdapter(mCertificateAwardAdapter);

    }


}
