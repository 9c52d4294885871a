/*
 * Serves as one shared table of dotted string keys, each held in a public static field that other
 * code reads by name; there are no methods, so there is no call order and no flow beyond reading a
 * field. Apart from SHARE_ADDRESS, which holds a full web address, every key starts with a wisdom
 * or megrez segment, then feature and action segments. That prefix does not always match the
 * section heading above a field. Most fields are not final, so they are writable state shared by
 * the whole process. Several fields hold identical text but stay independent, so reassigning one
 * leaves its twin unchanged.
 */
package net.ralrivel.project.wisdom.global;

/**
 * Declares no constructor, so Java supplies a public no-argument one, but an instance carries no
 * state because every member is static and reached through the class name. There is one copy of
 * each field per loaded class. A write to any non-final field is therefore seen by every later
 * reader. Code that holds a value it read earlier keeps the old text.
 */
public class Urls {
	/**
	 * The only int field in the class, starting at 1 and not final. Nothing in this class reads
	 * it, limits its range or gives the number a meaning. Any assignment replaces the value for
	 * every reader in the process.
	 */
	public static int REQUEST_TYPE = 1;

	// 登录
	public static String LOGIN_URI = "wisdom.system.login";
	/**
	 * Holds exactly the same text as LOGIN_URI, so comparing the two with equals gives true. They
	 * are still separate fields: reassigning one at run time leaves the other on the original key.
	 */
	public static String FRESHMAN_LOGIN_URI = "wisdom.system.login";
	/**
	 * The key sits under the system.login path and differs from SYSTEM_REGISTER_REGISTERUSER_URI,
	 * whose text is under system.register. A caller that needs one of them cannot substitute the
	 * other.
	 */
	public static String SYSTEM_LOGIN_REGISTER_URI = "wisdom.system.login.register";
	public static String SYSTEM_LOGIN_TEACHERREGISTER_URI = "wisdom.system.login.teacherRegister";
	public static String SYSTEM_LOGIN_LISTSPECIALTY_URI = "wisdom.system.login.listSpecialty";
	/**
	 * The text ends in qrLogin. SYSTEM_LOGIN_CHECKLOGINQR_URI, further down, holds the key ending
	 * in scanLoginQR. The word in each field name does not line up with the segment in its value,
	 * so choose between the two by the string, not by the name.
	 */
	public static String SYSTEM_LOGIN_SCANLOGINQR_URI = "wisdom.system.login.qrLogin";
	public static String SYSTEM_LOGIN_GETREGISTER_URI = "wisdom.system.login.getRegister";
	/**
	 * The two barcode keys begin with megrez, while the other login keys in this group begin with
	 * wisdom. This shows the prefix belongs to each key and is not implied by the heading above
	 * it.
	 */
	public static String BARCODE_LOGIN_URI = "megrez.barcode.login";
	public static String BARCODE_SCAN_URI = "megrez.barcode.scan";
	// 查找手机是否被注册
	public static String EXISTED_MOBILE_URL = "megrez.user.isExistedMobile";
	// 注册账号
	public static String SYSTEM_REGISTER_REGISTERUSER_URI = "wisdom.system.register.registerUser";
	// 发送验证码(注册)
	public static String SYSTEM_REGISTER_SENDCODE_URI = "wisdom.system.register.sendCode";
	// 获取新闻资讯
	public static String HOME_LIST_URI = "wisdom.home.list";
	// 查询最近未读通知
	public static String FIND_LATEST_UNREADNOTICE = "wisdom.notice.lastUnread";
	// 找回密码
	public static String RETRIEVE_PASSWORD_URL = "megrez.user.retrievePassword";
	// 获取当前学年当前学期时间区间数据信息
	public static String TERM_LIST_ALL_URI = "wisdom.term.listAll";

	// 课程
	// 个人课程列表
	public static String USER_COURSEINFO_URI = "megrez.user.courseinfo";
	/**
	 * Uses the wisdom prefix, while its neighbour USER_COURSEINFO_URI uses megrez.user.
	 * STUDY_COURSEINFO_URI, further down, is a third, distinct key, so course detail and course
	 * info values are not interchangeable.
	 */
	public static String COURSE_DETAIL_URI = "wisdom.course.detail";
	// 获取三个学习历程
	public static String STUDY_COURSERECORD_URI = "megrez.study.courseRecord";
	// web 页面数据记录
	public static String STUDY_ACTIVITY_WEBPAGE_RECORD_URI = "wisdom.study.activity.webpage.record";

	// 开始学习
	public static String STUDY_ACTIVITY_ETEXT_STARTSTUDY = "wisdom.study.activity.etext.startStudy";
	// 开始学习
	public static String STUDY_ACTIVITY_WEBPAGE_STARTSTUDY = "wisdom.study.activity.webpage.startStudy";
	// 在线作业
	public static String HOMEWORK_GETCOURSEACTIVITY_URI = "wisdom.study.activity.homework.getCourseActivity";
	// 在线考试
	public static String STUDY_ACTIVITY_EXAM_LASTACTIVITY = "wisdom.study.activity.exam.lastActivity";

	// 获取学校课程表地址
	public static String FIND_TEACHING_PLAN_URL = "megrez.study.findCourseSchedule";
	// 获取课程信息
	public static String FIND_COURCSE_LIST = "megrez.study.findCourseList";
	// 获取报名学校信息
	public static String FIND_SCHOOL_REGISTERINFO = "megrez.study.findSchoolRegisterInfo";
	// 获取课程详情
	public static String FIND_COURCSE_INFO = "megrez.study.findStudyInfo";
	// 获取视频播放地址
	public static String FIND_COURCSE_VIDEO_PATH = "megrez.video.path";
	// 获取视频播放的历程
	public static String FIND_PLAY_THE_HISTORY = "megrez.video.history";
	// 清空视频历程信息
	public static String FIND_VIDEO_CLEAN_RECORD = "megrez.video.cleanRecord";
	// 上传视频课程成绩评估
	public static String VIDEO_ASSESSMENT_URI = "megrez.video.assessment";
	// 上传点播课视频记录
	public static String VIDEO_RECORD_URI = "megrez.video.record";
	/**
	 * Differs from STUDY_COURSERECORD_URI only in its middle segment, video instead of study. A
	 * one-word slip when picking between them yields a different key with no error raised here.
	 */
	public static String VIDEO_COURSERECORD_URI = "megrez.video.courseRecord";

	/**
	 * Three separate user-detail keys exist in this class: this megrez one, USER_DETAIL_URI and
	 * USER_INFORMATION_URL. They share no text beyond the word user, so one cannot stand in for
	 * another.
	 */
	public static String FIND_USER_DETAIL = "megrez.user.findUserDetail";
	public static String UPDATE_USER_INFO_URL = "megrez.user.updateUserInfo";
	public static String FIND_SETTING_URL = "megrez.userSetting.findSetting";
	public static String UPDATE_SETTING_URL = "megrez.userSetting.setting";
	/**
	 * Ends in the same user.updatePassword segments as USER_UPDATEPASSWORD_URI but begins with
	 * megrez instead of wisdom. The two fields are therefore distinct keys despite the
	 * near-identical names.
	 */
	public static String UPDATE_PASSWORD_URL = "megrez.user.updatePassword";
	/**
	 * Returns no value by itself; it is only the text megrez.user.isPasswordRight. Any check it
	 * names happens wherever the key is used.
	 */
	public static String IS_PASSWORD_RIGHT = "megrez.user.isPasswordRight";
	/**
	 * Sits beside SEND_VERIFY_CODE_RIGHT_URL, whose value is the verify-code send key for a mobile
	 * change. The two are separate keys under different second segments, user and verifyCode.
	 */
	public static String CHANGE_MOBILE_URL = "megrez.user.changeMobile";

	/**
	 * Differs from RETRIEVE_PASSWORD_URL, which is also under megrez.user but ends in
	 * retrievePassword. This one ends in updatePasswordByMobile.
	 */
	public static String UPDATE_PASSWORD_BY_MOBILE_URL = "megrez.user.updatePasswordByMobile";
	/**
	 * This value ends in isVerifyCodeRight. SEND_VERIFY_CODE_RIGHT_URL, despite the shared word
	 * RIGHT, holds sendVerifyCodeForChangeMobile instead, so the two names suggest a closer link
	 * than their values show.
	 */
	public static String VERIFY_CODE_RIGHT_URL = "megrez.verifyCode.isVerifyCodeRight";
	public static String TEAM_ID_BY_GROUPID = "megrez.team.findTeamIdByGroupId";
	public static String TEAM_USER_BY_GROUPIDS = "megrez.team.findUserIdByGroupIds";
	/**
	 * Three notice keys differ only in their last segment: listUnread here, lastUnread in
	 * FIND_LATEST_UNREADNOTICE and listUnreadCount in NOTICE_FIND_UN_READ_COUNT_URI.
	 */
	public static String FIND_UNREAD_NOTICE_LIST = "wisdom.notice.listUnread";
	/**
	 * The field name spells VERFYCODE, but the value's middle segment is verifyCode. Search by
	 * value when looking for related fields.
	 */
	public static String SEND_VERFYCODE_URL = "megrez.verifyCode.sendVerifyCode";
	public static String SEND_VERIFY_CODE_RIGHT_URL = "megrez.verifyCode.sendVerifyCodeForChangeMobile";
	/**
	 * Ends in findTodaySendTimes under the same verifyCode segment as the send keys above. Nothing
	 * in this class counts or caps sends; it only stores the key text.
	 */
	public static String SEND_TODAY_TIMES = "megrez.verifyCode.findTodaySendTimes";
	public static String DISCOVERY_LIST_URI = "megrez.discovery.list";
	public static String PERSON_INFO_URI = "megrez.person.info";
	public static String PERSON_SIGN_URI = "megrez.person.sign";
	public static String PERSON_WRITER_BACK_INFO_URI = "megrez.person.writerBackInfo";
	public static String USER_INFORMATION_URL = "wisdom.user.info";
	/**
	 * The value contains the segment updatePasswordAndActivie exactly as spelled. Any code
	 * matching on this key must use this same text, since a corrected spelling would be a
	 * different string.
	 */
	public static String UPDATE_PASSWORD_ANDACTIVIE_URL = "megrez.user.updatePasswordAndActivie";
	public static String CAREER_TEACHER_VIEW_URI = "wisdom.career.teacher.view";
	/**
	 * Same text as CAREER_TEACHER_VIEW_URI one field above. Both names yield the same key until
	 * one of them is reassigned.
	 */
	public static String CAREER_TTEACHER_VIEW_URI = "wisdom.career.teacher.view";
	/**
	 * The value's last segment is getValve as written. It belongs to the career.user group along
	 * with switch, update and view.
	 */
	public static String CAREER_USER_GETVALVE = "wisdom.career.user.getValve";
	public static String CAREER_USER_SWITCH = "wisdom.career.user.switch";
	public static String CAREER_USER_UPDATE = "wisdom.career.user.update";
	/**
	 * Identical in text to CAREER_STUDENT_VIEW_URI, declared under the message section further
	 * down. Those are two names for one key, and they stay independent fields.
	 */
	public static String CAREER_USER_VIEW = "wisdom.career.user.view";

	// bbs
	public static String DISCUSSION_LIST_URI = "megrez.discussion.list";
	/**
	 * Every key under the bbs heading starts with megrez.discussion. This makes the prefix a quick
	 * filter for the whole group.
	 */
	public static String DISCUSSION_SINGLEPOSTS_URI = "megrez.discussion.singlePosts";
	/**
	 * The segment reads addReplayPost. The tutor variant DISCUSSION_ADD_REPLAY_POST_TUTOR_URI
	 * keeps the same spelling with Tutor appended.
	 */
	public static String DISCUSSION_ADDREPLAYPOST_URI = "megrez.discussion.addReplayPost";
	public static String DISCUSSION_ADDPOST_URI = "megrez.discussion.addPost";
	public static String DISCUSSION_CREATE_URI = "megrez.discussion.create";
	/**
	 * Ends in infoList, which is distinct from the plain list key DISCUSSION_LIST_URI at the top
	 * of this group.
	 */
	public static String DISCUSSION_INFOLIST_URI = "megrez.discussion.infoList";
	/**
	 * The two tutor keys add Tutor to the end of the matching non-tutor actions, addReplayPost and
	 * addPost. Each pair is two separate keys.
	 */
	public static String DISCUSSION_ADD_REPLAY_POST_TUTOR_URI = "megrez.discussion.addReplayPostTutor";
	public static String DISCUSSION_ADD_POST_TUTOR_URI = "megrez.discussion.addPostTutor";

	// Message 推送消息
	public static String MESSAGE_USERPUSHMESSAGELIST_URI = "wisdom.message.userPushMessageList";
	/**
	 * Removal and state-update keys share the message.userPushMessage stem with the list key. Only
	 * the last word, Remove or UpdateState, tells them apart.
	 */
	public static String MESSAGE_USERPUSHMESSAGEREMOVE_URI = "wisdom.message.userPushMessageRemove";
	public static String MESSAGE_USERPUSHMESSAGEUPDATESTATE_URI = "wisdom.message.userPushMessageUpdateState";
	/**
	 * Lives under megrez.user, not megrez.discussion, even though it concerns discussion detail.
	 * Searching the bbs group alone will not find it.
	 */
	public static String USER_DISCUSSIONDETAIL_URI = "megrez.user.discussionDetail";
	/**
	 * Same text as CAREER_USER_VIEW. The teacher-side twin CAREER_TEACHER_VIEW_URI holds a
	 * different key under career.teacher.
	 */
	public static String CAREER_STUDENT_VIEW_URI = "wisdom.career.user.view";

	/**
	 * The three teacher question keys share the interaction.teacher.question stem and differ only
	 * in their action segment: publish, answer or updateScore.
	 */
	public static String TEACHER_QUESTION_PUBLISH_URI = "wisdom.interaction.teacher.question.publish";
	public static String TEACHER_QUESTION_ANSWER_URI = "wisdom.interaction.teacher.question.answer";
	public static String TEACHER_QUESTION_UPDATESCORE_URI = "wisdom.interaction.teacher.question.updateScore";

	/**
	 * Roll-call keys for the teacher side all sit under interaction.teacher.rollcall. The two
	 * history keys add an extra history segment before detail or list.
	 */
	public static String TEACHER_ROLLCALL_REFRESHNUMBER_URI = "wisdom.interaction.teacher.rollcall.refreshNumber";
	public static String TEACHER_ROLLCALL_REMOVE_URI = "wisdom.interaction.teacher.rollcall.remove";
	public static String TEACHER_ROLLCALL_GETCURRENTNUMBER_URI = "wisdom.interaction.teacher.rollcall.getCurrentNumber";
	public static String TEACHER_ROLLCALL_PUBLISHNUMBER_URI = "wisdom.interaction.teacher.rollcall.publishNumber";
	public static String TEACHER_ROLLCALL_END_URI = "wisdom.interaction.teacher.rollcall.end";
	public static String TEACHER_ROLLCALL_UPDATESTATUS_URI = "wisdom.interaction.teacher.rollcall.updateStatus";
	public static String TEACHER_ROLLCALL_GETATTENDCOUNT_URI = "wisdom.interaction.teacher.rollcall.getAttendCount";
	/**
	 * The history detail and history list keys are one segment longer than the other roll-call
	 * keys. Matching on the shorter stem alone would also pick them up.
	 */
	public static String TEACHER_ROLLCALL_HISTORY_DETAIL_URI = "wisdom.interaction.teacher.rollcall.history.detail";
	public static String TEACHER_ROLLCALL_HISTORY_LIST_URI = "wisdom.interaction.teacher.rollcall.history.list";
	/**
	 * The value's last segment is spelled socre. Callers receive exactly this text regardless of
	 * the SCORE in the field name.
	 */
	public static String REPORT_CLASSROOM_SCORE_URI = "wisdom.report.classroom.socre";
	public static String REPORT_CLASSROOM_INDEX_URI = "wisdom.report.classroom.index";

	// 公共接口
	public static String COMMON_FILE_UPLOAD_URI = "megrez.common.fileUpload";
	public static String RESOURCE_LISTCATEGORY_URI = "wisdom.resource.listCategory";
	public static String RESOURCE_GET_URI = "wisdom.resource.get";

	// 修改用户头像和签名
	public static String USER_UPDATEIMAGEURL_URI = "wisdom.user.updateImageUrl";
	/**
	 * Sits under wisdom.user, unlike UPDATE_PASSWORD_URL under megrez.user. The two fields cannot
	 * be swapped without changing the key sent.
	 */
	public static String USER_UPDATEPASSWORD_URI = "wisdom.user.updatePassword";
	/**
	 * Modify and update are separate keys under wisdom.user. USER_UPDATE_URI is the other one, and
	 * its text is also held by FRESHMAN_EDIT_USER_DETAIL_URI.
	 */
	public static String USER_MODIFY_URI = "wisdom.user.modify";
	// 获取个人信息
	public static String USER_DETAIL_URI = "wisdom.user.detail";
	/**
	 * FRESHMAN_EDIT_USER_DETAIL_URI holds the same text. Reassigning either field leaves the other
	 * pointing at the original key.
	 */
	public static String USER_UPDATE_URI = "wisdom.user.update";

	// 获取课表信息
	public static String CLASSROOM_LISTSTUDENT_URI = "wisdom.classroom.listStudent";
	/**
	 * Names in this group mix CLASSROOM_ and CLASS_ROOM_ prefixes, but all their values start with
	 * wisdom.classroom. Search the values, not the names, to find them all.
	 */
	public static String CLASSROOM_LISTKLASS_URI = "wisdom.classroom.listKlass";
	public static String CLASSROOM_VISITLOG_URI = "wisdom.classroom.visitLog";
	public static String CLASS_ROOM_LIST_GROUP_URI = "wisdom.classroom.listGroup";
	public static String CLASS_ROOM_LIST_CURRENT_URI = "wisdom.classroom.listCurrent";
	/**
	 * The current-term and by-term teacher keys differ only by the word Current.
	 * CLASS_ROOM_LIST_BY_TERM_URI is a third, teacher-free variant.
	 */
	public static String CLASSROOM_LISTBYTEACHERCURRENTTERM_URI = "wisdom.classroom.listByTeacherCurrentTerm";
	public static String CLASSROOM_LISTBYTEACHERTERM_URI = "wisdom.classroom.listByTeacherTerm";
	public static String CLASS_ROOM_LIST_BY_TERM_URI = "wisdom.classroom.listByTerm";

	// 微课程
	public static String MICROCOURSE_LISTMY_URI = "wisdom.microcourse.listMy";
	/**
	 * The micro-course keys use the action segments listMy, remove and save. An update action
	 * would need its own key, since none is declared here.
	 */
	public static String MICROCOURSE_REMOVE_URI = "wisdom.microcourse.remove";
	public static String MICROCOURSE_SAVE_URI = "wisdom.microcourse.save";

	// 话题讨论
	public static String INTERACTION_CURRENT_SIGN_ROLL_CALL_URL = "wisdom.interaction.current.signRollCall";
	/**
	 * The interaction.current group holds keys for roll call, questions, tests, discussion and
	 * team membership. They are spread across several sections of this class, not kept together.
	 */
	public static String INTERACTION_CURRENT_REFRESH_QUESTION_URL = "wisdom.interaction.current.refreshQuestion";
	// 复习自测答案信息
	public static String INTERACTION_CURRENT_SHOWTESTANSWER = "wisdom.interaction.current.showTestAnswer";
	/**
	 * The name says INTERACTION_CURRENT, but the value sits under study.activity.exam. It is
	 * unrelated to the interaction.current.showTestAnswer key just above it.
	 */
	public static String INTERACTION_CURRENT_SHOWANSWER = "wisdom.study.activity.exam.showAnswer";

	// 频道任务
	public static String NOTICE_FIND_RECEIVER_FOR_SEND_NOTICE_URI = "megrez.team.findReceiverForSendNotice";
	/**
	 * Notice keys span both prefixes: save, delete, read and signReadUserList are megrez.notice,
	 * while list, detail, sign and the unread queries are wisdom.notice. Mixing up the prefix
	 * gives a different key.
	 */
	public static String NOTICE_SAVE_NOTICE_URI = "megrez.notice.saveNotice";
	public static String NOTICE_FIND_UN_READ_COUNT_URI = "wisdom.notice.listUnreadCount";
	public static String NOTICE_LIST_URI = "wisdom.notice.list";
	public static String NOTICE_DETAIL_URI = "wisdom.notice.detail";
	/**
	 * Deletion is only declared under megrez.notice. No wisdom.notice delete key exists here.
	 */
	public static String NOTICE_DELETE_URI = "megrez.notice.delete";
	public static String NOTICE_SIGN_READ_USER_LIST_URI = "megrez.notice.signReadUserList";
	public static String NOTICE_READ_URI = "megrez.notice.read";
	/**
	 * Signing a notice is wisdom.notice.sign. The list of users who signed or read one is
	 * megrez.notice.signReadUserList, under the other prefix.
	 */
	public static String NOTICE_SIGN_URI = "wisdom.notice.sign";
	/**
	 * Declared among the notice keys, but its value is under megrez.team, like
	 * NOTICE_FIND_RECEIVER_FOR_SEND_NOTICE_URI.
	 */
	public static String NOTICE_FIND_ALL_TEACHER_UNDER_ORG_URI = "megrez.team.findAllTeacherUnderOrg";
	/**
	 * The three teacher task lists differ only in their last word, Interest, Organize or Tutor,
	 * under extra.activity.task.
	 */
	public static String TASK_LIST_TEACHER_INTEREST_URI = "wisdom.extra.activity.task.listTeacherInterest";
	public static String TASK_LIST_TEACHER_ORGANIZE_URI = "wisdom.extra.activity.task.listTeacherOrganize";
	public static String TASK_LIST_TEACHER_TUTOR_URI = "wisdom.extra.activity.task.listTeacherTutor";
	/**
	 * The other paper keys (submit, list, edit, delete) are declared further down under the team
	 * heading. All five share the megrez.paper stem.
	 */
	public static String THESIS_PAPER_ENTRANCE = "megrez.paper.entrance";

	// 团队
	public static String TEAM_FIND_ALL_CHILDREN_URI = "megrez.team.findAllChildren";
	/**
	 * Differs from TEAM_FIND_MY_TEAM, which ends in findMyTeams. This one also includes
	 * organizations.
	 */
	public static String TEAM_FIND_MYTEAM_AND_ORGANIZATIONS_URI = "megrez.team.findMyTeamAndOrganizations";
	public static String TEAM_FIND_TEAM_USERS_URI = "megrez.team.findTeamUsers";
	public static String FIND_NEXT_TEAM_ORG_USERS_URI = "megrez.team.findNextLevelOrganizationAndUsers";
	/**
	 * The name says OTS, but the value is megrez.team.findOrganizationUsers. It is unrelated to
	 * the megrez.ots keys near the end of the class.
	 */
	public static String FIND_OTS_USERS_URI = "megrez.team.findOrganizationUsers";
	/**
	 * Declared with the team keys but stored under megrez.user.mobileContactState. The field name
	 * does not reveal that prefix.
	 */
	public static String TEAM_CONTACT_SYNCHRONIZE_STATE = "megrez.user.mobileContactState";
	/**
	 * Two app-version keys exist with different prefixes and actions: findNew here and
	 * getCurrentVersion under wisdom in the next field.
	 */
	public static String FIND_NEW_APPVERSION = "megrez.appversion.findNew";
	public static String APP_GETCURRENTVERSION_URI = "wisdom.appversion.getCurrentVersion";
	public static String HELP_FIND = "megrez.help.find";
	public static String TEAM_FIND_MY_TEAM = "megrez.team.findMyTeams";
	/**
	 * Stands apart as the only key under megrez.area. It ends in findByParentId.
	 */
	public static String FIND_BY_PARENTID_URL = "megrez.area.findByParentId";
	/**
	 * THESIS_PAPER_COMMIT maps to the submit segment, not commit. Search by value when looking for
	 * the paper submit key.
	 */
	public static String THESIS_PAPER_COMMIT = "megrez.paper.submit";
	public static String THESIS_PAPER_LIST = "megrez.paper.list";
	public static String THESIS_PAPER_EDIT = "megrez.paper.edit";
	public static String THESIS_PAPER_DELETE = "megrez.paper.delete";
	/**
	 * The fuzzy-search key and FIND_BY_USER_NAMES are both under megrez.user. They differ in
	 * whether the action works on a fuzzy match or a list of user names.
	 */
	public static String SEARCH_CONTACT_URI = "megrez.user.findFuzzyUser";
	public static String FIND_BY_USER_NAMES = "megrez.user.findByUserNames";
	/**
	 * Unlike every other field, this holds a complete web address with a query parameter rather
	 * than a dotted key. It is not interchangeable with the key fields.
	 */
	public static String SHARE_ADDRESS = "http://android.myapp.com/myapp/detail.htm?apkName=net.ralrivel.project.lzu";
	/**
	 * The three study project keys under megrez.study end in currentUserProject, notDegreeList and
	 * userProjectList respectively.
	 */
	public static String STUDY_CURRENTUSERPROJECT_URI = "megrez.study.currentUserProject";
	public static String STUDY_NOTDEGREELIST_URI = "megrez.study.notDegreeList";
	public static String STUDY_USERPROJECTLIST_URI = "megrez.study.userProjectList";
	// 结业
	public static String GRADE_USERGRADE_URI = "wisdom.courseversion.grade.userGrade";
	/**
	 * The two grade keys differ by a leading get: userGrade versus getUserGrade, both under
	 * courseversion.grade.
	 */
	public static String GRADE_GETUSERGRADE_URI = "wisdom.courseversion.grade.getUserGrade";
	// 共享笔记
	public static String STUDYNOTE_SAVE_URI = "wisdom.studynote.save";
	/**
	 * The shared-note keys cover save, update, remove, get and two lists, listMy and listShared.
	 * All of them sit under wisdom.studynote.
	 */
	public static String STUDYNOTE_UPDATE_URI = "wisdom.studynote.update";
	public static String STUDYNOTE_REMOVE_URI = "wisdom.studynote.remove";
	public static String STUDYNOTE_LISTMY_URI = "wisdom.studynote.listMy";
	public static String STUDYNOTE_LISTSHARED_URI = "wisdom.studynote.listShared";
	public static String STUDYNOTE_GET_URI = "wisdom.studynote.get";

	/**
	 * Video study keys sit under study.activity.video. The event-saving one is spelled all in
	 * lower case as saveuserevent, unlike its camel-case neighbours.
	 */
	public static String STUDY_ACTIVITY_VIDEO_STARTSTUDY = "wisdom.study.activity.video.startStudy";
	public static String STUDY_ACTIVITY_VIDEO_EVENTLIST_URI = "wisdom.study.activity.video.eventList";
	public static String STUDY_ACTIVITY_VIDEO_SAVEUSEREVENT_URI = "wisdom.study.activity.video.saveuserevent";
	public static String STUDY_ACTIVITY_VIDEO_RECORD_URI = "wisdom.study.activity.video.record";

	/**
	 * The exam start, submit and updateSeeFlag keys share study.activity.exam with
	 * STUDY_ACTIVITY_EXAM_LASTACTIVITY and INTERACTION_CURRENT_SHOWANSWER, which are declared
	 * elsewhere.
	 */
	public static String STUDY_ACTIVITY_EXAM_STARTSTUDY = "wisdom.study.activity.exam.startStudy";
	public static String STUDY_ACTIVITY_EXAM_SUBMIT_URI = "wisdom.study.activity.exam.submit";
	public static String STUDY_ACTIVITY_EXAM_UPDATESEEFLAG_URI = "wisdom.study.activity.exam.updateSeeFlag";

	/**
	 * The homework keys start under wisdom.study.activity.homework. The last three in this run
	 * (attachupload, edit, list) switch to megrez.homework.
	 */
	public static String HOMEWORK_STARTSTUDY_URI = "wisdom.study.activity.homework.startStudy";
	public static String HOMEWORK_SAVEFILE_URI = "wisdom.study.activity.homework.saveFile";
	public static String HOMEWORK_LISTMYREVIEW_URI = "wisdom.study.activity.homework.listMyReview";
	/**
	 * The three review lists differ in their middle words: listMyReview, listPeerAssessmentReview
	 * and listReview.
	 */
	public static String HOMEWORK_LISTPEERASSESSMENTREVIEW_URI = "wisdom.study.activity.homework.listPeerAssessmentReview";
	public static String HOMEWORK_LISTREVIEW_URI = "wisdom.study.activity.homework.listReview";
	public static String HOMEWORK_GETUSERHOMEWORK_URI = "wisdom.study.activity.homework.getUserHomework";
	public static String HOMEWORK_LISTSUBMITUSERHOMEWORK_URI = "wisdom.study.activity.homework.listSubmitUserHomework";
	public static String HOMEWORK_STUDENTREVIEW_URI = "wisdom.study.activity.homework.studentReview";
	public static String HOMEWORK_SUBMIT_URI = "wisdom.study.activity.homework.submit";
	/**
	 * From here the homework prefix changes to megrez.homework. attachupload is all lower case as
	 * written.
	 */
	public static String HOMEWORK_ATTACHUPLOAD_URI = "megrez.homework.attachupload";
	public static String HOMEWORK_EDIT_URI = "megrez.homework.edit";
	public static String HOMEWORK_LIST_URI = "megrez.homework.list";

	public static String COMMON_GETONLINECOUNT_URI = "wisdom.interaction.common.getOnlineCount";
	/**
	 * The name ends in LIST, but the value ends in getOnlineDetail. The count key above holds
	 * getOnlineCount.
	 */
	public static String COMMON_GETONLINELIST_URI = "wisdom.interaction.common.getOnlineDetail";
	public static String INTERACTION_CURRENT_GETDISCUSSTITLE_URI = "wisdom.interaction.current.getDiscussTitle";
	public static String INTERACTION_CURRENT_GETTEAMDISCUSS_URI = "wisdom.interaction.current.getTeamDiscuss";
	/**
	 * hasClassroomTeam, joinClassroomTeam and listClassroomTeamMember form one set under
	 * interaction.current. INTERACTION_CURRENT_GETTEAM_URI, declared near the end of the class, is
	 * related by prefix only.
	 */
	public static String INTERACTION_CURRENT_HASCLASSROOMTEAM_URI = "wisdom.interaction.current.hasClassroomTeam";
	public static String INTERACTION_CURRENT_JOINCLASSROOMTEAM_URI = "wisdom.interaction.current.joinClassroomTeam";
	public static String INTERACTION_CURRENT_LISTCLASSROOMTEAMMEMBER_URI = "wisdom.interaction.current.listClassroomTeamMember";
	/**
	 * Plain and team discussion keys come in pairs: listDiscuss and listTeamDiscuss, submitDiscuss
	 * and submitTeamDiscuss. getDiscussTitle has no team twin.
	 */
	public static String INTERACTION_CURRENT_LISTDISCUSS_URI = "wisdom.interaction.current.listDiscuss";
	public static String INTERACTION_CURRENT_LISTTEAMDISCUSS_URI = "wisdom.interaction.current.listTeamDiscuss";
	public static String INTERACTION_CURRENT_REMOVEDISCUSS_URI = "wisdom.interaction.current.removeDiscuss";
	public static String INTERACTION_CURRENT_SUBMITDISCUSS_URI = "wisdom.interaction.current.submitDiscuss";
	public static String INTERACTION_CURRENT_SUBMITTEAMDISCUSS_URI = "wisdom.interaction.current.submitTeamDiscuss";
	/**
	 * History keys sit under interaction.history, not interaction.current. Only the value shows
	 * this difference.
	 */
	public static String INTERACTION_HISTORY_LISTHISTORYDISCUSS_URI = "wisdom.interaction.history.listHistoryDiscuss";
	/**
	 * The field name lacks the INTERACTION_ prefix its neighbours carry, yet the value is under
	 * interaction.history like the field above it.
	 */
	public static String HISTORY_LISTHISTORYTEAMDISCUSS_URI = "wisdom.interaction.history.listHistoryTeamDiscuss";
	/**
	 * The test keys canTest, getTest and submitTest share interaction.current.
	 * INTERACTION_CURRENT_SHOWTESTANSWER, in the discussion section, completes the set.
	 */
	public static String INTERACTION_CURRENT_CANTEST_URI = "wisdom.interaction.current.canTest";
	public static String INTERACTION_CURRENT_GETTEST_URI = "wisdom.interaction.current.getTest";
	public static String INTERACTION_CURRENT_SUBMITTEST_URI = "wisdom.interaction.current.submitTest";
	public static String INTERACTION_HISTORY_LISTHISTORYACTION_URI = "wisdom.interaction.history.listHistoryAction";

	/**
	 * Same text as INTERACTION_CURRENT_SIGN_ROLL_CALL_URL under the discussion heading above.
	 * Those are two independent fields for one key.
	 */
	public static String INTERACTION_CURRENT_SIGNROLLCALL = "wisdom.interaction.current.signRollCall";
	/**
	 * numberSignRollCall differs from signRollCall by its leading word. The two are separate keys.
	 */
	public static String CURRENT_NUMBERSIGNROLLCALL_URI = "wisdom.interaction.current.numberSignRollCall";
	public static String INTERACTION_CURRENT_LIST_ACTION_URL = "wisdom.interaction.current.listAction";
	/**
	 * listAction, refreshAction and pauseAction make up the action keys under interaction.current.
	 * INTERACTION_HISTORY_LISTHISTORYACTION_URI is the history counterpart.
	 */
	public static String INTERACTION_CURRENT_REFRESH_ACTION_URL = "wisdom.interaction.current.refreshAction";
	public static String INTERACTION_CURRENT_PAUSEACTION = "wisdom.interaction.current.pauseAction";

	// 教师
	public static String STUDY_COURSEVERSION_INDEX = "wisdom.study.courseversion.index";
	/**
	 * Both teacher course-version keys sit under study.courseversion. They are distinct from the
	 * courseversion.grade keys, which have no study segment.
	 */
	public static String STUDY_COURSEVERSION_GETACTIVITYNODE_URI = "wisdom.study.courseversion.getActivityNode";

	// 教师端话题讨论
	public static String INTERACTION_TEACHER_INDEX_URI = "wisdom.interaction.teacher.index";
	/**
	 * Absentee and attender lists are separate keys under interaction.teacher.discuss.
	 */
	public static String INTERACTION_TEACHER_DISCUSS_LISTABSENTEE_URI = "wisdom.interaction.teacher.discuss.listAbsentee";
	public static String INTERACTION_TEACHER_DISCUSS_LISTATTENDER_URI = "wisdom.interaction.teacher.discuss.listAttender";
	/**
	 * The three index actions cancelInteraction, deleteTask and publishInteraction add a fourth
	 * segment after interaction.teacher.index.
	 */
	public static String INTERACTION_TEACHER_INDEX_CANCELINTERACTION_URI = "wisdom.interaction.teacher.index.cancelInteraction";
	public static String INTERACTION_TEACHER_INDEX_DELETETASK_URI = "wisdom.interaction.teacher.index.deleteTask";
	public static String INTERACTION_TEACHER_INDEX_PUBLISHINTERACTION_URI = "wisdom.interaction.teacher.index.publishInteraction";

	/**
	 * The extra.activity stem opened here is shared by most of the keys that follow, down to the
	 * team ladder section.
	 */
	public static String ACTIVITY_CATEGORYLIST_URI = "wisdom.extra.activity.categoryList";
	public static String ACTIVITY_MYATTEND_URI = "wisdom.extra.activity.myAttend";
	public static String ACTIVITY_MYORGANIZATION_URI = "wisdom.extra.activity.myOrganization";

	public static String ACTIVITY_DISCUSS_LISTDISCUSS_URI = "wisdom.study.activity.discuss.listDiscuss";
	public static String ACTIVITY_DISCUSS_LISTREPLY_URI = "wisdom.study.activity.discuss.listReply";
	public static String ACTIVITY_DISCUSS_SUBMITREPLY_URI = "wisdom.study.activity.discuss.submitReply";
	public static String ACTIVITY_DISCUSS_SUBMIT_URI = "wisdom.study.activity.discuss.submit";
	/**
	 * This one key is under wisdom.taskdesign, unlike the study.activity.discuss keys around it.
	 */
	public static String TASKDESIGN_DISCUSS_SAVE_URI = "wisdom.taskdesign.discuss.save";

	/**
	 * chatgroup and exam keys are megrez, so this run breaks the wisdom.extra.activity keys before
	 * and after it.
	 */
	public static String CHATGROUP_ADDMEMBERS = "megrez.chatgroup.addMembers";
	public static String EXAM_ARRANGELIST_URI = "megrez.exam.arrangeList";
	/**
	 * The name says QUERY, but the value ends in courseList.
	 */
	public static String EXAM_QUERY_URI = "megrez.exam.courseList";
	public static String EXAM_ROOMLIST_URI = "megrez.exam.roomList";
	public static String EXAM_ROOMPREVIEW_URI = "megrez.exam.roomPreview";
	public static String EXAM_ARRANGECANCEL_URI = "megrez.exam.arrangeCancel";
	public static String EXAM_ARRANGEADD_URI = "megrez.exam.arrangeAdd";
	public static String EXAM_ARRANGESTEP_URI = "megrez.exam.arrangeStep";
	/**
	 * userInfo here and the roll-call, score and role lists that follow share extra.activity. Only
	 * their last segment tells them apart.
	 */
	public static String EXTRA_ACTIVITY_USERINFO_URI = "wisdom.extra.activity.userInfo";
	public static String EXTRA_ACTIVITY_USERROLLCALLHISTORY = "wisdom.extra.activity.userRollcallHistory";
	/**
	 * The name starts with TEACHER_, but the value is extra.activity.userTotalRollcallHistory,
	 * beside userRollcallHistory in the field above.
	 */
	public static String TEACHER_USER_TOTAL_ROLLCALL_HISTORY_URI = "wisdom.extra.activity.userTotalRollcallHistory";
	public static String EXTRA_ACTIVITY_USERSCORELIST_URI = "wisdom.extra.activity.userScoreList";
	public static String EXTRA_ACTIVITY_ROLELIST_URI = "wisdom.extra.activity.roleList";
	public static String EXTRA_ACTIVITY_TASKROLESCORELIST_URI = "wisdom.extra.activity.taskRoleScoreList";
	public static String EXTRA_ACTIVITY_ROLESCORELIST_URI = "wisdom.extra.activity.roleScoreList";
	/**
	 * The value's segments are extraactivitysignup and orgnigerRoleUpdate as written. It is the
	 * only key here under the extra.extraactivitysignup path.
	 */
	public static String EXTRA_EXTRAACTIVITYSIGNUP_ORGNIGERROLEUPDATE_URI = "wisdom.extra.extraactivitysignup.orgnigerRoleUpdate";
	public static String EXTRA_ACTIVITY_UPDATEUSERROLE_URI = "wisdom.extra.activity.updateUserRole";
	/**
	 * noTaskRoleScoreList and taskRoleScoreList differ only by the leading no. This mirrors
	 * noTaskfinish and taskfinish further down.
	 */
	public static String EXTRA_ACTIVITY_NOTASKROLESCORELIST_URI = "wisdom.extra.activity.noTaskRoleScoreList";
	public static String EXTRA_ACTIVITY_REMOVEAUDITEDUSER_URI = "wisdom.extra.activity.removeAuditedUser";
	public static String EXTRA_ACTIVITY_AUDITUSERLIST_URI = "wisdom.extra.activity.auditUserList";
	/**
	 * The batch and single audit-update keys differ only by the word batch. removeAuditedUser is a
	 * separate action.
	 */
	public static String EXTRA_ACTIVITY_BATCHUPDATEAUDITUSER_URI = "wisdom.extra.activity.batchUpdateAuditUser";
	public static String EXTRA_ACTIVITY_UPDATEAUDITUSER_URI = "wisdom.extra.activity.updateAuditUser";

	/**
	 * NOTICE_DETAILS holds the same text as this field, and NOTICE_LIST holds the text of the list
	 * key below. The two pairs stay independent fields.
	 */
	public static String EXTRA_ACTIVITY_ANNOUNCEMENTDETAIL_URI = "wisdom.extra.activity.announcementDetail";
	public static String EXTRA_ACTIVITY_ANNOUNCEMENTLIST_URI = "wisdom.extra.activity.announcementList";
	public static String EXTRA_ACTIVITY_ANNOUNCEMENTREMOVE_URI = "wisdom.extra.activity.announcementRemove";
	public static String EXTRA_ACTIVITY_ANNOUNCEMENTSAVE_URI = "wisdom.extra.activity.announcementSave";
	/**
	 * Booking keys come in user and manage forms: bookingListDetail against
	 * bookingManageListDetail, and the same for place and schedule.
	 */
	public static String EXTRA_ACTIVITY_BOOKINGCANCEL_URI = "wisdom.extra.activity.bookingCancel";
	public static String EXTRA_ACTIVITY_BOOKINGLISTDETAIL_URI = "wisdom.extra.activity.bookingListDetail";
	public static String EXTRA_ACTIVITY_BOOKINGLISTHISTORY_URI = "wisdom.extra.activity.bookingListHistory";
	public static String EXTRA_ACTIVITY_BOOKINGLISTPLACE_URI = "wisdom.extra.activity.bookingListPlace";
	public static String EXTRA_ACTIVITY_BOOKINGLISTSCHEDULE_URI = "wisdom.extra.activity.bookingListSchedule";
	/**
	 * The three manage variants insert Manage between booking and the list word.
	 */
	public static String EXTRA_ACTIVITY_BOOKINGMANAGELISTDETAIL_URI = "wisdom.extra.activity.bookingManageListDetail";
	public static String EXTRA_ACTIVITY_BOOKINGMANAGELISTPLACE_URI = "wisdom.extra.activity.bookingManageListPlace";
	public static String EXTRA_ACTIVITY_BOOKINGMANAGELISTSCHEDULE_URI = "wisdom.extra.activity.bookingManageListSchedule";
	public static String EXTRA_ACTIVITY_BOOKINGSAVE_URI = "wisdom.extra.activity.bookingSave";
	public static String EXTRA_ACTIVITY_CHANNELTASKLIST_URI = "wisdom.extra.activity.channelTaskList";
	/**
	 * The value contains conditionnLevelOrgList with a doubled n. CONDITIONLIST in the next field
	 * ends in conditionList.
	 */
	public static String EXTRA_ACTIVITY_CONDITIONLEVELORGLIST_URI = "wisdom.extra.activity.conditionnLevelOrgList";
	public static String EXTRA_ACTIVITY_CONDITIONLIST = "wisdom.extra.activity.conditionList";
	public static String EXTRA_ACTIVITY_DEFAULTMESSAGELIST_URI = "wisdom.extra.activity.defaultMessageList";
	public static String EXTRA_ACTIVITY_FINISH_URI = "wisdom.extra.activity.finish";
	public static String EXTRA_ACTIVITY_GRADEJUDGE_URI = "wisdom.extra.activity.gradeJudge";
	public static String EXTRA_ACTIVITY_GRADELISTNOTFINISHEDUSER = "wisdom.extra.activity.gradeListNotFinishedUser";
	public static String EXTRA_ACTIVITY_GRADESUMMARY = "wisdom.extra.activity.gradeSummary";
	public static String EXTRA_ACTIVITY_GRADEUSER = "wisdom.extra.activity.gradeUser";
	/**
	 * EVALUATE_STUDENT, declared as final further down, holds this same text. Reassigning this
	 * non-final field would leave that final one unchanged.
	 */
	public static String EXTRA_ACTIVITY_GRADEUSERSUBMIT = "wisdom.extra.activity.gradeUserSubmit";
	public static String EXTRA_ACTIVITY_IMAGEDELETESCENE = "wisdom.extra.activity.imageDeleteScene";
	public static String EXTRA_ACTIVITY_IMAGELISTPREVIOUS = "wisdom.extra.activity.imageListPrevious";
	public static String EXTRA_ACTIVITY_IMAGELISTSCENE = "wisdom.extra.activity.imageListScene";
	public static String EXTRA_ACTIVITY_IMAGESAVESCENE = "wisdom.extra.activity.imageSaveScene";
	/**
	 * The name ends in _VIDEO_RUI, but the value is extra.activity.videoSaveScene, a separate key
	 * from imageSaveScene above.
	 */
	public static String EXTRA_ACTIVITY_IMAGESAVESCENE_VIDEO_RUI = "wisdom.extra.activity.videoSaveScene";
	public static String EXTRA_ACTIVITY_INDEXADVERTISEMENTTOPLIST_URI = "wisdom.extra.activity.indexAdvertisementTopList";
	public static String EXTRA_ACTIVITY_INDEXTAGTASKLIST_URI = "wisdom.extra.activity.indexTagTaskList";
	public static String EXTRA_ACTIVITY_INDEXTASKLIST_URI = "wisdom.extra.activity.indexTaskList";
	/**
	 * noTaskfinish and taskfinish both have a lower-case f. They differ only by the no prefix.
	 */
	public static String EXTRA_ACTIVITY_NOTASKFINISH_URI = "wisdom.extra.activity.noTaskfinish";
	public static String EXTRA_ACTIVITY_ROLLCALLFINISH = "wisdom.extra.activity.rollcallFinish";
	public static String EXTRA_ACTIVITY_ROLLCALLFINISHUSERLIST = "wisdom.extra.activity.rollcallFinishUserList";
	public static String EXTRA_ACTIVITY_ROLLCALLLIST = "wisdom.extra.activity.rollcallList";
	public static String EXTRA_ACTIVITY_ROLLCALLNUM = "wisdom.extra.activity.rollcallNum";
	/**
	 * Launch keys exist for radar and scan roll calls. The user-side counterparts are
	 * userRadarRollcall and userScanRollcall further down.
	 */
	public static String EXTRA_ACTIVITY_ROLLCALLRADARLAUNCH = "wisdom.extra.activity.rollcallRadarLaunch";
	public static String EXTRA_ACTIVITY_ROLLCALLSCANLAUNCH = "wisdom.extra.activity.rollcallScanLaunch";
	/**
	 * rollcallState, setUserRollcall and userRollcallList complete the roll-call key set under
	 * extra.activity.
	 */
	public static String EXTRA_ACTIVITY_ROLLCALLSTATE = "wisdom.extra.activity.rollcallState";
	public static String EXTRA_ACTIVITY_SETUSERROLLCALL = "wisdom.extra.activity.setUserRollcall";
	public static String EXTRA_ACTIVITY_USERROLLCALLLIST = "wisdom.extra.activity.userRollcallList";
	/**
	 * The value is spelled signUpCancle. It sits next to signUpPersonalInit, signUpSubmit and
	 * signUpEdit.
	 */
	public static String EXTRA_ACTIVITY_SIGNUPCANCLE_URI = "wisdom.extra.activity.signUpCancle";
	public static String EXTRA_ACTIVITY_SIGNUPPERSONALINIT_URI = "wisdom.extra.activity.signUpPersonalInit";
	/**
	 * COMMIT_SIGN_UP, declared as final, holds the same text. This field stays writable while that
	 * one cannot change.
	 */
	public static String EXTRA_ACTIVITY_SIGNUPSUBMIT_URI = "wisdom.extra.activity.signUpSubmit";
	public static String EXTRA_ACTIVITY_SIGNUP_EDIT_URI = "wisdom.extra.activity.signUpEdit";
	public static String EXTRA_ACTIVITY_TASKFINISH_URI = "wisdom.extra.activity.taskfinish";
	public static String EXTRA_ACTIVITY_TASKINFO = "wisdom.extra.activity.taskInfo";
	/**
	 * taskInfoUserSignUpState is a distinct key from SIGN_UP_STATES, which holds
	 * extra.activity.signUpState.
	 */
	public static String EXTRA_ACTIVITY_TASKINFOUSERSIGNUPSTATE_URI = "wisdom.extra.activity.taskInfoUserSignUpState";
	public static String EXTRA_ACTIVITY_TASKLIST = "wisdom.extra.activity.taskList";
	public static String EXTRA_ACTIVITY_TASKLISTITEM_URI = "wisdom.extra.activity.taskListItem";
	public static String EXTRA_ACTIVITY_TASKSINGLE_URI = "wisdom.extra.activity.taskSingle";
	/**
	 * task.memberList and team.memberList, in EXTRA_ACTIVITY_TEAM_MEMBERLIST_URI, differ only in
	 * task versus team.
	 */
	public static String EXTRA_ACTIVITY_TASK_MEMBERLIST_URI = "wisdom.extra.activity.task.memberList";
	public static String EXTRA_ACTIVITY_TEAMAUDITBATCH_URI = "wisdom.extra.activity.teamAuditBatch";
	public static String EXTRA_ACTIVITY_TEAMAUDIT_URI = "wisdom.extra.activity.teamAudit";
	/**
	 * TEAM_LIST_URI, under the team ladder heading, holds identical text. Both fields resolve to
	 * one key.
	 */
	public static String EXTRA_ACTIVITY_TEAMLIST_URI = "wisdom.extra.activity.teamList";
	public static String EXTRA_ACTIVITY_TEAM_AUDITLIST_URI = "wisdom.extra.activity.team.auditList";
	public static String EXTRA_ACTIVITY_TEAM_BASEDETAIL_URI = "wisdom.extra.activity.team.baseDetail";
	public static String EXTRA_ACTIVITY_TEAM_CERTIFICATEINIT_URI = "wisdom.extra.activity.teamCertificateInit";
	public static String EXTRA_ACTIVITY_TEAM_CERTIFICATE_TEAM_LIST_URI = "wisdom.extra.activity.teamCertificateTeamList";
	/**
	 * The name ends in SAVE, while the value ends in teamCertificateBatchSave.
	 * EXTRA_ACTIVITY_USERCERTIFICATE follows the same pattern with userCertificateBatchSave.
	 */
	public static String EXTRA_ACTIVITY_TEAM_CERTIFICATE_SAVE_URI = "wisdom.extra.activity.teamCertificateBatchSave";
	/**
	 * The value is spelled completedCancle. It pairs with completedSubmit in the next field.
	 */
	public static String EXTRA_ACTIVITY_TEAM_COMPLETEDCANCLE_URI = "wisdom.extra.activity.team.completedCancle";
	public static String EXTRA_ACTIVITY_TEAM_COMPLETEDSUBMIT_URI = "wisdom.extra.activity.team.completedSubmit";
	public static String EXTRA_ACTIVITY_TEAM_DETAIL_URI = "wisdom.extra.activity.team.detail";
	public static String EXTRA_ACTIVITY_TEAM_DISSOLUTION_URI = "wisdom.extra.activity.team.dissolution";
	public static String EXTRA_ACTIVITY_TEAM_MEMBERLEAVETEAM_URI = "wisdom.extra.activity.team.memberLeaveTeam";
	public static String EXTRA_ACTIVITY_TEAM_MEMBERREMOVE_URI = "wisdom.extra.activity.team.memberRemove";
	public static String EXTRA_ACTIVITY_TEAM_NEWMEMBERAUDITLIST_URI = "wisdom.extra.activity.team.newMemberAuditList";
	public static String EXTRA_ACTIVITY_TEAM_NEWMEMBERAUDITUPDATE_URI = "wisdom.extra.activity.team.newMemberAuditUpdate";
	public static String EXTRA_ACTIVITY_TEAM_SIGNUPREASONDETAIL_URI = "wisdom.extra.activity.team.signUpReasonDetail";
	public static String EXTRA_ACTIVITY_TEAM_SIGNUPREASONEDIT_URI = "wisdom.extra.activity.team.signUpReasonEdit";
	public static String EXTRA_ACTIVITY_TEAM_SIGNUPREASONUPDATE_URI = "wisdom.extra.activity.team.signUpReasonUpdate";
	/**
	 * These four names begin with SEXTRA, but their values start
	 * wisdom.extra.activity.tutorteacherinvitation like the EXTRA fields.
	 */
	public static String SEXTRA_ACTIVITY_TUTORTEACHERINVITATION_INVITETEACHER_URI = "wisdom.extra.activity.tutorteacherinvitation.inviteTeacher";
	public static String SEXTRA_ACTIVITY_TUTORTEACHERINVITATION_LIST_URI = "wisdom.extra.activity.tutorteacherinvitation.list";
	public static String SEXTRA_ACTIVITY_TUTORTEACHERINVITATION_SAVE_URI = "wisdom.extra.activity.tutorteacherinvitation.save";
	public static String SEXTRA_ACTIVITY_TUTORTEACHERINVITATION_UPDATEINVITESTATE_URI = "wisdom.extra.activity.tutorteacherinvitation.updateInviteState";
	public static String EXTRA_ACTIVITY_TEAM_MEMBERLIST_URI = "wisdom.extra.activity.team.memberList";
	public static String EXTRA_ACTIVITY_TEAM_USERLIST_URI = "wisdom.extra.activity.team.userList";
	public static String EXTRA_ACTIVITY_TEAM_WORKDETAIL_URI = "wisdom.extra.activity.team.workDetail";
	/**
	 * The name has no SAVE, but the value is userCertificateBatchSave. The list keys follow in the
	 * next two fields.
	 */
	public static String EXTRA_ACTIVITY_USERCERTIFICATE = "wisdom.extra.activity.userCertificateBatchSave";
	public static String EXTRA_ACTIVITY_USERCERTIFICATELIST = "wisdom.extra.activity.userCertificateList";
	public static String EXTRA_ACTIVITY_USERCERTIFICATEUSERLIST = "wisdom.extra.activity.userCertificateUserList";
	public static String EXTRA_ACTIVITY_USERLIST_URI = "wisdom.extra.activity.userList";
	/**
	 * The user-side scan and radar roll-call keys match the launch keys above by technique.
	 * listUserRadarRollcall and userRadarRollcallSave are added later.
	 */
	public static String EXTRA_ACTIVITY_USERSCANROLLCALL = "wisdom.extra.activity.userScanRollcall";
	public static String EXTRA_ACTIVITY_USERRADARROLLCALL = "wisdom.extra.activity.userRadarRollcall";
	public static String LAUNCH_ACTIVE_APPLY_RANGE_LIST_URI = "wisdom.extra.activity.applyRangeList";
	/**
	 * imageListReviewPast and imageSaveReviewPast differ only in List versus Save. imageRemove in
	 * the next field is not tied to either.
	 */
	public static String LAUNCH_ACTIVE_IMAGE_LIST_REVIEW_PAST_URI = "wisdom.extra.activity.imageListReviewPast";
	public static String LAUNCH_ACTIVE_IMAGE_LIST_SAVE_PAST_URI = "wisdom.extra.activity.imageSaveReviewPast";
	public static String LAUNCH_ACTIVE_IMAGE_REMOVE_URI = "wisdom.extra.activity.imageRemove";
	public static String LAUNCH_ACTIVE_KLASS_LIST_URI = "wisdom.extra.activity.klassList";
	/**
	 * operationPublish sits apart from the operation keys that follow, which add Basic, Get, List,
	 * Save or Update after operation.
	 */
	public static String LAUNCH_ACTIVE_OPERATIONPUBLISH_URI = "wisdom.extra.activity.operationPublish";
	public static String LAUNCH_ACTIVE_OPERATION_BASIC_ADD_INDEX_URI = "wisdom.extra.activity.operationBasicAddIndex";
	public static String LAUNCH_ACTIVE_OPERATION_BASIC_NEXT_URI = "wisdom.extra.activity.operationBasicNext";
	public static String LAUNCH_ACTIVE_OPERATION_GET_URI = "wisdom.extra.activity.operationGet";
	public static String LAUNCH_ACTIVE_OPERATION_LIST_PAGING_URI = "wisdom.extra.activity.operationListPaging";
	public static String LAUNCH_ACTIVE_OPERATION_LIST_TAG_PAGING_URI = "wisdom.extra.activity.operationListTagPaging";
	public static String LAUNCH_ACTIVE_OPERATION_SAVE_URI = "wisdom.extra.activity.operationSave";
	public static String LAUNCH_ACTIVE_OPERATION_UPDATE_URI = "wisdom.extra.activity.operationUpdate";
	public static String LAUNCH_ACTIVE_PLACEGET_URI = "wisdom.extra.activity.placeGet";
	public static String LAUNCH_ACTIVE_PLACESAVE_URI = "wisdom.extra.activity.placeSave";
	public static String LAUNCH_ACTIVE_REWARD_EDIT_URI = "wisdom.extra.activity.rewardEdit";
	public static String LAUNCH_ACTIVE_REWARD_LIST_CERTIFICATE_LEVEL_URI = "wisdom.extra.activity.rewardListCertificateLevel";
	/**
	 * The name spells CERTIFIAVTE_TEMPLETE. The value reads rewardListCertificateTemplete, so
	 * search by the value.
	 */
	public static String LAUNCH_ACTIVE_REWARD_LIST_CERTIFIAVTE_TEMPLETE_URI = "wisdom.extra.activity.rewardListCertificateTemplete";
	public static String LAUNCH_ACTIVE_REWARD_SAVE_URI = "wisdom.extra.activity.rewardSave";
	/**
	 * rewardUpdateNoReward and rewardUpdate are separate keys. They differ only by the trailing
	 * NoReward.
	 */
	public static String LAUNCH_ACTIVE_REWARD_UPDATE_NO_REWARD_URI = "wisdom.extra.activity.rewardUpdateNoReward";
	public static String LAUNCH_ACTIVE_REWARD_UPDATE_URI = "wisdom.extra.activity.rewardUpdate";
	/**
	 * Task editing uses five keys (taskAdd, taskGet, taskRemove, taskSave, taskUpdate), all under
	 * extra.activity.
	 */
	public static String LAUNCH_ACTIVE_TASKADD_URI = "wisdom.extra.activity.taskAdd";
	public static String LAUNCH_ACTIVE_TASKGET_URI = "wisdom.extra.activity.taskGet";
	public static String LAUNCH_ACTIVE_TASKREMOVE_URI = "wisdom.extra.activity.taskRemove";
	public static String LAUNCH_ACTIVE_TASKSAVE_URI = "wisdom.extra.activity.taskSave";
	public static String LAUNCH_ACTIVE_TASKUPDATE_URI = "wisdom.extra.activity.taskUpdate";
	public static String LAUNCH_ACTIVE_USER_ACTIVITY_ORGANIZERS_LIST_URI = "wisdom.extra.activity.userActivityOrganizersList";
	// 我的荣誉
	public static String HONOR_DETAIL_URI = "wisdom.extra.activity.taskMyHonorDetails";
	/**
	 * The name reads LIDT, and the value ends in taskMyHonorList, the list counterpart of the
	 * detail key above.
	 */
	public static String HONOR_LIDT_URI = "wisdom.extra.activity.taskMyHonorList";
	// 我的活动报名
	public static final String COMMIT_SIGN_UP = "wisdom.extra.activity.signUpSubmit";
	/**
	 * The two megrez.ots keys here are batchList and onLineExamList. They join the other
	 * megrez.ots keys declared near the ask group.
	 */
	public static String EXAM_OTS_BATCHLIST_URL = "megrez.ots.batchList";
	public static String EXAM_OTS_ONLINEEXAMLIST_URL = "megrez.ots.onLineExamList";
	/**
	 * The listing and saving keys for user radar roll calls add to
	 * EXTRA_ACTIVITY_USERRADARROLLCALL declared earlier.
	 */
	public static String EXTRA_ACTIVITY_LIST_USER_RADAR_ROLLCALL_URI = "wisdom.extra.activity.listUserRadarRollcall";
	public static String EXTRA_ACTIVITY_USER_RADAR_ROLLCALL_SAVE_URI = "wisdom.extra.activity.userRadarRollcallSave";
	// 班级活动的详情
	public static final String ACTIVE_DETAILS = "wisdom.extra.activity.taskDetails";
	/**
	 * Declared final like the detail key above it. Both are compile-time constants and can be used
	 * as switch case labels, unlike the non-final fields around them.
	 */
	public static final String ACTIVE_DETAILS_HEAD_URL = "wisdom.extra.activity.taskInfoCombination";
	/**
	 * Not final, unlike the two detail keys just above, so it can be reassigned at run time.
	 */
	public static String RELATED_ACTIVE = "wisdom.extra.activity.taskSiblingList";

	// 招聘招生
	public static String CREAT_TASK_LIST_RECRUITING = "wisdom.careerTask.listRecruiting";// 招聘
																							// 招生
	public static String CREAT_TASK_LIST_REGISTERED = "wisdom.careerTask.listRegistered";// 报名
	/**
	 * The career task keys use careerTask and careerTaskCategory as their second segment, without
	 * the extra.activity path.
	 */
	public static String CREAT_TASK_LIST_LIST_MY = "wisdom.careerTask.listMy";// 我的
	public static String CREAT_TASK_LIST_DETAIL = "wisdom.careerTask.detail";// 详情
	public static String CREAT_TASK_INITIAL = "wisdom.careerTask.initial";// 发起招聘、招生
	public static String CREAT_TASK_CATEGORY_LIST_ALL_VALID = "wisdom.careerTaskCategory.listAllValid";// 获取获取有效的招聘分类
	/**
	 * Uses careerTaskUser as its second segment, separate from careerTask.
	 */
	public static String CAREER_TASK_USER_SAVE = "wisdom.careerTaskUser.save";
	// 大赛
	public static String CAREERTEAM_URI = "wisdom.careerTeam.list";
	public static String CAREERTEAM_CLOSE = "wisdom.careerTeam.close";
	public static String CAREERTEAM_EDIT = "wisdom.careerTeam.edit";
	public static String CAREERTEAM_OPEN = "wisdom.careerTeam.open";
	/**
	 * The value is spelled revoket. Its neighbours under careerTeamUser are reject and accept.
	 */
	public static String CAREERTEAMUSER_REVOKET = "wisdom.careerTeamUser.revoket";
	public static String CAREERTEAM_ADD = "wisdom.careerTeam.add";
	public static String CAREERTEAM_SAVE = "wisdom.careerTeam.save";
	public static String CAREERTEAM_UPDATE = "wisdom.careerTeam.update";
	// 大赛 - 人才流转
	public static String CAREERSKILL_LIST = "wisdom.careerSkill.list";
	/**
	 * Invite, accept, reject and matched-user keys split between careerTeam and careerTeamUser.
	 * Check the second segment when choosing one.
	 */
	public static String CAREERTEAMUSER_REJECT = "wisdom.careerTeamUser.reject";
	public static String CAREERTEAM_INVITEDDETAIL = "wisdom.careerTeam.invitedDetail";
	public static String CAREERTEAM_LISTMATCHEDUSER = "wisdom.careerTeam.listMatchedUser";
	public static String CAREERTEAM_MYDETAIL = "wisdom.careerTeam.myDetail";
	public static String CAREERTEAMUSER_ACCEPT = "wisdom.careerTeamUser.accept";
	public static String CAREERTEAM_INVITEUSER = "wisdom.careerTeam.inviteUser";

	// 职业问答
	public static String CAREER_ADDITION_SAVE_URI = "wisdom.careerAddition.save";
	/**
	 * Quiz keys span careerQuiz, careerQuizCategory, careerQuizReply, careerQuizReplyPraise and
	 * careerQuizTeacher. The last segment alone does not identify a key.
	 */
	public static String CAREER_QUIZ_CATEGORY_LIST_URI = "wisdom.careerQuizCategory.list";
	public static String CAREER_QUIZ_CATEGORY_SAVE_URI = "wisdom.careerQuizCategory.save";
	public static String CAREER_QUIZ_DESCRIPTION_URI = "wisdom.careerQuiz.description";
	public static String CAREER_QUIZ_DETAIL_URI = "wisdom.careerQuiz.detail";
	public static String CAREER_QUIZ_LIST_CAREER_TEACHER_URI = "wisdom.careerQuiz.listCareerTeacher";
	public static String CAREER_QUIZ_LIST_MY_QUIZ_URI = "wisdom.careerQuiz.listMyQuiz";
	public static String CAREER_QUIZ_LIST_NEED_REPLY_URI = "wisdom.careerQuiz.listNeedReply";
	public static String CAREER_QUIZ_LIST_REPLIED_URI = "wisdom.careerQuiz.listReplied";
	public static String CAREER_QUIZ_LIST_URI = "wisdom.careerQuiz.list";
	public static String CAREER_QUIZ_REPLY_DETAIL_URI = "wisdom.careerQuizReply.detail";
	/**
	 * Praise cancel and confirm differ only in their last word under careerQuizReplyPraise.
	 */
	public static String CAREER_QUIZ_REPLY_PRAISE_CANCEL_URI = "wisdom.careerQuizReplyPraise.cancel";
	public static String CAREER_QUIZ_REPLY_PRAISE_CONFIRM_URI = "wisdom.careerQuizReplyPraise.confirm";
	public static String CAREER_QUIZ_REPLY_SAVE_URI = "wisdom.careerQuizReply.save";
	public static String CAREER_QUIZ_SAVE_URI = "wisdom.careerQuiz.save";
	public static String CAREER_QUIZ_TEACHER_DETAIL_URI = "wisdom.careerQuiz.teacherDetail";
	public static String CAREER_QUIZ_TEACHER_SAVE_URI = "wisdom.careerQuizTeacher.save";

	// 职业谈话
	public static String CAREER_TALK_ADDITION_SAVE_URI = "wisdom.careerAddition.save";
	/**
	 * CAREER_TALK_ADDITION_SAVE_URI, just above, holds the same text as CAREER_ADDITION_SAVE_URI
	 * in the quiz section. Both names point at one careerAddition key.
	 */
	public static String CAREER_TALK_GRADE_SAVE_URI = "wisdom.careerTalkGrade.save";
	public static String CAREER_TALK_GRADE_VIEW_URI = "wisdom.careerTalkGrade.view";
	/**
	 * Talk keys use careerTalk, careerTalkGrade and careerTalkRecord. The student and teacher
	 * variants mirror each other by name.
	 */
	public static String CAREER_TALK_LIST_CAREER_STUDENT_URI = "wisdom.careerTalk.listCareerStudent";
	public static String CAREER_TALK_LIST_CAREER_TEACHER_URI = "wisdom.careerTalk.listCareerTeacher";
	public static String CAREER_TALK_LIST_URI = "wisdom.careerTalk.list";
	public static String CAREER_TALK_RECORD_SAVE_URI = "wisdom.careerTalkRecord.save";
	public static String CAREER_TALK_RECORD_UPDATE_URI = "wisdom.careerTalkRecord.update";
	public static String CAREER_TALK_RECORD_VIEW_URI = "wisdom.careerTalkRecord.view";
	/**
	 * Each student talk key here has a teacher mirror: studentSave and teacherSave,
	 * studentSelfDetail and teacherSelfDetail, studentViewTeacher and teacherViewStudent.
	 */
	public static String CAREER_TALK_STUDENT_APPLYING_DETAIL_URI = "wisdom.careerTalk.studentApplyingDetail";
	public static String CAREER_TALK_STUDENT_LIST_URI = "wisdom.careerTalk.studentList";
	public static String CAREER_TALK_STUDENT_SAVE_URI = "wisdom.careerTalk.studentSave";
	public static String CAREER_TALK_STUDENT_SELF_DETAIL_URI = "wisdom.careerTalk.studentSelfDetail";
	public static String CAREER_TALK_STUDENT_VIEW_TEACHER_URI = "wisdom.careerTalk.studentViewTeacher";
	public static String CAREER_TALK_TEACHER_CONFIRM_DETAIL_URI = "wisdom.careerTalk.teacherConfirmDetail";
	public static String CAREER_TALK_TEACHER_CONFIRM_URI = "wisdom.careerTalk.teacherConfirm";
	public static String CAREER_TALK_TEACHER_LIST_URI = "wisdom.careerTalk.teacherList";
	public static String CAREER_TALK_TEACHER_SAVE_URI = "wisdom.careerTalk.teacherSave";
	public static String CAREER_TALK_TEACHER_SELF_DETAIL_URI = "wisdom.careerTalk.teacherSelfDetail";
	public static String CAREER_TALK_TEACHER_VIEW_STUDENT_URI = "wisdom.careerTalk.teacherViewStudent";

	/**
	 * The ask keys (remove, submitAnswer, list, submit, index) are split by an unrelated login key
	 * in the middle of the run.
	 */
	public static String WISDOM_ASK_REMOVE_URI = "wisdom.ask.remove";
	public static String WISDOM_ASK_SUBMITANSWER_URI = "wisdom.ask.submitAnswer";
	public static String WISDOM_ASK_LIST_URI = "wisdom.ask.list";
	/**
	 * Holds the key ending in scanLoginQR. SYSTEM_LOGIN_SCANLOGINQR_URI, near the top, holds the
	 * one ending in qrLogin.
	 */
	public static String SYSTEM_LOGIN_CHECKLOGINQR_URI = "wisdom.system.login.scanLoginQR";
	public static String WISDOM_ASK_SUBMIT_URI = "wisdom.ask.submit";
	public static String WISDOM_ASK_INDEX_URI = "wisdom.ask.index";
	public static String STUDY_COURSEINFO_URI = "wisdom.study.courseInfo";
	public static String OTS_PAPER_URI = "megrez.ots.paper";
	/**
	 * OTS_PAPER_URI and OTS_PAPER2_URI end the same way but start with megrez and wisdom
	 * respectively. They are two separate keys.
	 */
	public static String OTS_PAPER2_URI = "wisdom.ots.paper";
	public static String OTS_SUBMIT_URI = "megrez.ots.submit";
	public static String OTS_ASSESSMENT_URI = "megrez.ots.assessment";
	public static String OTS_QUESTION_URI = "megrez.ots.question";
	/**
	 * OTS_EXAMLIST_URI is megrez.ots.examList, while OTS_EXAM_LIST_URI is megrez.exam.list. The
	 * names differ by one underscore; the values differ in two segments.
	 */
	public static String OTS_EXAMLIST_URI = "megrez.ots.examList";
	public static String OTS_EXAM_LIST_URI = "megrez.exam.list";
	/**
	 * The megrez.exam paper and submit keys parallel megrez.ots.paper and megrez.ots.submit above.
	 * Their second segments differ.
	 */
	public static String OTS_EXAM_PAPER_URI = "megrez.exam.paper";
	public static String OTS_EXAM_SUBMIT_URI = "megrez.exam.submit";

	/**
	 * These four finals duplicate or extend extra.activity keys: NOTICE_DETAILS, NOTICE_LIST and
	 * EVALUATE_STUDENT share text with non-final fields declared earlier.
	 */
	public static final String NOTICE_DETAILS = "wisdom.extra.activity.announcementDetail";
	public static final String NOTICE_LIST = "wisdom.extra.activity.announcementList";
	public static final String EVALUATE_STUDENT = "wisdom.extra.activity.gradeUserSubmit";
	/**
	 * The name reads IS_NO_REVIEW, but the value ends in signUpIsFormal.
	 */
	public static final String IS_NO_REVIEW = "wisdom.extra.activity.signUpIsFormal";

	/**
	 * The report and report detail keys differ only by the trailing Detail.
	 */
	public static String MYSCOREREPORT = "wisdom.extra.activity.myScoreReport";
	public static String MYSCOREREPORTDETAIL = "wisdom.extra.activity.myScoreReportDetail";
	/**
	 * Final, so it cannot be reassigned. It sits next to the other interaction.current team keys
	 * only by prefix.
	 */
	public static final String INTERACTION_CURRENT_GETTEAM_URI = "wisdom.interaction.current.getTeam";
	public static final String ACTIVE_SCENE_IMAGELISTALL = "wisdom.extra.activity.imageListAll";

	/**
	 * Holds signUpState, distinct from taskInfoUserSignUpState in
	 * EXTRA_ACTIVITY_TASKINFOUSERSIGNUPSTATE_URI.
	 */
	public static final String SIGN_UP_STATES = "wisdom.extra.activity.signUpState";

	public static String TEACHEREVALUATING_GETDETAIL_URI = "wisdom.teacherevaluating.getDetail";
	public static String TEACHEREVALUATING_GETEVALUATED_URI = "wisdom.teacherevaluating.getEvaluated";
	public static String TEACHEREVALUATING_SAVE_URI = "wisdom.teacherevaluating.save";
	/**
	 * The value is spelled saveignore in lower case, next to save in the field above.
	 */
	public static String TEACHEREVALUATING_SAVEIGNORE_URI = "wisdom.teacherevaluating.saveignore";
	public static String TEACHEREVALUATING_GETNEW_URI = "wisdom.teacherevaluating.getNew";
	public static String TEACHEREVALUATING_LISTEVALUATED_URI = "wisdom.teacherevaluating.listEvaluated";
	/**
	 * The name says LISTUNEVALUATED, but the value ends in listUnEvaluating.
	 */
	public static String TEACHEREVALUATING_LISTUNEVALUATED_URI = "wisdom.teacherevaluating.listUnEvaluating";
	/**
	 * The value ends in getcount in lower case.
	 */
	public static String TEACHEREVALUATING_GETCOUNT_URI = "wisdom.teacherevaluating.getcount";

	/**
	 * offline.getCourseActivity parallels HOMEWORK_GETCOURSEACTIVITY_URI, which ends the same way
	 * under homework.
	 */
	public static String OFF_LINE_GETCOURSEACTIVITY_URI = "wisdom.study.activity.offline.getCourseActivity";
	/**
	 * Same text as USER_DETAIL_URI. Reassigning one leaves the other on the original key.
	 */
	public static String FRESHMAN_USER_DETAIL_URI = "wisdom.user.detail";

	// 团队天梯
	public static String TEAM_LIST_URI = "wisdom.extra.activity.teamList";
	/**
	 * The team ladder keys mix extra.activity.team paths with TEAM_LIST_URI, declared just above,
	 * which repeats EXTRA_ACTIVITY_TEAMLIST_URI.
	 */
	public static String TEAM_ADD_URI = "wisdom.extra.activity.team.add";
	public static String TEAM_SAVE_URI = "wisdom.extra.activity.team.save";
	/**
	 * The work keys use workEdit, workAdd and workUpdate. EXTRA_ACTIVITY_TEAM_WORKDETAIL_URI is
	 * declared earlier.
	 */
	public static String TEAM_TEAM_WORK_EDIT_URI = "wisdom.extra.activity.team.workEdit";
	public static String TEAM_WORK_ADD_URI = "wisdom.extra.activity.team.workAdd";
	public static String TEAM_WORK_UPDATE_URI = "wisdom.extra.activity.team.workUpdate";
	/**
	 * Under wisdom.extra.worklabelList, without the activity segment most neighbours carry.
	 */
	public static String TEAM_FIELD_WORKLABEL_LIST_URI = "wisdom.extra.worklabelList";
	/**
	 * The value's segment is spelled userchannle.
	 */
	public static String USER_CHANNLE_UPDATE_URL = "wisdom.userchannle.update";
	/**
	 * A megrez.team key placed among the wisdom team ladder keys. TEAM_UPDATE_OPEN_STATE, further
	 * down, is another megrez.team key.
	 */
	public static String TEAM_UPDATE_NAME = "megrez.team.updateName";
	public static String TEAM_USER_APPLY_URI = "wisdom.extra.activity.team.userApply";
	public static String TEAM_INVITATION_LIST_URI = "wisdom.extra.activity.teamInvitationList";
	public static String TEAM_MATCHED_USER_LIST_URI = "wisdom.extra.activity.team.matchedUserList";
	public static String TEAM_INVITATION_INVITED_USER_LIST_URI = "wisdom.extra.activity.team.invitedUserList";
	/**
	 * The invitation keys split into extra.activity.teamInvitationList and the team.invitation
	 * path for teaminvite, agree and refuse.
	 */
	public static String TEAM_INVITATION_TEAM_INVITE_URI = "wisdom.extra.activity.team.invitation.teaminvite";
	public static String TEAM_INVITATION_AGREE_URI = "wisdom.extra.activity.team.invitation.agree";
	public static String TEAM_INVITATION_REFUSE_URI = "wisdom.extra.activity.team.invitation.refuse";
	/**
	 * signUpTeamInit sits directly under extra.activity, not under team.
	 */
	public static String TEAM_SIGNUPTEAMINIT_URI = "wisdom.extra.activity.signUpTeamInit";

	/**
	 * updateOpenState and updateName are the two megrez.team update keys.
	 */
	public static String TEAM_UPDATE_OPEN_STATE = "megrez.team.updateOpenState";
	public static String TUTOR_FIND_DISCUSSION_LIST_URI = "megrez.tutor.findDiscussionList";
	public static String TUTOR_FIND_DISCUSSION_DETAIL_LIST_URI = "megrez.tutor.findDiscussionDetailList";
	/**
	 * The STATIS names use REQUREST and REQUEST spellings. Each value is its own megrez key,
	 * spread across tutor, students, enrolment and charge.
	 */
	public static String STATIS_TUTOR_DISCUSS_REQUREST = "megrez.tutor.findCourseDiscussionList";
	public static String STATIS_STU_NUMBER_REQUEST = "megrez.students.statistics";
	public static String STATIS_ENROLMENT_REQUEST = "megrez.enrolment.networkEducationStatistics";
	public static String STATIS_CHARGE_REQUEST = "megrez.charge.statistics";

	/**
	 * Tutor users and tutor scope are megrez.user keys. The course and video keys use
	 * megrez.tutor.
	 */
	public static String USER_TUTORUSERS_URI = "megrez.user.tutorUsers";
	public static String TUTOR_FIND_COURSE_LIST_URI = "megrez.tutor.findCourseList";
	public static String USER_TUTORSCOPE_URI = "megrez.user.tutorScope";
	public static String TUTOR_FIND_COURSE_INFO_URI = "megrez.tutor.findCourseInfo";
	public static String TUTOR_FIND_VIDEO_LIST_URI = "megrez.tutor.findVideoList";
	/**
	 * courseListByType is separate from findCourseList, two fields above.
	 */
	public static String TUTOR_COURSE_LIST_BY_TYPE_URI = "megrez.tutor.courseListByType";
	// 教务处导师学生1对1主页
	public static String TUTOR_HOMEWORK_HOMEWORK_LIST_URI = "megrez.tutorHomework.homeworkList";
	/**
	 * homeworkUnSubmit and homeworkUnComment differ only in their final word under
	 * megrez.tutorHomework.
	 */
	public static String TUTOR_HOMEWORK_HOMEWORK_UN_SUBMIT_URI = "megrez.tutorHomework.homeworkUnSubmit";
	public static String TUTOR_HOMEWORK_HOMEWORK_UN_COMMENT_URI = "megrez.tutorHomework.homeworkUnComment";
	public static String TUTOR_HOMEWORK_HOMEWORK_COMMENT_URI = "megrez.tutorHomework.homeworkComment";
	// tutor 作业批改主页
	public static String TUTOR_HOMEWORK_VIEW_FOR_COMMENT_URI = "megrez.tutorHomework.viewForComment";
	/**
	 * viewForComment and submitComment pair up for grading, while homeworkComment, above, is a
	 * separate key.
	 */
	public static String TUTOR_HOMEWORK_SUBMIT_COMMENT_URI = "megrez.tutorHomework.submitComment";
	// tutor 作业批改初始化为详情
	public static String TUTOR_HOMEWORK_HOMEWORK_DETAL_URI = "megrez.tutorHomework.homeworkDetal";
	// tutor 作业提交的初始化
	public static String TUTOR_HOMEWORK_VIEW_FOR_UNCOMMENT_URI = "megrez.tutorHomework.viewForUnComment";
	/**
	 * findAndComment is a separate key from viewForUnComment, just above.
	 */
	public static String TUTOR_HOMEWORK_FIND_AND_COMMENT_URI = "megrez.tutorHomework.findAndComment";

	/**
	 * Same text as USER_UPDATE_URI, so both names yield the same key until one is reassigned.
	 */
	public static String FRESHMAN_EDIT_USER_DETAIL_URI = "wisdom.user.update";

	public static String FRESHMAN_CHECK_IN_STATE_DETAIL_URI = "wisdom.user.checkinStateDetail"; // 微迎新
																									// 入学登记

	public static String FRESHMAN_UPDATE_CHECK_IN_STATE_URI = "wisdom.user.updateCheckinState";// 微迎新
																								// 入学登记
																								// 提交

	public static String FRESHMAN_CHECKIN_NOTICE_GET_URI = "wisdom.freshman.checkinnotice.getByOrgCode"; // 微迎新入学通知书入口

	/**
	 * getByOrgCode and confirm share the freshman.checkinnotice stem.
	 */
	public static String FRESHMAN_CHECKIN_NOTICE_CONFIRM_URI = "wisdom.freshman.checkinnotice.confirm"; // 微迎新确认通知书入口

	/**
	 * The freshman keys mix wisdom.freshman with other segments such as batch, level, report,
	 * welcome, userdormitory, freshmancheckinflow and chargeitem.
	 */
	public static String FRESHMAN_SCHOOL_MAP_URI = "wisdom.freshman.schoolmap.list"; // 微迎新校园地图入口

	/**
	 * batch.list and level.list, in the next field, are short two-segment paths under wisdom.
	 */
	public static String FRESHMAN_BATCH_LIST_ALL_VALID_URI = "wisdom.batch.list"; // 微迎新查询批次

	public static String FRESHMAN_LEVEL_LIST_ALL_VALID_URI = "wisdom.level.list";// 微迎新查询层次

	/**
	 * Sits under wisdom.report, not wisdom.freshman, despite its FRESHMAN name.
	 */
	public static String FRESHMAN_DORMITORY_CHECKIN_URI = "wisdom.report.dormitorycheckin";// 微迎新
																							// 宿舍签到

	public static String FRESHMAN_STATISTICAL_ORG_PAYMENT_AMOUNT_URI = "wisdom.welcome.statistical.orgPaymentAmount"; // 学院缴纳金额
																														// wisdom.welcome.statistical.orgPaymentAmount

	public static String FRESHMAN_STATISTICAL_ORG_CHECKIN_URI = "wisdom.welcome.statistical.orgCheckIn";// 学院报到人数
																										// wisdom.welcome.statistical.orgCheckIn

	public static String FRESHMAN_STATISTICAL_SPECIALTY_PAYMENT_AMOUNT_URI = "wisdom.welcome.statistical.specialtyPaymentAmount";// 专业缴纳金额
																																	// wisdom.welcome.statistical.specialtyPaymentAmount

	public static String FRESHMAN_STATISTICAL_SPECIALTY_CHECKIN_URI = "wisdom.welcome.statistical.specialtyCheckIn"; // 专业报到人数
																														// wisdom.welcome.statistical.specialtyCheckIn

	public static String FRESHMAN_STATISTICAL_ORG_PAY_COST_CHECKIN_URI = "wisdom.welcome.statistical.orgPayCost"; // 学院待缴人数
																													// wisdom.welcome.statistical.orgPayCost

	public static String FRESHMAN_USER_DORMITORY_GET_DETAIL_URI = "wisdom.userdormitory.getDetail";

	/**
	 * Uses freshmancheckinflow as a single segment, ending in getUrl.
	 */
	public static String FRESHMAN_CHECK_IN_FLOW_URI = "wisdom.freshmancheckinflow.getUrl"; // 流程入口

	/**
	 * Ends in getState under freshman.welcomestate. It is unrelated to the welcome.statistical
	 * keys above.
	 */
	public static String FRESHMAN_WELCOMESTATE_GET_STATE_URI = "wisdom.freshman.welcomestate.getState";// 学院报到手续欢迎页面状态

	/**
	 * freshmanunarrivedreason is a single segment, unlike the dotted freshman paths.
	 */
	public static String FRESHMAN_UNARRIVED_REASON_LIST_URI = "wisdom.freshmanunarrivedreason.list"; // 微迎新
																									// 未报到原因列表

	public static String FRESHMAN_PUBLICITYMATERIAL_DETAIL_URI = "wisdom.freshman.publicitymaterial.get";// 迎新宣传资料详情

	/**
	 * The publicity material list key ends in list, and its detail counterpart ends in get.
	 */
	public static String FRESHMAN_PUBLICITYMATERIAL_URI = "wisdom.freshman.publicitymaterial.list"; // 宣传资料首页

	/**
	 * chargeitem.list sits under wisdom directly, without a freshman segment.
	 */
	public static String FRESHMAN_CHARGEITEM_LIST_URI = "wisdom.chargeitem.list"; // 专业->收费项列表

	/**
	 * The interest list and submit keys share wisdom.interest and differ only in their last word.
	 */
	public static String INTEREST_LIST_URI = "wisdom.interest.list";// 兴趣爱好列表
	public static String INTEREST_SUBMIT_URI = "wisdom.interest.submit";// 兴趣爱好 提交

}
