/*
 * Defines nineteen home-menu entries. Each carries an int value from 1 to 19, a label and an
 * Android mipmap icon id, and most share the study_course icon. parse(int) turns a stored value
 * back into a constant, giving null when the value is unknown. Four static methods build per-role
 * menu lists: a general default, manager, tutor teacher and school master. Each builds a new
 * mutable list in a fixed order, and every list includes DataBase, Notice and Help.
 */
package net.ralrivel.project.wisdom.dictionary;

import java.util.ArrayList;
import java.util.List;

import net.ralrivel.project.wisdom.R;

/**
 * 主页菜单枚举
 */
public enum HomeMenuEnum implements IDictionary {

    /**
     * 课程学习
     */
    StudyCourse(1, "课程学习", R.mipmap.study_course),
    /**
     * 在线考试
     */
    OnlineTest(2, "在线考试", R.mipmap.study_course),
    /**
     * 考试预约
     */
    ExamReservation(3, "考试预约", R.mipmap.study_course),
    /**
     * 考场查询
     */
    ExamInquire(4, "考场查询", R.mipmap.study_course),
    /**
    * 学籍信息
    */
    StudentInfo(5, "学籍信息", R.mipmap.study_course),
    /**
    * 资料库
    */
    DataBase(6, "资料库", R.mipmap.study_course),
    /**
    * 通知
    */
    Notice(7, "通知", R.mipmap.notice),
    /**
     *  教学计划
     */
    TeachPlan(8, "教学计划", R.mipmap.study_course),
    /**
     *  统考成绩查询
     */
    ExamResultInquire(9, "统考成绩查询", R.mipmap.study_course),
    /**
    * 学习空间
    */
    StudySpace(10, "学习空间", R.mipmap.study_course),
    /**
    * 帮助
    */
    Help(11, "帮助", R.mipmap.help),
    /**
    * 论文选题
    */
    ThesisTopicSelect(12, "论文选题", R.mipmap.study_course),

    /**
    * 课程辅导
    */
    CourseTutoring(13, "课程辅导", R.mipmap.study_course),

    /**
    * 学生人数统计
    */
    StatisticsStudentNum(14, "学生人数统计", R.mipmap.study_course),

    /**
    * 招生情况统计
    */
    StatisticsEnrollmenStu(15, "招生情况统计", R.mipmap.study_course),

    /**
    * 收费情况统计
    */
    StatisticsCharge(16, "收费情况统计", R.mipmap.study_course),

    /**
    * 课程视频
    */
    CourseVideo(17, "课程视频", R.mipmap.course_video),
    /**
    * 辅导命题作业
    */
    TutorHomework(18, "辅导命题作业", R.mipmap.study_course),
    /**
    * 主题讨论
    */
    Discuss(19, "主题讨论", R.mipmap.discuss);

    //值
    private int value;
    //名意
    private String label;
    //图标
    private int imgId;

    /**
     * Nothing checks that values are unique; parse relies on its own switch, not on this field, so
     * a new constant needs a matching case there.
     */
    HomeMenuEnum(int value, String label, int imgId) {
        this.value = value;
        this.label = label;
        this.imgId = imgId;
    }

    @Override
    public int getValue() {
        return value;
    }

    @Override
    public String getLabel() {
        return label;
    }

    /**
     * This is not an interface override, since this enum implements IDictionary rather than
     * IHomeItemMenu; lists of this type cannot be passed where IHomeItemMenu lists are expected.
     */
    public int getImgId() {
        return imgId;
    }

    /**
     * The switch has no default, so any type outside 1–19 returns null rather than a fallback
     * constant. For example, parse(0) and parse(20) both give null, unlike GenderEnum.parse, which
     * falls back. Callers must check for null before use.
     */
    public static HomeMenuEnum parse(int type) {
        HomeMenuEnum hme = null;
        switch (type) {
            case 1:
                hme = StudyCourse;
                break;
            case 2:
                hme = OnlineTest;
                break;
            case 3:
                hme = ExamReservation;
                break;
            case 4:
                hme = ExamInquire;
                break;
            case 5:
                hme = StudentInfo;
                break;
            case 6:
                hme = DataBase;
                break;
            case 7:
                hme = Notice;
                break;
            case 8:
                hme = TeachPlan;
                break;
            case 9:
                hme = ExamResultInquire;
                break;
            case 10:
                hme = StudySpace;
                break;
            case 11:
                hme = Help;
                break;
            case 12:
                hme = ThesisTopicSelect;
                break;
            case 13:
                hme = CourseTutoring;
                break;
            case 14:
                hme = StatisticsStudentNum;
                break;
            case 15:
                hme = StatisticsEnrollmenStu;
                break;
            case 16:
                hme = StatisticsCharge;
                break;
            case 17:
                hme = CourseVideo;
                break;
            case 18:
                hme = TutorHomework;
                break;
            case 19:
                hme = Discuss;
                break;
        }
        return hme;
    }

    /**
     * 返回默认展示的菜单指标
     *
     * @return
     */
    public static List<HomeMenuEnum> getDefaultEnumValues() {
        // Ten entries, in the order StudyCourse, ExamReservation, ExamInquire, ThesisTopicSelect,
        // TeachPlan, ExamResultInquire, StudentInfo, Notice, DataBase, Help. OnlineTest,
        // StudySpace, CourseTutoring, the three statistics entries, CourseVideo, TutorHomework and
        // Discuss are left out.
        List<HomeMenuEnum> homeMenuEnums = new ArrayList<HomeMenuEnum>();
        homeMenuEnums.add(StudyCourse);
        homeMenuEnums.add(ExamReservation);
        homeMenuEnums.add(ExamInquire);
        homeMenuEnums.add(ThesisTopicSelect);

        homeMenuEnums.add(TeachPlan);
        homeMenuEnums.add(ExamResultInquire);
        homeMenuEnums.add(StudentInfo);
        homeMenuEnums.add(Notice);

        homeMenuEnums.add(DataBase);
        homeMenuEnums.add(Help);
        return homeMenuEnums;
    }

    /**
     * 返回管理老师默认展示的菜单指标：
     * 资料库
     * 通知
     * 帮助
     *
     * @return
     */
    public static List<HomeMenuEnum> getDefaultManagerEnumValues() {
        // Only the three entries that every role list shares, in the order DataBase, Notice, Help.
        List<HomeMenuEnum> homeMenuEnums = new ArrayList<HomeMenuEnum>();
        homeMenuEnums.add(DataBase);
        homeMenuEnums.add(Notice);
        homeMenuEnums.add(Help);
        return homeMenuEnums;
    }

    /**
     * 返回辅导老师默认展示的菜单指标
     *
     * @return
     */
    public static List<HomeMenuEnum> getDefaultTutorTeacherEnumValues() {
        // The three tutoring entries come first, followed by the shared DataBase, Notice and Help,
        // for six entries in all.
        List<HomeMenuEnum> homeMenuEnums = new ArrayList<HomeMenuEnum>();
        homeMenuEnums.add(CourseVideo);
        homeMenuEnums.add(Discuss);
        homeMenuEnums.add(TutorHomework);
        homeMenuEnums.add(DataBase);
        homeMenuEnums.add(Notice);
        homeMenuEnums.add(Help);
        return homeMenuEnums;
    }

    /**
     * 返回校级领导默认展示的菜单指标
     *
     * @return
     */
    public static List<HomeMenuEnum> getDefaultSchoolMasterEnumValues() {
        // The three statistics entries, values 14–16, come first, followed by the shared DataBase,
        // Notice and Help.
        List<HomeMenuEnum> homeMenuEnums = new ArrayList<HomeMenuEnum>();
        homeMenuEnums.add(StatisticsStudentNum);
        homeMenuEnums.add(StatisticsEnrollmenStu);
        homeMenuEnums.add(StatisticsCharge);
        homeMenuEnums.add(DataBase);
        homeMenuEnums.add(Notice);
        homeMenuEnums.add(Help);
        return homeMenuEnums;
    }
}
