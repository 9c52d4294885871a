package net.ralrivel.project.wisdom.function.secondclassroom.common.chooseimage;

/**
 * 第二课堂拍照确认页，与通知的拍照确认页相同（"photoPath" 进，结果码 1102 带 "photoPath" 出）
 */
public class PhotographChooseAttachmentActivity extends net.ralrivel.project.wisdom.function.notice.release.PhotographChooseAttachmentActivity {
}
