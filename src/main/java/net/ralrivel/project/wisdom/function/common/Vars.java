/*
 * Declares a flat table of public static final int constants and nothing else: there are no
 * methods, no instance state and no code that reads the values. Apart from CAREER_TASK_USER_SAVE,
 * each value has 0x0009 as its upper 16 bits and a lower half written only with the digits 0 to 9,
 * so the lower halves read like decimal counts even though Java parses them as hexadecimal. Values
 * are not unique, since many names share a value with one or more other names, mostly from
 * 0x00090340 upward. Declaration order follows neither value nor name, so the neighbours of a line
 * say nothing about which numbers are already taken.
 */
package net.ralrivel.project.wisdom.function.common;

/**
 * Holds only static constant fields plus the implicit public no-argument constructor. Each field
 * is a static final int with a constant initializer, so javac copies its value into every class
 * that refers to it. Changing a number here therefore reaches callers only after they are
 * recompiled too, and comparisons with == or a switch elsewhere use the copied value.
 */
public class Vars {
    /**
     * Shows the base pattern of the table: 0x00090001 is 9 × 65536 + 1 = 589825 in decimal. Later
     * names vary only the lower 16 bits, so a code printed in decimal, such as 589825, does not
     * resemble the hex literal written here.
     */
    public static final int LOGIN_REQUEST = 0x00090001;
    public static final int USER_INFORMATION_REQUEST = 0x00090002;
    public static final int NOTICE_RELEASED_LIST_REQUEST = 0x00090003;
    public static final int NOTICE_UNRELEASED_LIST_REQUEST = 0x00090004;
    public static final int NOTICE_RECEIVED_LIST_REQUEST = 0x00090005;
    public static final int UPDATE_USER_PASSWORD_REQUEST = 0x00090006;
    public static final int NOTICE_SIGN_REQUEST = 0x00090007;
    public static final int NOTICE_DELETE_REQUEST = 0x00090008;
    public static final int NOTICE_READ_REQUEST = 0x00090009;
    /**
     * Read as hex, 0x00090010 is 589824 + 16 = 589840, which is seven above NOTICE_READ_REQUEST at
     * 0x00090009 (589833). No value in the table uses the digits A to F, so names that look
     * consecutive are not consecutive integers, and code + 1 does not step from one name to the
     * next.
     */
    public static final int NOTICE_DETAIL_REQUEST = 0x00090010;
    /**
     * Declared before CONFORM_CODE_REQUEST on the next line, even though its value is one higher.
     * A field's position in the class has no effect on its value, so a new number has to be
     * checked against the whole table and not just the lines above it.
     */
    public static final int NOTICE_SIGN_READ_USER_LIST_REQUEST = 0x00090012;
    /**
     * The uppercase 0X prefix first appears here and means the same as 0x in Java. The table mixes
     * both forms freely, so a text search for a value has to match either prefix.
     */
    public static final int CONFORM_CODE_REQUEST = 0X00090011;
    public static final int PASSWORD_RIGHT_REQUEST = 0X00090013;
    public static final int CHANGE_MOBILE_REQUEST = 0X00090014;
    public static final int SEND_VERFYCODE_REQUEST = 0X00090015;
    public static final int RETRIEVE_PASSWORD_REQUEST = 0X00090016;
    public static final int TEAM_ID_REQUEST = 0X00090017;
    public static final int PAGE_NO_REQUEST = 0X00090018;
    public static final int PAGE_SIZE_REQUEST = 0X00090019;
    public static final int VERFYCODE_RIGHT_REQUEST = 0X00090020;
    public static final int UPDATE_USER_PASSWORD_BY_MOBILE_REQUEST = 0X00090021;
    public static final int UPDATE_USER_EXISTED_MOBILE_REQUEST = 0X00090022;
    public static final int NOTICE_SAVE_NOTICE_REQUEST = 0X00090023;
    public static final int NOTICE_VOICE_FILE_UPLOAD_REQUEST = 0X00090025;
    public static final int COMMON_FILE_UPLOAD_REQUEST = 0X00090024;
    public static final int UPDATE_USER_INFO_REQUEST = 0X00090026;
    /**
     * FIND_PARENTID_REQUEST takes 0x00090029, and 0x00090027 and 0x00090028 are declared after it.
     * Together with 0x00090030 and 0x00090031 further down, the run from 0x00090024 to 0x00090031
     * has no gaps, even though it is spread across the class.
     */
    public static final int FIND_PARENTID_REQUEST = 0X00090029;
    public static final int UPDATE_PASSWORD_ANDACTIVE_REQUEST = 0X00090027;
    public static final int NOTICE_CHOOSE_RECEIVER_REQUEST = 0X00090028;
    /**
     * This name and FIND_USER on the next line have no REQUEST suffix, yet their values sit in the
     * same 0x0009xxxx block as the suffixed names. The suffix therefore cannot be used to tell
     * which names belong to the block.
     */
    public static final int SEARCH_CONTACT = 0X00090032;
    public static final int FIND_USER = 0X00090033;
    public static final int FIND_SETTING_REQUEST = 0X00090035;
    public static final int UPDATE_SETTING_REQUEST = 0X00090036;
    public static final int SEND_VERFYCODE_TO_OTHER_REQUEST = 0X00090039;
    public static final int SEND_TODAY_TIMES = 0X00090041;
    public static final int FIND_LATEST_UNREADNOTICE = 0X00090043;
    public static final int NOTICE_FIND_UN_READ_COUNT_REQUEST = 0X00090040;
    public static final int FIND_NEW_APPVERSION = 0X00090042;
    public static final int FIND_STUDY_INFO = 0X00090044;
    public static final int FIND_STUDY_INFO_LIST = 0X00090045;
    /**
     * 0x00090030 fills the slot between FIND_PARENTID_REQUEST (0x00090029) and
     * TEAM_FIND_ALL_CHILDREN_REQUEST (0x00090031), which is declared much lower. A value search
     * has to scan the whole class.
     */
    public static final int NOTICE_CHOOSE_RECEIVER_NEXT_LEVEL_ORG_AND_USER_REQUEST = 0X00090030;
    public static final int NOTICE_FIND_TEAM_USERS_REQUEST = 0X00090034;
    public static final int FIND_STUDY_COURSE_TEACHER = 0X00090047;
    public static final int FIND_STUDY_COURSE_VIDEOPATH = 0X00090048;
    public static final int FIND_TEACHING_PLAN = 0X00090049;
    /**
     * 0x00090064 is declared before 0x00090062 and 0x00090063. The values 0x00090050 to 0x00090061
     * are assigned far below, among the OTS_*, VIDEO_* and FIND_* names.
     */
    public static final int NOTICE_CHOOSE_ORG_USER_SEARCH_REQUEST = 0X00090064;
    public static final int USER_TUTORSCOPE_REQUEST = 0X00090062;
    public static final int USER_TUTORUSERS_REQUEST = 0X00090063;
    public static final int FIND_TEAMDETAIL = 0X00090067;
    public static final int EXAM_ROOMLIST_REQUEST = 0X00090065;
    public static final int EXAM_ARRANGELIST_REQUEST = 0x00090066;
    public static final int EXAM_ARRANGEADD_REQUEST = 0x00090068;
    public static final int EXAM_ARRANGECANCEL_REQUEST = 0x00090069;
    public static final int OTS_EXAM_LIST_REQUEST = 0x00090070;
    /**
     * 0x00090031 completes the 0x0009002x–0x0009003x run begun near the top; after it, only
     * NOTICE_SEARCH_REQUEST at 0x00090037 fills a remaining slot in that range.
     */
    public static final int TEAM_FIND_ALL_CHILDREN_REQUEST = 0x00090031;
    public static final int NOTICE_FIND_ALL_TEACHER_UNDER_ORG_REQUEST = 0X00090038;
    public static final int EXAM_ARRANGESTEP_REQUEST = 0x00090071;
    public static final int EXAM_ROOMPREVIEW_REQUEST = 0x00090072;
    /**
     * The DISCUSSION names and USER_DISCUSSIONDETAIL_REQUEST each hold one value from 0x00090073
     * to 0x00090079, declared out of order, with no repeats inside the run.
     */
    public static final int DISCUSSION_CREATE_REQUEST = 0x00090076;
    public static final int DISCUSSION_INFOLIST_REQUEST = 0x00090075;
    public static final int DISCUSSION_LIST_REQUEST = 0x00090073;
    public static final int DISCUSSION_SINGLEPOSTS_REQUEST = 0x00090078;
    public static final int DISCUSSION_ADDPOST_REQUEST = 0x00090077;
    public static final int USER_DISCUSSIONDETAIL_REQUEST = 0x00090074;
    public static final int DISCUSSION_ADDREPLAYPOST_REQUEST = 0x00090079;
    public static final int NOTICE_SEARCH_REQUEST = 0X00090037;
    /**
     * 0x00090094 to 0x00090096 are declared before 0x00090080 to 0x00090090. The value 0x00090091
     * appears nowhere in the table, and 0x00090093 is assigned much lower as
     * HOMEWORK_FILE_UPLOAD_REQUEST.
     */
    public static final int DISCOVERY_LIST_REQUEST = 0X00090094;
    public static final int BARCODE_SCAN_REQUEST = 0X00090095;
    public static final int BARCODE_LOGIN_REQUEST = 0X00090096;
    public static final int STUDY_USERPROJECTLIST_REQUEST = 0x00090080;
    public static final int STUDY_CURRENTUSERPROJECT_REQUEST = 0x00090081;
    public static final int EXAM_QUERY_REQUEST = 0X00090082;
    public static final int THESIS_PAPER_ENTRANCE = 0X00090083;
    public static final int THESIS_PAPER_LIST = 0X00090084;
    public static final int THESIS_PAPER_COMMIT = 0X00090085;
    public static final int THESIS_PAPER_DELETE = 0X00090086;
    public static final int THESIS_PAPER_EDIT = 0X00090087;
    public static final int STUDY_NOTDEGREELIST_REQUEST = 0x00090088;
    public static final int HOMEWORK_LIST_REQUEST = 0X00090089;
    public static final int HOMEWORK_EDIT_REQUEST = 0X00090090;
    public static final int HOMEWORK_ATTACHUPLOAD_REQUEST = 0X00090092;
    public static final int STUDY_COURSERECORD_REQUEST = 0X00090097;
    public static final int TEAM_UPDATE_OPEN_STATE = 0X00090099;
    public static final int VIDEO_COURSERECORD_REQUEST = 0X00090098;
    /**
     * Jumps to 0x00090189. The values between 0x00090100 and 0x00090188 are handed out across many
     * later groups, not in sequence here.
     */
    public static final int OFF_LINE_GETCOURSEACTIVITY_REQUEST = 0X00090189;
    public static final int USER_UPDATE_REQUEST = 0X00090199;
    public static final int USER_DETAIL_REQUREST = 0X00090157;
    public static final int USER_MODIFY_REQUREST = 0X00090140;
    public static final int INTERACTION_CURRENT_SIGN_ROLL_CALL_REQUREST = 0X00090138;
    public static final int INTERACTION_CURRENT_LIST_ACTION_REQUREST = 0X00090136;

    /**
     * The CLASS_ROOM_LIST_* names hold 0x00090131 to 0x00090133. TEAM_LIST_ALL_REQUREST
     * (0x00090134) and COURSE_DETAIL_REQUREST (0x00090135) complete that run a few lines below.
     */
    public static final int CLASS_ROOM_LIST_CURRENT_REQUREST = 0x00090131;
    public static final int CLASS_ROOM_LIST_BY_TERM_REQUREST = 0x00090132;
    public static final int CLASS_ROOM_LIST_GROUP_REQUREST = 0x00090133;
    public static final int COURSE_DETAIL_REQUREST = 0X00090135;
    public static final int INTERACTION_CURRENT_REFRESH_ACTION_REQUEST = 0X00090137;
    public static final int INTERACTION_CURRENT_REFRESH_QUESTION_REQUEST = 0X00090139;
    public static final int TEAM_LIST_ALL_REQUREST = 0X00090134;
    /**
     * 0x00090208 lies outside the 0x0009013x–0x0009016x values declared around it, next in value
     * to STUDY_ACTIVITY_EXAM_SUBMIT_REQUEST at 0x00090207, which is declared far below.
     */
    public static final int INTERACTION_CURRENT_SUBMITTEST_REQUEST = 0X00090208;
    public static final int INTERACTION_CURRENT_SIGNROLLCALL_REQUREST = 0X00090141;
    public static final int IS_NO_REVIEW_REQUREST = 0X00090169;
    public static final int SIGN_UP_STATES_REQUREST = 0X00090168;
    public static final int COMMIT_SIGN_UP_REQUREST = 0X00090167;
    public static final int EVALUATE_STUDENT_REQUREST = 0X00090166;
    public static final int INTERACTION_CURRENT_GETTEST_REQUEST = 0X00090144;
    public static final int INTERACTION_CURRENT_CANTEST_REQUEST = 0X00090145;
    public static final int INTERACTION_CURRENT_LISTDISCUSS_REQUEST = 0X00090143;
    public static final int INTERACTION_CURRENT_GETDISCUSSTITLE_REQUEST = 0X00090148;
    public static final int INTERACTION_CURRENT_SUBMITDISCUSS_REQUEST = 0X00090147;
    public static final int INTERACTION_HISTORY_LISTHISTORYACTION_REQUEST = 0X00090149;
    public static final int INTERACTION_CURRENT_GETTEAM_REQUEST = 0X00090220;
    public static final int INTERACTION_HISTORY_LISTHISTORYDISCUSS_REQUEST = 0X00090151;
    public static final int INTERACTION_CURRENT_LISTDISCUSS_REFRESH_REQUEST = 0X00090150;
    /**
     * Names here end in REQUREST while others end in REQUEST or REQURST. Callers must use each
     * name exactly as spelled, and renaming one breaks every referencing class at compile time.
     */
    public static final int STUDY_COURSEVERSION_INDEX_REQUREST = 0X00090155;
    public static final int INTEREST_LIST_REQUEST = 0X00090153;
    public static final int INTEREST_SUBMIT_REQUEST = 0X00090154;
    public static final int STUDY_COURSEINFO_REQUREST = 0X00090156;
    public static final int HOME_LIST_REQUEST = 0X00090152;
    public static final int EXTRA_ACTIVITY_USERLIST_REQUREST = 0X00090172;
    public static final int EXTRA_ACTIVITY_ROLELIST_REQUREST = 0X00090173;
    public static final int EXTRA_ACTIVITY_UPDATEUSERROLE_REQUREST = 0X00090174;
    public static final int EXTRA_ACTIVITY_UPDATEAUDITUSER_REQUREST = 0X00090176;
    public static final int EXTRA_ACTIVITY_USERINFO_REQUREST = 0X00090177;
    public static final int EXTRA_ACTIVITY_ANNOUNCEMENTLIST_REQUREST = 0X00090178;
    public static final int EXTRA_ACTIVITY_ANNOUNCEMENTSAVE_REQUREST = 0X00090180;
    public static final int EXTRA_ACTIVITY_TASKROLESCORELIST_REQUREST = 0X00090181;
    public static final int EXTRA_ACTIVITY_BOOKINGLISTPLACE_REQUREST = 0X00090184;
    public static final int EXTRA_ACTIVITY_BOOKINGLISTSCHEDULE_REQUEST = 0X00090185;
    public static final int EXTRA_ACTIVITY_BOOKINGSAVE_REQUEST = 0X00090186;
    public static final int EXTRA_ACTIVITY_TASKFINISH_REQUREST = 0X00090182;
    /**
     * 0x00090249 sits among the 0x0009017x–0x0009018x names of this group, not among the
     * 0x0009024x names declared elsewhere.
     */
    public static final int EXTRA_ACTIVITY_ROLLCALLSTATE_REQUREST = 0X00090249;
    public static final int RELATE_ACTIVE_REQUREST = 0X00090187;
    public static final int EXTRA_ACTIVITY_BOOKINGCANCEL_REQUEST = 0X00090240;
    /**
     * FRESHMAN_UNARRIVED_REASON_LIST_REQUEST and INTERACTION_TEACHER_DISCUSS_LISTATTENDER_REQUEST
     * also hold 0x00090360, so the value alone cannot tell these three names apart. A single Java
     * switch cannot list two of them as case labels, because duplicate case constants do not
     * compile.
     */
    public static final int EXTRA_ACTIVITY_TASKSINGLE_REQUEST = 0X00090360;

    /**
     * 0x00090372 is held by four names: this one, TASKDESIGN_DISCUSS_SAVE_REQUEST on the line
     * after next, EXTRA_ACTIVITY_TASKLISTITEM_REQUEST and TEAM_TEAM_WORK_EDIT_REQUEST.
     */
    public static final int FRESHMAN_BATCH_LIST_ALL_VALID_REQUEST = 0x00090372;
    /**
     * CAREER_TALK_LIST_CAREER_TEACHER_REQUEST and EXTRA_ACTIVITY_TEAM_MEMBERLIST_REQUEST also hold
     * 0x00090367.
     */
    public static final int USER_CHANNLE_UPDATE_REQUEST = 0x00090367;
    public static final int TASKDESIGN_DISCUSS_SAVE_REQUEST = 0x00090372;
    /**
     * Each MICROCOURSE value is shared with two other names. 0x00090377 is shared with
     * FRESHMAN_STATISTICAL_ORG_PAY_COST_CHECKIN_REQUEST and EXTRA_ACTIVITY_INDEXTASKLIST_REQUEST.
     * 0x00090378 is shared with TEAM_USER_APPLY_REQUEST and
     * FRESHMAN_STATISTICAL_ORG_PAYMENT_AMOUNT_REQUEST. 0x00090379 is shared with
     * FRESHMAN_STATISTICAL_SPECIALTY_PAYMENT_AMOUNT_REQUEST and
     * EXTRA_ACTIVITY_TEAM_NEWMEMBERAUDITLIST_REQUEST.
     */
    public static final int MICROCOURSE_SAVE_REQUEST = 0x00090377;
    public static final int MICROCOURSE_LISTMY_REQUEST = 0x00090378;
    public static final int MICROCOURSE_REMOVE_REQUEST = 0x00090379;
    /**
     * 0x00090364 is also held by TEAM_WORK_ADD_REQUEST and EXTRA_ACTIVITY_SIGNUP_EDIT_REQUEST.
     * 0x00090363 on the next line is also held by TEAM_ADD_REQUEST and
     * FRESHMAN_USER_DORMITORY_GET_DETAIL_REQUEST.
     */
    public static final int TEACHER_QUESTION_UPDATESCORE_REQUEST = 0X00090364;
    public static final int TEACHER_QUESTION_ANSWER_REQUEST = 0X00090363;
    /**
     * CURRENT_NUMBERSIGNROLLCALL_REQUEST and the TEACHER_ROLLCALL_* names below use 0x00090330 to
     * 0x00090338 once each, in mixed order. TEACHER_ROLLCALL_GETCURRENTNUMBER_REQUEST is the
     * exception at 0x00090376, which it shares with FRESHMAN_STATISTICAL_SPECIALTY_CHECKIN_REQUEST
     * and EXTRA_ACTIVITY_INDEXADVERTISEMENTTOPLIST_REQUEST.
     */
    public static final int CURRENT_NUMBERSIGNROLLCALL_REQUEST = 0X00090333;
    public static final int TEACHER_ROLLCALL_REMOVE_REQUEST = 0X00090336;
    public static final int TEACHER_ROLLCALL_HISTORY_LIST_REQUEST = 0X00090335;
    public static final int TEACHER_ROLLCALL_HISTORY_DETAIL_REQUEST = 0X00090337;
    public static final int TEACHER_ROLLCALL_UPDATESTATUS_REQUEST = 0X00090338;
    public static final int TEACHER_ROLLCALL_GETATTENDCOUNT_REQUEST = 0X00090334;
    public static final int TEACHER_ROLLCALL_END_REQUEST = 0X00090332;
    public static final int TEACHER_ROLLCALL_REFRESHNUMBER_REQUEST = 0X00090331;
    public static final int TEACHER_ROLLCALL_PUBLISHNUMBER_REQUEST = 0X00090330;
    public static final int TEACHER_ROLLCALL_GETCURRENTNUMBER_REQUEST = 0X00090376;
    /**
     * 0x00090384 is held by four names: this one, SYSTEM_LOGIN_TEACHERREGISTER_REQUEST,
     * EXTRA_ACTIVITY_IMAGESAVESCENE_VIDEO_REQUEST and EXTRA_ACTIVITY_TEAM_DETAIL_REQUEST.
     */
    public static final int TEACHER_USER_TOTAL_ROLLCALL_HISTORY_REQUEST = 0X00090384;
    public static final int COMMON_GETONLINECOUNT_REQUEST = 0x00090329;
    public static final int CAREER_ADDITION_SAVE_REQUEST = 0x00090328;
    public static final int HISTORY_LISTHISTORYTEAMDISCUSS_REQUEST = 0x00090241;
    public static final int EXTRA_ACTIVITY_USERCERTIFICATE_REQUREST = 0x00090248;
    public static final int EXTRA_ACTIVITY_ROLLCALLFINISH_REQUEST = 0x00090198;
    public static final int EXTRA_ACTIVITY_ROLESCORELIST_REQUEST = 0x00090246;
    public static final int INTERFACE_ADDRESS_REQUEST = 0x00090262;
    /**
     * The SYSTEM_LOGIN_* trio counts down from 0x00090265 to 0x00090263 in declaration order.
     * INTERFACE_ADDRESS_REQUEST just above takes 0x00090262.
     */
    public static final int SYSTEM_LOGIN_REGISTER_REQUEST = 0x00090265;
    public static final int SYSTEM_LOGIN_LISTSPECIALTY_REQUEST = 0x00090264;
    public static final int SYSTEM_LOGIN_GETREGISTER_REQUEST = 0x00090263;
    public static final int EXTRA_ACTIVITY_BOOKINGLISTHISTORY_REQUEST = 0x00090239;
    public static final int EXTRA_ACTIVITY_GRADEUSERSUBMIT_REQUEST = 0x00090234;
    public static final int EXTRA_ACTIVITY_EXTRA_ACTIVITY_GRADEUSER_REQUEST = 0x00090233;
    public static final int GRADE_GETUSERGRADE_REQUEST = 0x00090235;
    public static final int GRADE_USERGRADE_REQUEST = 0x00090236;
    public static final int EXTRA_ACTIVITY_BOOKINGLISTDETAIL_REQUEST = 0x00090222;
    public static final int EXTRA_ACTIVITY_BOOKINGMANAGELISTSCHEDULE_REQUEST = 0x00090231;
    public static final int EXTRA_ACTIVITY_BOOKINGMANAGELISTPLACE_REQUEST = 0x00090225;
    public static final int EXTRA_ACTIVITY_BOOKINGMANAGELISTDETAIL_REQUEST = 0x00090226;
    public static final int EXTRA_ACTIVITY_ROLLCALLNUM_REQUEST = 0x00090224;
    public static final int EXTRA_ACTIVITY_USERCERTIFICATELIST_REQUEST = 0x00090227;
    public static final int EXTRA_ACTIVITY_USERSCANROLLCALL_REQUEST = 0x00090228;
    public static final int EXTRA_ACTIVITY_ROLLCALLFINISHUSERLIST_REQUEST = 0x00090229;
    public static final int EXTRA_ACTIVITY_USERCERTIFICATEUSERLIST = 0x00090230;
    public static final int ACTIVITY_MYATTEND_REQUEST = 0x00090237;
    public static final int ACTIVITY_MYORGANIZATION_REQUEST = 0x00090238;
    public static final int STUDY_ACTIVITY_VIDEO_SAVEUSEREVENT_REQUEST = 0x00090359;
    public static final int STUDY_ACTIVITY_VIDEO_EVENTLIST_REQUEST = 0x00090358;
    /**
     * 0x00090375 is also held by TEAM_INVITATION_TEAM_INVITE_REQUEST and
     * FRESHMAN_STATISTICAL_ORG_CHECKIN_REQUEST. 0x00090374 on the next line is also held by
     * FRESHMAN_CHARGEITEM_LIST_REQUEST and TEAM_MATCHED_USER_LIST_REQUEST.
     */
    public static final int SYSTEM_LOGIN_SCANLOGINQR_REQUEST = 0x00090375;
    public static final int SYSTEM_LOGIN_CHECKLOGINQR_REQUEST = 0x00090374;
    public static final int SYSTEM_LOGIN_TEACHERREGISTER_REQUEST = 0x00090384;
    public static final int MYSCOREREPORTDETAIL_REQUEST = 0x00090311;
    public static final int MYSCOREREPORT_REQUEST = 0x00090310;

    public static final int REPORT_CLASSROOM_SCORE_REQUEST = 0x00090313;
    public static final int REPORT_CLASSROOM_INDEX_REQUEST = 0x00090257;

    public static final int HOMEWORK_STUDENTREVIEW_REQUEST = 0x00090272;
    public static final int HOMEWORK_LISTSUBMITUSERHOMEWORK_REQUEST = 0x00090273;
    public static final int HOMEWORK_LISTPEERASSESSMENTREVIEW_REQUEST = 0x00090274;
    public static final int HOMEWORK_GETUSERHOMEWORK_REQUEST = 0x00090275;
    public static final int HOMEWORK_LISTMYREVIEW_REQUEST = 0x00090276;
    public static final int STUDY_ACTIVITY_EXAM_UPDATESEEFLAG_REQUEST = 0x00090258;
    public static final int ACTIVE_SCENE_ALL_IMAGELIST = 0X00090217;
    public static final int ACTIVE_CHILD_DETAILS = 0X00090218;
    public static final int EXTRA_ACTIVITY_USERROLLCALLLIST_REQUEST = 0X00090209;
    public static final int ACTIVE_DETAILS_HEAD_REQUEST = 0X00090223;
    public static final int EXTRA_ACTIVITY_TASKINFO_REQUEST = 0X00090232;
    public static final int EXTRA_ACTIVITY_SETUSERROLLCALL_REQUEST = 0X00090211;
    public static final int EXTRA_ACTIVITY_USERROLLCALLHISTORY_REQUEST = 0x00090221;
    public static final int EXTRA_ACTIVITY_ROLLCALLRADARLAUNCH_REQUEST = 0x00090196;
    public static final int INTERACTION_CURRENT_PAUSEACTION_REQUEST = 0x00090197;
    public static final int USER_UPDATEIMAGEURL_REQUEST = 0x00090244;
    public static final int EXTRA_ACTIVITY_ROLLCALLLIST_REQUEST = 0x00090200;
    public static final int EXTRA_ACTIVITY_ROLLCALLSCANLAUNCH_REQUEST = 0x00090201;
    public static final int HOMEWORK_GETCOURSEACTIVITY_REQUEST = 0x00090202;
    public static final int HOMEWORK_STARTSTUDY_REQUEST = 0x00090203;
    public static final int HOMEWORK_SAVEFILE_REQUEST = 0x00090204;

    /**
     * Far lower than the HOMEWORK_* values around it, 0x00090093 falls between
     * HOMEWORK_ATTACHUPLOAD_REQUEST (0x00090092) and DISCOVERY_LIST_REQUEST (0x00090094).
     */
    public static final int HOMEWORK_FILE_UPLOAD_REQUEST = 0x00090093;
    public static final int HOMEWORK_SUBMIT_REQUEST = 0x00090205;
    public static final int HOMEWORK_LISTREVIEW_REQUEST = 0x00090206;
    public static final int EXTRA_ACTIVITY_TASKLIST_REQUEST = 0x00090215;


    public static final int INTERACTION_CURRENT_LISTTEAMDISCUSS_REQUREST = 0x00090163;
    public static final int INTERACTION_CURRENT_SUBMITTEAMDISCUSS_REQUREST = 0x00090162;
    public static final int INTERACTION_CURRENT_GETTEAMDISCUSS_REQUREST = 0x00090158;
    public static final int INTERACTION_CURRENT_HASCLASSROOMTEAM_REQUREST = 0x00090159;
    public static final int NOTICE_LIST_REQUREST = 0x00090164;
    public static final int NOTICE_DETAILS_REQUREST = 0x00090165;
    public static final int INTERACTION_CURRENT_JOINCLASSROOMTEAM_REQUREST = 0x00090160;
    public static final int STUDY_COURSEVERSION_GETACTIVITYNODE_REQUEST = 0x00090255;
    public static final int INTERACTION_CURRENT_REMOVEDISCUSS_REQUREST = 0x00090170;
    public static final int INTERACTION_CURRENT_LISTCLASSROOMTEAMMEMBER_REQUREST = 0x00090161;
    public static final int EXTRA_ACTIVITY_ANNOUNCEMENTDETAIL_REQUREST = 0x00090179;
    public static final int INTERACTION_CURRENT_SHOWTESTANSWER_REQUEST = 0x00090245;
    public static final int STUDY_ACTIVITY_WEBPAGE_STARTSTUDY_REQUREST = 0x00090191;
    public static final int STUDY_ACTIVITY_ETEXT_STARTSTUDY_REQUREST = 0x00090190;
    public static final int INTERACTION_CURRENT_SHOWANSWER_REQUEST = 0x00090254;


    public static final int STUDY_ACTIVITY_EXAM_STARTSTUDY_REQUREST = 0x00090183;
    public static final int STUDY_ACTIVITY_EXAM_SUBMIT_REQUEST = 0x00090207;
    /**
     * 0x00090386 is also held by WISDOM_ASK_SUBMITANSWER_REQUEST,
     * COMMON_FILE_UPLOAD_SHOWLOCAL_REQUEST and EXTRA_ACTIVITY_TEAMAUDIT_REQUEST.
     */
    public static final int STUDY_ACTIVITY_EXAM_LASTACTIVITY_REQUEST = 0x00090386;

    public static final int EXTRA_ACTIVITY_FINISH_REQUEST = 0x00090247;
    public static final int STUDY_ACTIVITY_VIDEO_STARTSTUDY_REQUREST = 0x00090188;
    public static final int STUDY_ACTIVITY_VIDEO_RECORD_REQUEST = 0x00090250;
    public static final int EXTRA_ACTIVITY_NOTASKFINISH_REQUEST = 0x00090253;
    public static final int USER_UPDATEPASSWORD_REQUEST = 0x00090277;
    public static final int EXTRA_ACTIVITY_NOTASKROLESCORELIST_REQUEST = 0x00090252;
    public static final int EXTRA_ACTIVITY_IMAGELISTSCENE_REQUEST = 0x00090214;
    public static final int EXTRA_ACTIVITY_TASKLISTITEM_REQUEST = 0x00090372;
    public static final int EXTRA_ACTIVITY_CONDITIONLIST_REQUEST = 0x00090216;
    public static final int PERSON_INFO_REQUEST = 0x00090107;
    public static final int PERSON_SIGN_REQUEST = 0x00090106;
    public static final int PERSON_WRITER_BACK_INFO_REQUEST = 0x00090108;
    public static final int EXTRA_ACTIVITY_IMAGESAVESCENE_VIDEO_REQUEST = 0x00090384;
    public static final int EXTRA_ACTIVITY_IMAGESAVESCENE_REQUEST = 0x00090242;

    /**
     * OTS_* names use 0x00090057 to 0x00090060 without repeats. OTS_PAPER2_REQURST and
     * OTS_QUESTION_REQUEST jump to 0x00090142 and 0x00090101, filling slots in other runs.
     */
    public static final int OTS_EXAMLIST_REQUEST = 0X00090057;
    public static final int OTS_PAPER_REQUEST = 0X00090058;
    public static final int OTS_SUBMIT_REQUEST = 0X00090059;
    public static final int OTS_ASSESSMENT_REQUEST = 0x00090060;
    public static final int OTS_PAPER2_REQURST = 0x00090142;
    public static final int OTS_QUESTION_REQUEST = 0x00090101;

    public static final int VIDEO_RECORD_REQUEST = 0X00090056;
    public static final int VIDEO_ASSESSMENT_REQUEST = 0X00090055;

    public static final int USER_COURSEINFO_REQUEST = 0X00090054;

    /**
     * FIND_SCHOOL_REGISTERINFO, FIND_HELP, FIND_PLAY_THE_HISTORY and FIND_VIDEO_CLEAN_RECORD cover
     * 0x00090050 to 0x00090053. With USER_COURSEINFO_REQUEST and the VIDEO_* names above, they
     * close the gap from 0x00090050 up to the OTS values.
     */
    public static final int FIND_SCHOOL_REGISTERINFO = 0X00090050;
    public static final int FIND_PLAY_THE_HISTORY = 0X00090052;

    public static final int FIND_VIDEO_CLEAN_RECORD = 0X00090053;

    public static final int FIND_HELP = 0X00090051;

    public static final int FIND_OTS_USERS_URI = 0X00090061;

    public static final int STATIS_STU_NUMBER_REQUEST = 0X00090117;
    public static final int STATIS_ENROLMENT_REQUEST = 0X00090118;

    public static final int STATIS_CHARGE_REQUEST = 0X00090119;

    /**
     * TEAM_UPDATE_NAME, TEAM_ID_BY_GROUPID and TEAM_USER_BY_GROUPIDS take 0x00090100, 0x00090102
     * and 0x00090103. OTS_QUESTION_REQUEST supplies 0x00090101 between them.
     */
    public static final int TEAM_ID_BY_GROUPID = 0X00090102;

    public static final int TEAM_UPDATE_NAME = 0X00090100;
    public static final int STATIS_TUTOR_DISCUSS_REQUREST = 0x00090130;

    public static final int TEAM_USER_BY_GROUPIDS = 0X00090103;

    public static final int EXAM_OTS_ONLINEEXAMLIST_URL = 0X00090104;
    public static final int EXAM_OTS_BATCHLIST_URL = 0X00090105;

    /**
     * The TUTOR_* and DISCUSSION_*_TUTOR names cover 0x00090109 to 0x00090115 and 0x00090120 to
     * 0x00090129. 0x00090116 appears nowhere in the table, while 0x00090117 to 0x00090119 belong
     * to the STATIS_* names above.
     */
    public static final int TUTOR_FIND_COURSE_LIST_REQUEST = 0X00090109;

    public static final int TUTOR_FIND_VIDEO_LIST_REQUEST = 0X00090111;
    public static final int TUTOR_FIND_COURSE_INFO_REQUEST = 0X00090110;

    public static final int TUTOR_FIND_DISCUSSION_LIST_REQUEST = 0X00090112;
    public static final int TUTOR_FIND_DISCUSSION_DETAIL_LIST_REQUEST = 0X00090113;
    public static final int DISCUSSION_ADD_POST_TUTOR_REQUEST = 0X00090114;
    public static final int DISCUSSION_ADD_REPLAY_POST_TUTOR_REQUEST = 0X00090115;
    public static final int TUTOR_COURSE_LIST_BY_TYPE_REQUEST = 0X00090120;
    public static final int TUTOR_HOMEWORK_HOMEWORK_LIST_REQUEST = 0X00090121;
    public static final int TUTOR_HOMEWORK_HOMEWORK_DETAL_REQUEST = 0X00090122;
    public static final int TUTOR_HOMEWORK_HOMEWORK_COMMENT_REQUEST = 0X00090125;
    public static final int TUTOR_HOMEWORK_HOMEWORK_UN_COMMENT_REQUEST = 0X00090123;
    public static final int TUTOR_HOMEWORK_HOMEWORK_UN_SUBMIT_REQUEST = 0X00090124;
    public static final int TUTOR_HOMEWORK_UNCOMMENT_DETAIL_REQUEST = 0X00090126;
    public static final int TUTOR_HOMEWORK_UNCOMMENT_SUBMIT_REQUEST = 0X00090127;
    public static final int TUTOR_HOMEWORK_COMMENT_HISTORY_REQUEST = 0X00090129;
    public static final int TUTOR_HOMEWORK_COMMENT_DETAIL_REQUEST = 0X00090128;

    /**
     * 0x00090281 to 0x00090285 sit between CAREERTEAM_INVITEDDETAIL_REQUEST (0x00090280) and
     * CAREERTEAM_CLOSE_REQUEST (0x00090286). CREAT_TASK_CATEGORY_LIST_ALL_VALID likewise slots
     * 0x00090297 between CAREERSKILL_LIST_REQUEST and CAREER_USER_VIEW_REQUEST.
     */
    public static final int CREAT_TASK_INITIAL = 0X00090281;//创建任务报名页面初始化
    public static final int CREAT_TASK_LIST_RECRUITING = 0X00090282;
    public static final int CREAT_TASK_LIST_REGISTERED = 0X00090283;//所有已报名任务列表
    public static final int CREAT_TASK_LIST_LIST_MY = 0X00090284;//我已报名任务列表
    public static final int CREAT_TASK_LIST_DETAIL = 0X00090285;//任务详情，任务报名。
    public static final int CREAT_TASK_CATEGORY_LIST_ALL_VALID = 0X00090297;
    /**
     * The only value whose upper 16 bits are 0x0090 rather than 0x0009: 0x00903010 is 144 × 65536
     * + 12304 = 9449488, the largest number in the table.
     */
    public static final int CAREER_TASK_USER_SAVE = 0x00903010;


    //团队管理
    public static final int TEAM_LIST_REQUEST = 0x00090361;
    public static final int TEAM_ADD_REQUEST = 0x00090363;
    public static final int TEAM_SAVE_REQUEST = 0x00090365;
    public static final int TEAM_WORK_ADD_REQUEST = 0x00090364;
    public static final int TEAM_WORK_UPDATE_REQUEST = 0x00090373;
    public static final int TEAM_CREATE_UPLOAD_COVER_REQUEST = 0x00090369;
    public static final int TEAM_CREATE_UPLOAD_WORKS_REQUEST = 0x00090370;
    public static final int TEAM_SIGNUPTEAMINIT_REQUEST = 0x00090349;

    public static final int LAUNCH_ACTIVE_USER_ACTIVITY_ORGANIZERS_LIST_REQUEST = 0x00090340;
    /**
     * 0x00090398 is shared with TEAM_INVITATION_INVITED_USER_LIST_REQUEST and
     * SEXTRA_ACTIVITY_TUTORTEACHERINVITATION_UPDATEINVITESTATE_REQUEST. 0x00090399 on the next
     * line is shared with TASK_LIST_TEACHER_ORGANIZE_REQUEST and FRESHMAN_LOGIN_REQUEST.
     */
    public static final int LAUNCH_ACTIVE_OPERATION_GET_REQUEST = 0x00090398;
    public static final int LAUNCH_ACTIVE_OPERATION_LIST_TAG_PAGING_REQUEST = 0x00090399;
    /**
     * 0x00090394 is held here, by LAUNCH_ACTIVE_KLASS_LIST_REQUEST two lines down, and by
     * SEXTRA_ACTIVITY_TUTORTEACHERINVITATION_SAVE_REQUEST.
     */
    public static final int EXTRA_ACTIVITY_CONDITIONLEVELORGLIST_REQUEST = 0x00090394;
    public static final int EXTRA_ACTIVITY_TASK_MEMBERLIST_REQUEST = 0x00090356;
    public static final int LAUNCH_ACTIVE_KLASS_LIST_REQUEST = 0x00090394;
    public static final int TEAM_TEAM_WORK_EDIT_REQUEST = 0x00090372;
    public static final int TEAM_FIELD_WORKLABEL_LIST_REQUEST = 0x00090371;
    public static final int TEAM_INVITATION_LIST_REQUEST = 0x00090362;
    public static final int FRESHMAN_CHARGEITEM_LIST_REQUEST = 0x00090374;
    public static final int TEAM_INVITATION_TEAM_INVITE_REQUEST = 0x00090375;
    public static final int TEAM_INVITATION_AGREE_REQUEST = 0x00090381;
    public static final int TEAM_INVITATION_REFUSE_REQUEST = 0x00090382;
    public static final int TEAM_INVITATION_INVITED_USER_LIST_REQUEST = 0x00090398;
    public static final int TEAM_MATCHED_USER_LIST_REQUEST = 0x00090374;
    public static final int TEAM_USER_APPLY_REQUEST = 0x00090378;
    public static final int LAUNCH_ACTIVE_OPERATION_UPDATE_REQUEST = 0x00090397;
    public static final int LAUNCH_ACTIVE_OPERATION_SAVE_REQUEST = 0x00090396;
    public static final int STUDYNOTE_SAVE_REQUEST = 0x00090268;
    public static final int STUDYNOTE_LISTMY_REQUEST = 0x00090266;
    public static final int STUDYNOTE_REMOVE_REQUEST = 0x00090267;
    public static final int STUDYNOTE_UPDATE_REQUEST = 0x00090269;
    public static final int STUDYNOTE_LISTSHARED_REQUEST = 0x00090270;
    public static final int STUDYNOTE_GET_REQUEST = 0x00090271;

    public static final int TASK_LIST_TEACHER_ORGANIZE_REQUEST = 0x00090399;
    public static final int TASK_LIST_TEACHER_TUTOR_REQUEST = 0x00090400;
    public static final int TASK_LIST_TEACHER_INTEREST_REQUEST = 0x00090401;

    public static final int FRESHMAN_LEVEL_LIST_ALL_VALID_REQUEST = 0x00090373;
    public static final int FRESHMAN_UPDATE_CHECK_IN_STATE_REQUEST = 0x00090362;
    /**
     * The FRESHMAN_* values from 0x00090341 to 0x00090348 overlap the LAUNCH_ACTIVE_* block below
     * and the CAREER_TALK_* block from 0x00090343. For example, 0x00090343 names
     * FRESHMAN_CHECKIN_NOTICE_GET_REQUEST, LAUNCH_ACTIVE_TASKUPDATE_REQUEST and
     * CAREER_TALK_LIST_REQUEST.
     */
    public static final int FRESHMAN_USER_DETAIL_REQUEST = 0x00090341;
    public static final int FRESHMAN_CHECK_IN_STATE_DETAIL_REQUEST = 0x00090361;
    public static final int FRESHMAN_EDIT_USER_DETAIL_REQUEST = 0x00090342;
    public static final int FRESHMAN_CHECKIN_NOTICE_GET_REQUEST = 0x00090343;
    public static final int FRESHMAN_CHECKIN_NOTICE_CONFIRM_REQUEST = 0x00090344;
    public static final int FRESHMAN_PUBLICITYMATERIAL_REQUEST = 0x00090345;
    public static final int FRESHMAN_PUBLICITYMATERIAL_DETAIL_REQUEST = 0x00090346;
    public static final int FRESHMAN_SCHOOL_MAP_REQUEST = 0x00090347;
    public static final int FRESHMAN_WELCOMESTATE_GET_STATE_REQUEST = 0x00090348;
    public static final int FRESHMAN_UNARRIVED_REASON_LIST_REQUEST = 0x00090360;
    public static final int FRESHMAN_USER_DORMITORY_GET_DETAIL_REQUEST = 0x00090363;
    public static final int FRESHMAN_CHECK_IN_FLOW_REQUEST = 0x00090366;
    public static final int FRESHMAN_STATISTICAL_ORG_CHECKIN_REQUEST = 0x00090375;
    public static final int FRESHMAN_STATISTICAL_SPECIALTY_CHECKIN_REQUEST = 0x00090376;
    public static final int FRESHMAN_STATISTICAL_ORG_PAY_COST_CHECKIN_REQUEST = 0x00090377;
    public static final int FRESHMAN_STATISTICAL_ORG_PAYMENT_AMOUNT_REQUEST = 0x00090378;
    public static final int FRESHMAN_STATISTICAL_SPECIALTY_PAYMENT_AMOUNT_REQUEST = 0x00090379;
    public static final int FRESHMAN_DORMITORY_CHECKIN_REQUEST = 0x00090380;

    /**
     * Within their own prefix, the LAUNCH_ACTIVE_* names use 0x00090341 to 0x00090357 once each.
     * Nearly every one of those values is also held by a FRESHMAN_*, CAREER_TALK_*,
     * INTERACTION_TEACHER_* or EXTRA_ACTIVITY_* name.
     */
    public static final int LAUNCH_ACTIVE_TASKADD_REQUEST = 0x00090341;
    public static final int LAUNCH_ACTIVE_TASKSAVE_REQUEST = 0x00090342;
    public static final int LAUNCH_ACTIVE_TASKUPDATE_REQUEST = 0x00090343;
    public static final int LAUNCH_ACTIVE_PLACESAVE_REQUEST = 0x00090344;
    public static final int LAUNCH_ACTIVE_TASKGET_REQUEST = 0x00090346;
    public static final int LAUNCH_ACTIVE_PLACEGET_REQUEST = 0x00090345;
    public static final int LAUNCH_ACTIVE_REWARD_LIST_CERTIFICATE_REQUEST = 0x00090347;
    public static final int LAUNCH_ACTIVE_REWARD_LIST_CERTIFICATE_LEVEL_REQUEST = 0x00090348;
    public static final int LAUNCH_ACTIVE_REWARD_SAVE_REQUEST = 0x00090349;
    public static final int LAUNCH_ACTIVE_REWARD_EDIT_REQUEST = 0x00090350;
    public static final int LAUNCH_ACTIVE_REWARD_UPDATE_REQUEST = 0x00090351;
    public static final int LAUNCH_ACTIVE_REWARD_UPDATE_NO_REWARD_REQUEST = 0x00090352;
    public static final int LAUNCH_ACTIVE_IMAGE_LIST_REVIEW_PAST_REQUEST = 0x00090353;
    public static final int LAUNCH_ACTIVE_IMAGE_LIST_SAVE_PAST_REQUEST = 0x00090354;
    public static final int LAUNCH_ACTIVE_IMAGE_REMOVE_REQUEST = 0x00090355;
    public static final int LAUNCH_ACTIVE_OPERATIONPUBLISH_REQUEST = 0x00090356;
    public static final int LAUNCH_ACTIVE_TASKREMOVE_REQUEST = 0x00090357;
    public static final int LAUNCH_ACTIVE_REWARD_LIST_CERTIFIAVTE_TEMPLETE_REQUEST = 0x00090390;
    public static final int LAUNCH_ACTIVE_OPERATION_BASIC_ADD_INDEX_REQUEST = 0x00090391;
    public static final int LAUNCH_ACTIVE_OPERATION_BASIC_NEXT_REQUEST = 0x00090392;
    public static final int LAUNCH_ACTIVE_OPERATION_LIST_PAGING_REQUEST = 0x00090393;
    public static final int LAUNCH_ACTIVE_APPLY_RANGE_LIST_REQUEST = 0x00090395;

    /**
     * Third holder of 0x00090399, after LAUNCH_ACTIVE_OPERATION_LIST_TAG_PAGING_REQUEST and
     * TASK_LIST_TEACHER_ORGANIZE_REQUEST.
     */
    public static final int FRESHMAN_LOGIN_REQUEST = 0x00090399;

    public static final int EXTRA_ACTIVITY_CHANNELTASKLIST_REQUEST = 0X00090387;
    public static final int CAREER_TEACHER_VIEW_REQUEST = 0x00090382;
    /**
     * 0x00090339 is used only here. The three INTERACTION_TEACHER_INDEX_* values after it,
     * 0x00090340 to 0x00090342, repeat values held by LAUNCH_ACTIVE_* and FRESHMAN_* names.
     */
    public static final int INTERACTION_TEACHER_INDEX_REQUEST = 0X00090339;
    public static final int INTERACTION_TEACHER_INDEX_PUBLISHINTERACTION_REQUEST = 0X00090340;
    public static final int INTERACTION_TEACHER_INDEX_CANCELINTERACTION_REQUEST = 0X00090341;
    public static final int INTERACTION_TEACHER_INDEX_DELETETASK_REQUEST = 0X00090342;
    public static final int INTERACTION_TEACHER_DISCUSS_LISTATTENDER_REQUEST = 0X00090360;
    public static final int INTERACTION_TEACHER_DISCUSS_LISTABSENTEE_REQUEST = 0X00090383;
    public static final int TEACHER_QUESTION_PUBLISH_REQUEST = 0X00090373;

    public static final int RESOURCE_GET_REQUEST = 0X00090381;
    public static final int RESOURCE_LISTCATEGORY_REQUEST = 0X00090380;
    //注册
    public static final int SYSTEM_REGISTER_SENDCODE_REQUEST = 0X00090389;
    public static final int SYSTEM_REGISTER_REGISTERUSER_REQUEST = 0X00090390;

    public static final int HONOR_LIDT_REQUEST = 0X00090350;
    public static final int HONOR_DETAIL_REQUEST = 0X00090351;
    public static final int CAREER_TALK_LIST_CAREER_STUDENT_REQUEST = 0X00090368;
    public static final int CAREER_TALK_LIST_CAREER_TEACHER_REQUEST = 0X00090367;
    /**
     * CAREER_TTEACHER_VIEW_REQUEST and MESSAGE_USERPUSHMESSAGEUPDATESTATE_REQUEST two lines down
     * both hold 0x00090369, as does TEAM_CREATE_UPLOAD_COVER_REQUEST. The MESSAGE_* names that
     * follow repeat 0x00090368, 0x00090370 and 0x00090371 in the same way.
     */
    public static final int CAREER_TTEACHER_VIEW_REQUEST = 0X00090369;

    public static final int MESSAGE_USERPUSHMESSAGEUPDATESTATE_REQUEST = 0X00090369;
    public static final int MESSAGE_USERPUSHMESSAGELIST_REQUEST = 0X00090368;
    public static final int MESSAGE_USERPUSHMESSAGEUPDATESTATE_JUMP_REQUEST = 0X00090370;
    public static final int MESSAGE_USERPUSHMESSAGEREMOVE_REQUEST = 0X00090371;

    /**
     * ACTIVITY_DISCUSS_* fills 0x00090192 to 0x00090195 between
     * STUDY_ACTIVITY_WEBPAGE_STARTSTUDY_REQUREST (0x00090191) and
     * EXTRA_ACTIVITY_ROLLCALLRADARLAUNCH_REQUEST (0x00090196), with no repeats.
     */
    public static final int ACTIVITY_DISCUSS_LISTDISCUSS_REQUEST = 0x00090192;
    public static final int ACTIVITY_DISCUSS_LISTREPLY_REQUEST = 0x00090193;
    public static final int ACTIVITY_DISCUSS_SUBMIT_REQUEST = 0x00090194;
    public static final int ACTIVITY_DISCUSS_SUBMITREPLY_REQUEST = 0x00090195;
    public static final int ACTIVITY_CATEGORYLIST_REQUEST = 0x00090357;
    public static final int APP_GETCURRENTVERSION_REQUEST = 0x00090259;

    /**
     * Each ASK and WISDOM_ASK value from 0x00090385 to 0x00090389 is also held by at least two
     * names elsewhere. For example, 0x00090385 is held by EXTRA_ACTIVITY_TEAM_USERLIST_REQUEST and
     * EXTRA_ACTIVITY_UPLOAD_VIDEO_REQUEST.
     */
    public static final int ASK_LIST_REQUEST = 0x00090385;
    public static final int ASK_INDEX_REQUEST = 0x00090387;
    public static final int ASK_REMOVE_REQUEST = 0x00090388;
    public static final int WISDOM_ASK_SUBMITANSWER_REQUEST = 0x00090386;
    public static final int WISDOM_ASK_SUBMIT_REQUEST = 0x00090389;

    /**
     * CAREERTEAM_*, CAREERSKILL_* and CAREER_USER_* run from 0x00090278 to 0x00090301, interleaved
     * with the CREAT_TASK values. CAREERTEAMUSER_REVOKET_REQUEST stands apart at 0x00090312, and
     * CAREER_STUDENT_VIEW_REQUEST at 0x00090370 repeats a value.
     */
    public static final int CAREERTEAM_REQUEST = 0x00090278;
    public static final int CAREERTEAM_MYDETAIL_REQUEST = 0x00090279;
    public static final int CAREERTEAM_INVITEDDETAIL_REQUEST = 0x00090280;
    public static final int CAREERTEAM_CLOSE_REQUEST = 0x00090286;
    public static final int CAREERTEAM_OPEN_REQUEST = 0x00090287;
    public static final int CAREERTEAMUSER_ACCEPT_REQUEST = 0x00090288;
    public static final int CAREERTEAMUSER_REJECT_REQUEST = 0x00090289;
    public static final int CAREERTEAM_ADD_REQUEST = 0x00090290;
    public static final int CAREERTEAM_SAVE_REQUEST = 0x00090291;
    public static final int CAREERTEAM_EDIT_REQUEST = 0x00090292;
    public static final int CAREERTEAM_UPDATE_REQUEST = 0x00090293;
    public static final int CAREERTEAM_LISTMATCHEDUSER_REQUEST = 0x00090294;
    public static final int CAREERTEAM_INVITEUSER_REQUEST = 0x00090295;
    public static final int CAREERSKILL_LIST_REQUEST = 0x00090296;
    public static final int CAREER_USER_VIEW_REQUEST = 0x00090298;
    public static final int CAREER_USER_UPDATE_REQUEST = 0x00090299;
    public static final int CAREER_USER_GETVALVE_REQUEST = 0x00090300;
    public static final int CAREER_USER_SWITCH_REQUEST = 0x00090301;
    public static final int CAREERTEAMUSER_REVOKET_REQUEST = 0x00090312;
    public static final int CAREER_STUDENT_VIEW_REQUEST = 0x00090370;

    /**
     * The first fourteen CAREER_QUIZ names use 0x00090314 to 0x00090327 once each. The last two
     * take 0x00090361 and 0x00090362, which TEAM_LIST_REQUEST,
     * FRESHMAN_CHECK_IN_STATE_DETAIL_REQUEST, TEAM_INVITATION_LIST_REQUEST and
     * FRESHMAN_UPDATE_CHECK_IN_STATE_REQUEST also hold.
     */
    public static final int CAREER_QUIZ_LIST_REQUEST = 0x00090314;
    public static final int CAREER_QUIZ_LIST_NEED_REOLY_REQUEST = 0x00090315;
    public static final int CAREER_QUIZ_LIST_REPLIED_REQUEST = 0x00090316;
    public static final int CAREER_QUIZ_LIST_MY_QUIZ_REQUEST = 0x00090317;
    public static final int CAREER_QUIZ_CATEGORY_LIST_REQUEST = 0x00090318;
    public static final int CAREER_QUIZ_CATEGORY_SAVE_REQUEST = 0x00090319;
    public static final int CAREER_QUIZ_SAVE_REQUEST = 0x00090320;
    public static final int CAREER_QUIZ_DETAIL_REQUEST = 0x00090321;
    public static final int CAREER_QUIZ_TEACHER_SAVE_REQUEST = 0x00090322;
    public static final int CAREER_QUIZ_REPLY_SAVE_REQUEST = 0x00090323;
    public static final int CAREER_QUIZ_REPLY_DETAIL_REQUEST = 0x00090324;
    public static final int CAREER_QUIZ_REPLY_PRAISE_CONFIRM_REQUEST = 0x00090325;
    public static final int CAREER_QUIZ_REPLY_PRAISE_CANCEL_REQUEST = 0x00090326;
    public static final int CAREER_QUIZ_DESCRIPTION_REQUEST = 0x00090327;
    public static final int CAREER_QUIZ_LIST_CAREER_TEACHER_REQUEST = 0x00090361;
    public static final int CAREER_QUIZ_TEACHER_DETAIL_REQUEST = 0x00090362;

    /**
     * CAREER_TALK_* counts up from 0x00090343 to 0x00090357 in declaration order. That range
     * coincides with much of the LAUNCH_ACTIVE_* block, so each value here has at least one other
     * holder.
     */
    public static final int CAREER_TALK_LIST_REQUEST = 0x00090343;
    public static final int CAREER_TALK_STUDENT_SAVE_REQUEST = 0x00090344;
    public static final int CAREER_TALK_TEACHER_SAVE_REQUEST = 0x00090345;
    public static final int CAREER_TALK_STUDENT_APPLYING_DETAIL_REQUEST = 0x00090346;
    public static final int CAREER_TALK_TEACHER_CONFIRM_DETAIL_REQUEST = 0x00090347;
    public static final int CAREER_TALK_TEACHER_CONFIRM_REQUEST = 0x00090348;
    public static final int CAREER_TALK_STUDENT_SELF_DETAIL_REQUEST = 0x00090349;
    public static final int CAREER_TALK_STUDENT_VIEW_TEACHER_REQUEST = 0x00090350;
    public static final int CAREER_TALK_TEACHER_SELF_DETAIL_REQUEST = 0x00090351;
    public static final int CAREER_TALK_TEACHER_VIEW_STUDENT_REQUEST = 0x00090352;
    public static final int CAREER_TALK_RECORD_SAVE_REQUEST = 0x00090353;
    public static final int CAREER_TALK_RECORD_VIEW_REQUEST = 0x00090354;
    public static final int CAREER_TALK_GRADE_SAVE_REQUEST = 0x00090355;
    public static final int CAREER_TALK_ADDITION_SAVE_REQUEST = 0x00090356;
    public static final int CAREER_TALK_GRADE_VIEW_REQUEST = 0x00090357;

    /**
     * CLASSROOM_VISITLOG_REQUEST at 0x00090256 is unshared. The four CLASSROOM_* values after it
     * (0x00090359, 0x00090365, 0x00090366, 0x00090371) are also held by other names.
     */
    public static final int CLASSROOM_VISITLOG_REQUEST = 0x00090256;
    public static final int CLASSROOM_LISTKLASS_REQUEST = 0x00090359;
    public static final int CLASSROOM_LISTBYTEACHERTERM_REQUEST = 0x00090365;
    public static final int CLASSROOM_LISTBYTEACHERCURRENTTERM_REQUEST = 0x00090366;
    public static final int CLASSROOM_LISTSTUDENT_REQUEST = 0x00090371;

    public static final int COMMON_GETONLINELIST_REQUEST = 0x00090358;
    public static final int COMMON_FILE_UPLOAD_SHOWLOCAL_REQUEST = 0x00090386;

    /**
     * The EXTRA_ACTIVITY_* names in this last block start with unshared values below 0x00090262,
     * then move into the 0x0009035x–0x0009039x range, where almost every value repeats one used
     * elsewhere.
     */
    public static final int EXTRA_ACTIVITY_USERSCORELIST_REQUREST = 0x00090171;
    public static final int EXTRA_ACTIVITY_AUDITUSERLIST_REQUREST = 0x00090175;
    public static final int EXTRA_ACTIVITY_USERRADARROLLCALL_REQUEST = 0x00090210;
    public static final int EXTRA_ACTIVITY_GRADESUMMARY_REQUEST = 0x00090212;
    public static final int EXTRA_ACTIVITY_GRADELISTNOTFINISHEDUSER_REQUEST = 0x00090213;
    public static final int EXTRA_ACTIVITY_USERLIST_REQUREST_SEARCH = 0x00090219;
    public static final int EXTRA_ACTIVITY_IMAGELISTPREVIOUS_REQUEST = 0x00090243;
    public static final int EXTRA_ACTIVITY_IMAGEDELETESCENE_REQUEST = 0x00090251;
    public static final int EXTRA_ACTIVITY_ANNOUNCEMENTREMOVE_REQUEST = 0x00090260;
    public static final int EXTRA_ACTIVITY_GRADEJUDGE_REQUEST = 0x00090261;
    public static final int EXTRA_ACTIVITY_TEAM_COMPLETEDCANCLE_REQUEST = 0x00090352;
    public static final int EXTRA_ACTIVITY_TEAM_DISSOLUTION_REQUEST = 0x00090353;
    public static final int EXTRA_ACTIVITY_SIGNUPCANCLE_REQUEST = 0x00090354;
    public static final int EXTRA_ACTIVITY_TEAMLIST_REQUEST = 0x00090355;
    public static final int EXTRA_ACTIVITY_TEAM_MEMBERLEAVETEAM_REQUEST = 0x00090357;
    public static final int EXTRA_ACTIVITY_SIGNUP_EDIT_REQUEST = 0x00090364;
    public static final int EXTRA_ACTIVITY_TASKINFOUSERSIGNUPSTATE_REQUEST = 0x00090365;
    public static final int EXTRA_ACTIVITY_TEAM_BASEDETAIL_REQUEST = 0x00090366;
    public static final int EXTRA_ACTIVITY_TEAM_MEMBERLIST_REQUEST = 0x00090367;
    public static final int EXTRA_ACTIVITY_TEAM_WORKDETAIL_REQUEST = 0x00090368;
    public static final int EXTRA_ACTIVITY_INDEXADVERTISEMENTTOPLIST_REQUEST = 0x00090376;
    public static final int EXTRA_ACTIVITY_INDEXTASKLIST_REQUEST = 0x00090377;
    public static final int EXTRA_ACTIVITY_TEAM_NEWMEMBERAUDITLIST_REQUEST = 0x00090379;
    public static final int EXTRA_ACTIVITY_TEAM_NEWMEMBERAUDITUPDATE_REQUEST = 0x00090380;
    public static final int EXTRA_ACTIVITY_DEFAULTMESSAGELIST_REQUEST = 0x00090381;
    public static final int EXTRA_ACTIVITY_LIST_USER_RADAR_ROLLCALL_REQUEST = 0x00090382;
    /**
     * This line and EXTRA_ACTIVITY_USER_RADAR_ROLLCALL_SAVE_REQUEST on the next hold the same
     * 0x00090383, which INTERACTION_TEACHER_DISCUSS_LISTABSENTEE_REQUEST also holds. The same
     * adjacent pairing recurs below at 0x00090385, 0x00090388, 0x00090391, 0x00090392 and
     * 0x00090393.
     */
    public static final int EXTRA_ACTIVITY_TEAM_AUDITLIST_REQUEST = 0x00090383;
    public static final int EXTRA_ACTIVITY_USER_RADAR_ROLLCALL_SAVE_REQUEST = 0x00090383;
    public static final int EXTRA_ACTIVITY_TEAM_DETAIL_REQUEST = 0x00090384;
    public static final int EXTRA_ACTIVITY_TEAM_USERLIST_REQUEST = 0x00090385;
    public static final int EXTRA_ACTIVITY_UPLOAD_VIDEO_REQUEST = 0x00090385;
    public static final int EXTRA_ACTIVITY_TEAMAUDIT_REQUEST = 0x00090386;
    public static final int EXTRA_ACTIVITY_TEAMAUDITBATCH_REQUEST = 0x00090387;
    public static final int EXTRA_ACTIVITY_INDEXTAGTASKLIST_REQUEST = 0x00090388;
    public static final int EXTRA_ACTIVITY_TEAM_COMPLETEDSUBMIT_REQUEST = 0x00090388;
    public static final int EXTRA_ACTIVITY_TEAM_MEMBERREMOVE_REQUEST = 0x00090389;
    public static final int EXTRA_ACTIVITY_SIGNUPPERSONALINIT_REQUEST = 0x00090390;
    public static final int EXTRA_ACTIVITY_SIGNUPSUBMIT_REQUEST = 0x00090391;
    public static final int EXTRA_ACTIVITY_TEAM_SIGNUPREASONDETAIL_REQUEST = 0x00090391;
    public static final int EXTRA_ACTIVITY_SIGNUPPERSONALDETAILS_REQUEST = 0x00090392;
    public static final int EXTRA_ACTIVITY_TEAM_SIGNUPREASONEDIT_REQUEST = 0x00090392;
    public static final int EXTRA_ACTIVITY_BATCHUPDATEAUDITUSER_REQUEST = 0x00090393;
    public static final int EXTRA_ACTIVITY_TEAM_SIGNUPREASONUPDATE_REQUEST = 0x00090393;
    public static final int EXTRA_ACTIVITY_TEAM_CERTIFICATEINIT_REQUEST = 0x00090395;
    public static final int EXTRA_ACTIVITY_TEAM_CERTIFICATE_TEAM_LIST_REQUEST = 0x00090396;
    public static final int EXTRA_ACTIVITY_TEAM_CERTIFICATE_SAVE_REQUEST = 0x00090397;
    /**
     * 0x00090402 and 0x00090403 are used once each and are the highest values in the 0x0009xxxx
     * block. 0x00090404 upward is unused in this table.
     */
    public static final int EXTRA_EXTRAACTIVITYSIGNUP_ORGNIGERROLEUPDATE_REQUEST = 0x00090402;
    public static final int EXTRA_ACTIVITY_REMOVEAUDITEDUSER_REQUEST = 0x00090403;

    /**
     * The SEXTRA_ prefix is spelled this way in each of these five names. Their values, 0x00090394
     * to 0x00090398, each repeat a value held by a LAUNCH_ACTIVE_*, EXTRA_ACTIVITY_TEAM_* or
     * TEAM_INVITATION_* name.
     */
    public static final int SEXTRA_ACTIVITY_TUTORTEACHERINVITATION_SAVE_REQUEST = 0x00090394;
    public static final int SEXTRA_ACTIVITY_TUTORTEACHERINVITATION_LIST_INVITED_REQUEST = 0x00090395;
    public static final int SEXTRA_ACTIVITY_TUTORTEACHERINVITATION_LIST_INVITABLE_REQUEST = 0x00090396;
    public static final int SEXTRA_ACTIVITY_TUTORTEACHERINVITATION_INVITETEACHER_REQUEST = 0x00090397;
    public static final int SEXTRA_ACTIVITY_TUTORTEACHERINVITATION_UPDATEINVITESTATE_REQUEST = 0x00090398;

    /**
     * TEACHEREVALUATING_* uses 0x00090302 to 0x00090309 once each in ascending order. This fills
     * the gap between CAREER_USER_SWITCH_REQUEST (0x00090301) and MYSCOREREPORT_REQUEST
     * (0x00090310).
     */
    public static final int TEACHEREVALUATING_GETNEW_REQUEST = 0x00090302;
    public static final int TEACHEREVALUATING_LISTEVALUATED_REQUEST = 0x00090303;
    public static final int TEACHEREVALUATING_LISTUNEVALUATED_REQUEST = 0x00090304;
    public static final int TEACHEREVALUATING_SAVEIGNORE_REQUEST = 0x00090305;
    public static final int TEACHEREVALUATING_GETDETAIL_REQUEST = 0x00090306;
    public static final int TEACHEREVALUATING_GETEVALUATED_REQUEST = 0x00090307;
    public static final int TEACHEREVALUATING_SAVE_REQUEST = 0x00090308;
    /**
     * The table ends with 0x00090309. Values are neither sorted nor unique, so a new constant
     * needs its number searched for across the whole class, in both 0x and 0X spellings.
     */
    public static final int TEACHEREVALUATING_GETCOUNT_REQUEST = 0x00090309;

}
