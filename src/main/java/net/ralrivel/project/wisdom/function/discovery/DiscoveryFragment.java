/*
 * Fragment for the discovery tab. It inflates its layout once and reuses it, sets itself as click
 * listener on three row layouts, and hides or shows its root view in step with setMenuVisibility.
 * It also holds a camera flow. takePhotograph names a timestamped PNG in the external-storage
 * screenshots folder, keeps that name in a static field and launches the camera for a result.
 * onActivityResult rebuilds the same File from that name once the camera returns RESULT_OK for the
 * photo request code.
 */
package net.ralrivel.project.wisdom.function.discovery;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.io.File;
import java.util.Date;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.BaseFragment;
import net.ralrivel.project.wisdom.global.UserManager;

public class DiscoveryFragment extends BaseFragment implements View.OnClickListener {

    // 拍照的请求标志
    private final static int FLAG_TAKE_PHOTOGRAPH = 1;

    private RelativeLayout mRlayExam;

    private RelativeLayout mRlayDataBase;

    private RelativeLayout mRlaySearchQuestion;

    private View mRootView;

    private LinearLayout mLlayDevWorking;

    /**
     * Static, so the name chosen before the camera starts is still there when onActivityResult
     * runs, even on a new instance of this fragment in the same process.
     */
    private static String localTempImageFileName = "";

    private final static File FILE_SDCARD = Environment.getExternalStorageDirectory();

    /**
     * Resolves to wisdom/photo under the external storage root; photos go to its
     * images/screenshots subfolder.
     */
    private final static File FILE_LOCAL = new File(FILE_SDCARD, "wisdom/photo/");

    public final static File FILE_PIC_SCREENSHOT = new File(FILE_LOCAL, "images/screenshots");

    private ListView mLinkListView;

    public DiscoveryFragment() {
        // Required empty public constructor
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passes six visibility flags to the BaseFragment controls, and only the third one is
        // VISIBLE.
        setControlVisible(View.GONE, View.GONE, View.VISIBLE, View.GONE,View.GONE, View.GONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // With no container there is nothing to attach a view to, so none is created.
        if (container == null) {
            return null;
        }
        // The root view is cached, so later calls return the same view without inflating again or
        // adding the listeners twice.
        if (mRootView != null) {
            return mRootView;
        }
        mRootView = inflater.inflate(R.layout.fragment_discovery, container, false);
        mRlayExam = (RelativeLayout)mRootView.findViewById(R.id.fragment_discovery_exam_rlay);
        mRlayExam.setOnClickListener(this);
        mRlayDataBase = (RelativeLayout)mRootView.findViewById(R.id.fragment_discovery_database_rlay);
        mRlayDataBase.setOnClickListener(this);
        mRlaySearchQuestion = (RelativeLayout)mRootView.findViewById(R.id.fragment_discovery_search_question_rlay);
        mRlaySearchQuestion.setOnClickListener(this);
        mLlayDevWorking = (LinearLayout)mRootView.findViewById(R.id.fragment_discovery_dev_working_llay);
        mLinkListView=(ListView)mRootView.findViewById(R.id.link_listview);
        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (UserManager.getInstance().getCurrentUser() == null) {
            return;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }

    }

    /**
     * 拍照
     */
    private void takePhotograph() {
        Intent intent = null;
        Uri uri;
        String state = Environment.getExternalStorageState();
        // Nothing happens when external storage is not mounted.
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            try {
                localTempImageFileName = "";
                // The current time in milliseconds plus ".png" gives each shot a new name.
                localTempImageFileName = String.valueOf(new Date().getTime()) + ".png";
                File picDic = FILE_PIC_SCREENSHOT;
                if (!picDic.exists()) {
                    picDic.mkdirs();
                }
                File f = new File(picDic, localTempImageFileName);
                if (Build.VERSION.SDK_INT>=24) {
                    uri = FileProvider.getUriForFile(getActivity(), getActivity().getApplicationInfo().packageName+".fileprovider", f);
                } else {
                    uri = Uri.fromFile(f);
                }
                intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra("orientation", 0);
                // The camera writes the full image to this Uri instead of returning it in the
                // result Intent.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                startActivityForResult(intent, FLAG_TAKE_PHOTOGRAPH);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != FLAG_TAKE_PHOTOGRAPH) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // Uses the same folder and stored name as takePhotograph, so it points at the photo the
        // camera wrote.
        File file = new File(FILE_PIC_SCREENSHOT, localTempImageFileName);
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // getView is null before onCreateView, so the call does nothing then; after that the root
        // view is GONE whenever the menu is hidden.
        if (getView() != null) {
            getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
        }
    }
}
