/*
 * Shows one notice attachment, passed in the intent under "attach", and lets the user either
 * download it or open a copy already saved on the device. On creation, initView fills in the icon,
 * name and size from the attachment. initData then checks the local database and the storage
 * folder to decide which of the two buttons is visible. downLoadFile saves the file into the
 * shared folder, records it in the local database and switches to the open button. openFile hands
 * the stored file, named by localFileName, to an external viewer.
 */
package net.ralrivel.project.wisdom.function.notice.list;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.Date;

import net.ralrivel.project.corelib.utils.FileSizeUtil;
import net.ralrivel.project.corelib.utils.HttpDownLoadUtil;
import net.ralrivel.project.corelib.utils.OpenFileUtil;
import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.db.dao.DatumeBaseDao;
import net.ralrivel.project.wisdom.dictionary.FileTypeEnum;
import net.ralrivel.project.wisdom.entity.DatumeBaseEntity;
import net.ralrivel.project.wisdom.entity.NoticeAttachEntity;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;

public class NoticePreviewFileActivity extends SubFragmentActivity implements View.OnClickListener {
	/* 
	 * 来自发布目的标识
	 */
	public static int RELEASED_TARGET=1;
	
	/*
	 * 来自收到的目的标识
	 */
	public static int RECEIVED_TARGET=2;
	
	/*
	 * 文件图标
	 */
	private ImageView fileTypeIcon;
	
	/*
	 * 文件名称
	 */
	private TextView fileName;
	
	/*
	 * 文件大小
	 */
	private TextView fileSize;
	
	/*
	 * 下载
	 */
	private LinearLayout fileDownLoadParent;
	
	/*
	 * 打开
	 */
	private LinearLayout fileOpenParent;
	
	/*
	 * 附件信息
	 */
	private NoticeAttachEntity mAttach;
	
	/*
	 * 来源目的
	 */
	private int comTarget=RELEASED_TARGET;

	/*
	 * 本地文件名称
	 */
	private String localFileName;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutInflater().inflate(R.layout.activity_notice_preview_file, null), false, false);
		
		setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
		mTitle.setText("查看附件详情");
		
		// This must run before initView and initData, because both read the attachment.
		this.mAttach=(NoticeAttachEntity)getIntent().getSerializableExtra("attach");
		
		initView();
		initData();
	}
	
	/** 
	 *
	 * 初始化控件
	 * @return void 
	 */
	private void initView(){
		this.fileTypeIcon=(ImageView)findViewById(R.id.activity_notice_preview_file_type_icon);
		this.fileName=(TextView)findViewById(R.id.activity_notice_preview_file_name);
		this.fileSize=(TextView)findViewById(R.id.activity_notice_preview_file_size);
		
		this.fileDownLoadParent=(LinearLayout)findViewById(R.id.activity_notice_preview_file_download_parent);
		this.fileDownLoadParent.setOnClickListener(this);
		this.fileOpenParent=(LinearLayout)findViewById(R.id.activity_notice_preview_file_open_parent);
		this.fileOpenParent.setOnClickListener(this);
		
		//设置文件类型图标
		FileTypeEnum fileType = FileTypeEnum.parse(this.mAttach.getFileType());
		int id = fileType.getImgId();
		// A resource id of zero means the file type has no icon, so the layout's default image
		// stays.
		if (id != 0) {
			this.fileTypeIcon.setImageResource(id);
		}
		this.fileName.setText(this.mAttach.getAttachName());
		this.fileSize.setText(FileSizeUtil.FormetFileSize(this.mAttach.getAttachSize()));
	}
	
	/** 
	 *
	 * 检查文件在本地是否存在
	 * @return void 
	 */
	private void initData(){
		//从数据库中读取数据
		DatumeBaseDao datumeBaseDao=new DatumeBaseDao(this);
		// A stored record is not enough on its own: the open button appears only if the record's
		// saved name is non-empty and that file still exists under the save folder. Otherwise the
		// download button is shown.
		NoticeAttachEntity datumeBaseEntity=datumeBaseDao.findByResId(this.mAttach.getId());
		if(datumeBaseEntity!=null){
			this.localFileName=datumeBaseEntity.getLocalUrl();
			File localPathFile=new File(Configs.DATABASE_LOCAL_FILES_SAVE_PATH + this.localFileName);
			if(StringUtil.isNotEmpty(this.localFileName)&&localPathFile.exists()){
				this.fileDownLoadParent.setVisibility(View.GONE);
				this.fileOpenParent.setVisibility(View.VISIBLE);
				return;
			}
		}
		this.fileDownLoadParent.setVisibility(View.VISIBLE);
		this.fileOpenParent.setVisibility(View.GONE);
	}
	
	@Override
	public void onResume(){
		super.onResume();
    }

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch(v.getId()){
			case R.id.activity_notice_preview_file_download_parent:
				downLoadFile();
				break;
			case R.id.activity_notice_preview_file_open_parent:
				openFile();
				break;
		}
	}
	
	/** 
	 *
	 * 下载文件并保存到数据库中
	 * @return void 
	 */
	private void downLoadFile(){
		// Repeated taps are blocked until the download reply arrives or the dialog's callback
		// re-enables the button.
		fileDownLoadParent.setClickable(false);
        LoadingProgressDialog.showLoadingProgressDialog(this, "下载中，请稍后...",
            new net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog.OnClickListener() {
                @Override
                public void OnClick() {
                	fileDownLoadParent.setClickable(true);
                }
            });
		FileTypeEnum fileType = FileTypeEnum.parse(this.mAttach.getFileType());
		fileType.getExt();
		// Only the last path segment of the attachment name is kept, so "docs/report.pdf" becomes
		// "report.pdf". That name is both the saved file name and the name openFile later looks
		// up.
		String fileName = new File(this.mAttach.getAttachName()).getName();
		this.localFileName=fileName;
		//创建下载对象
		HttpDownLoadUtil downLoadUtil = new HttpDownLoadUtil(this.mAttach.getUrl(),Configs.DATABASE_LOCAL_FILES_SAVE_PATH);
		//执行下载文件，并设置下载到本地的文件名称。
		downLoadUtil.downAndSavefile(fileName,new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				LoadingProgressDialog.cancelLoadingDialog();
				fileDownLoadParent.setClickable(true);
				switch (msg.arg1) {
				// Only messages with this arg1 code are handled. An arg2 of -1 reports failure,
				// and any other value leads to a database record being saved.
				case 629145:
					if(msg.arg2 == -1){
					        	Toast.makeText(NoticePreviewFileActivity.this,"保存到资料库失败，存储空间不足或网络状态不佳，请稍后重试！", Toast.LENGTH_LONG).show();
					}else{
					String localUrl = (String) msg.obj;
					//保存下载文件信息到数据库。
					DatumeBaseDao datumeBaseDao = new DatumeBaseDao(NoticePreviewFileActivity.this);
					DatumeBaseEntity datumeBaseEntity = new DatumeBaseEntity();
					// A new UUID is generated on every save, so a record is written for each
					// non-failure reply, including the arg2 of 1 case that reports the file
					// already exists in the data library.
					datumeBaseEntity.setId(StringUtil.getUUID());
					datumeBaseEntity.setResId(NoticePreviewFileActivity.this.mAttach.getId());
					datumeBaseEntity.setUserId(NoticePreviewFileActivity.this.userManager.getCurrentUser().getUserId());
					datumeBaseEntity.setName(NoticePreviewFileActivity.this.mAttach.getAttachName());
					datumeBaseEntity.setFiletype(NoticePreviewFileActivity.this.mAttach.getFileType());
					datumeBaseEntity.setSize(NoticePreviewFileActivity.this.mAttach.getAttachSize());
					datumeBaseEntity.setPath(NoticePreviewFileActivity.this.localFileName);
					datumeBaseEntity.setCreateTime(new Date());
					datumeBaseDao.save(datumeBaseEntity);	
					//保存成功修改按钮显示状态
					if(localFileName.equals(localUrl)){
						NoticePreviewFileActivity.this.fileDownLoadParent.setVisibility(View.GONE);
						NoticePreviewFileActivity.this.fileOpenParent.setVisibility(View.VISIBLE);
						
						if(msg.arg2 == 1){
							Toast.makeText(NoticePreviewFileActivity.this,"资料库中已经存在，请稍后到资料库中查看！", Toast.LENGTH_LONG).show();
						}

						if(msg.arg2 == 0){
							Toast.makeText(NoticePreviewFileActivity.this,"已保存到资料库！", Toast.LENGTH_LONG).show();
						}
					}		
					}
					break;
				}
			};
		});
	}
	
	/** 
	 *
	 * 用外部工具打开文件
	 * @return void 
	 */
	private void openFile(){
		// The path joins the save folder with localFileName, which initData or downLoadFile set.
		// If no file exists at that path, a toast reports it instead of opening anything.
		String fileUrl=Configs.DATABASE_LOCAL_FILES_SAVE_PATH+this.localFileName;
		File file=new File(fileUrl);
		if(!file.exists()){
			Toast.makeText(NoticePreviewFileActivity.this, "打开失败，文件已损坏或不存在！", Toast.LENGTH_SHORT).show();
			return;
		}
		OpenFileUtil.openFile(file, this);
	}
	
	private static Intent getUnknowIntent(String param) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		File file = new File(param);
		intent.setDataAndType(Uri.fromFile(file), "*/*");

		return intent;
	}
}
