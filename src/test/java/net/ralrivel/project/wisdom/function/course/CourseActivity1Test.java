package net.ralrivel.project.wisdom.function.course;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.ToIntFunction;

import net.ralrivel.project.corelib.utils.DateUtils;
import net.ralrivel.project.wisdom.AppHost;
import net.ralrivel.project.wisdom.DeviceMedia;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.PaperQuestionEntity;
import net.ralrivel.project.wisdom.function.course.interlocution.InterlocutionListActivity;
import net.ralrivel.project.wisdom.function.note.NoteAllNoteListActivity;
import net.ralrivel.project.wisdom.function.study.ExamGuideActivity;
import net.ralrivel.project.wisdom.function.study.WorkDoActivity;
import net.ralrivel.project.wisdom.function.study.WorkDoParseActivity;
import net.ralrivel.project.wisdom.function.study.WorkDoScoreActivity;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.global.Contants;
import wisdomserver.CourseRouters;
import wisdomserver.WisdomServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The course home of a current-term course — live class activities, the responder over the class socket. */
@RunWith(RobolectricTestRunner.class)
public class CourseActivity1Test {

    private WisdomServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        AppHost.signIn(server, "13800000001");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The course home of 数据结构 with the extras every course test gives it; courseTag 0 online study, 1 class interaction. */
    public static Intent course(int courseTag) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseActivity1.class);
        intent.putExtra("classroomId", "CR01");
        intent.putExtra("courseName", "数据结构");
        intent.putExtra("courseId", "CO01");
        intent.putExtra("courseVersionId", "CV01");
        intent.putExtra("currentTerm", 1);
        intent.putExtra("courseTag", courseTag);
        intent.putExtra("termId", "TERM2");
        return intent;
    }

    /** The extras CourseListAdapter puts for 数据结构 from the 课堂互动 menu. */
    private static Intent courseHome() {
        Intent intent = course(1);
        intent.putExtra("teacherName", "李老师");
        intent.putExtra("courseImg", "");
        intent.putExtra("gradeScore", 0);
        intent.putExtra("gradeNum", 0);
        return intent;
    }

    @Test
    public void liveActivitiesOpenAndTheResponderIsWon() throws Exception {
        CourseActivity1 home = AppHost.launch(courseHome());
        AppHost.idle(10);
        List<String> texts = AppHost.visibleTexts(home);
        assertTrue(texts.toString(), texts.toString().contains("栈与队列随堂练习"));
        // the visit is logged by a request of its own, answered to no one
        for (int i = 0; i < 100 && server.store.select("classroomVisits", "classroomId", "CR01").size() == 0; i++) {
            AppHost.idle();
        }
        assertEquals(1, server.store.select("classroomVisits", "classroomId", "CR01").size());

        AppHost.click(home, "栈与队列随堂练习");
        Intent guide = AppHost.awaitNextActivity(home);
        assertEquals(ExamGuideActivity.class.getName(), guide.getComponent().getClassName());
        assertEquals("P01", guide.getStringExtra("paperId"));
        assertEquals("IA01", guide.getStringExtra("interactionId"));

        CourseRouters.InteractSocket socket = CourseRouters.InteractSocket.get();
        for (int i = 0; i < 50 && socket.online("REC01") == 0; i++) {
            AppHost.idle();
        }
        String token = socket.startResponder("REC01");
        Dialog responder = shownDialogWith(R.id.tv_dialog_question_responder_btn);
        assertTrue(responder.isShowing());
        AppHost.press(responder.findViewById(R.id.tv_dialog_question_responder_btn));
        for (int i = 0; i < 50 && socket.winner(token) == null; i++) {
            AppHost.idle();
        }
        assertEquals("1001", socket.winner(token));

        // the result (抢答成功) closes by its close icon; the next responder, declined, by its own
        Dialog result = shownDialogWith(R.id.iv_dialog_question_responder_result_icon);
        AppHost.press(result.findViewById(R.id.iv_dialog_question_responder_result_cancel));
        assertFalse(result.isShowing());
        socket.startResponder("REC01");
        responder = shownDialogWith(R.id.tv_dialog_question_responder_btn);
        AppHost.press(responder.findViewById(R.id.iv_dialog_question_responder_cancel));
        assertFalse(responder.isShowing());
    }

    /** The shown dialog that holds a view with this id, waited for. */
    private static Dialog shownDialogWith(int id) throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            AppHost.idle();
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing() && dialog.findViewById(id) != null) {
                    return dialog;
                }
            }
        }
        throw new AssertionError("no dialog shows");
    }

    /** By finger: the note menu at the right edge opens inside the window; 笔记 and 提问 open their screens, 评价 its dialog, whose close icon closes it. */
    @Test
    public void theNoteMenuOpensItsScreensAndTheEvaluateDialog() throws Exception {
        CourseActivity1 home = AppHost.launch(courseHome());
        AppHost.idle(10);
        AppHost.press(home.findViewById(R.id.iv_note_menu_open));
        AppHost.press(home.findViewById(R.id.iv_note_menu_note));
        AppHost.assertStarts(NoteAllNoteListActivity.class, AppHost.awaitNextActivity(home));
        AppHost.press(home.findViewById(R.id.iv_note_menu_open));
        AppHost.press(home.findViewById(R.id.iv_note_menu_question));
        AppHost.assertStarts(InterlocutionListActivity.class, AppHost.awaitNextActivity(home));
        AppHost.press(home.findViewById(R.id.iv_note_menu_evaluate));
        Dialog evaluate = shownDialogWith(R.id.course_evaluate_close_iv);
        AppHost.press(evaluate.findViewById(R.id.course_evaluate_close_iv));
        assertFalse(evaluate.isShowing());
    }

    /** Random questions on the student's side: the teacher's question is the newest live activity, the poll refreshes it and its row names the student the teacher picked. */
    @Test
    public void theQuestionRowNamesThePickedStudent() throws Exception {
        CourseActivity1 home = AppHost.launch(courseHome());
        AppHost.idle(10);
        // the question as wisdom.interaction.teacher.question.publish stores it
        com.google.gson.JsonObject question = new com.google.gson.JsonObject();
        question.addProperty("classroomId", "CR01");
        question.addProperty("classroomRecordId", "REC01");
        question.addProperty("activityType", 98);
        question.addProperty("activityName", "提问");
        question.addProperty("status", 1);
        question.addProperty("visible", 1);
        question.addProperty("realNames", "");
        server.store.insert("interactions", "interactionId", question);
        String unnamed = home.getString(R.string.question_person);
        for (int i = 0; i < 400 && !AppHost.visibleTexts(home).contains(unnamed); i++) {
            AppHost.idle();
        }
        assertTrue(AppHost.visibleTexts(home).toString(), AppHost.visibleTexts(home).contains(unnamed));

        // the teacher picks 张三 (wisdom.interaction.teacher.question.answer)
        question.addProperty("realNames", "张三");
        String named = String.format(home.getString(R.string.question_name), "张三");
        for (int i = 0; i < 400 && !AppHost.visibleTexts(home).contains(named); i++) {
            AppHost.idle();
        }
        assertTrue(AppHost.visibleTexts(home).toString(), AppHost.visibleTexts(home).contains(named));
    }

    /** A pdf and a docx given to the class: each downloads and opens in a viewer through the app's file provider. */
    @Test
    public void classFilesDownloadAndOpen() throws Exception {
        AppHost.logIn("13800000001");
        DeviceMedia.mountCard();
        DeviceMedia.forgetFileProviderRoots();
        CourseActivity1 home = AppHost.launch(courseHome());
        AppHost.idle(10);
        for (String[] file : new String[][] {{"线性表讲义", "application/pdf"}, {"栈的应用讲义", "application/msword"}}) {
            AppHost.scrollTo(home.findViewById(R.id.class_activity_rv), file[0]);
            AppHost.click(home, file[0]);
            Intent viewer = AppHost.awaitNextActivity(home);
            assertEquals(Intent.ACTION_VIEW, viewer.getAction());
            assertEquals(file[1], viewer.getType());
            assertTrue(viewer.getDataString(), viewer.getDataString().startsWith("content://net.ralrivel.project.wisdom.fileprovider/"));
            assertTrue(new File(Configs.DATABASE_LOCAL_FILES_SAVE_PATH, file[0]).length() > 0);
        }
    }

    /** By finger: the in-class test shows only 开始考试 until the student takes it; taken once, 历史课程 shows his right count and his answers. */
    @Test
    public void theInClassTestIsTakenOnceAndHistoryShowsHisRightCount() throws Exception {
        // the class is held today, the day 历史课程 opens on
        server.store.find("classroomRecords", "classroomRecordId", "REC01").addProperty("date", DateUtils.getStringDateShort());
        CourseActivity1 home = AppHost.launch(courseHome());
        AppHost.idle(10);
        AppHost.click(home, "栈与队列随堂练习");
        ExamGuideActivity guide = AppHost.open(AppHost.awaitNextActivity(home), ExamGuideActivity.class);
        assertTrue(guide.findViewById(R.id.exam_start_do_btn).isShown());
        assertFalse(guide.findViewById(R.id.course_activity_exam_result_parent_rl).isShown());
        AppHost.press(guide.findViewById(R.id.exam_start_do_btn));
        WorkDoActivity workDo = AppHost.open(AppHost.awaitNextActivity(guide), WorkDoActivity.class);
        // what shows of a view: the solid colour its background has now, 0 where it has no size or no such art
        ToIntFunction<View> colour = v -> v.getWidth() > 0 && v.getHeight() > 0 && v.getBackground() != null
                && v.getBackground().getCurrent() instanceof GradientDrawable shape ? shape.getColor().getDefaultColor() : 0;
        // the letter before an option's text
        Function<String, View> letter = text -> ((ViewGroup) AppHost.find(workDo.getWindow().getDecorView(), text).getParent()).getChildAt(0);
        AppHost.click(workDo, "后进先出");
        int chosen = colour.applyAsInt(letter.apply("后进先出"));
        assertTrue(chosen != 0 && colour.applyAsInt(letter.apply("先进先出")) != chosen);
        // the answer sheet opens from its icon by finger, the answered number apart from the open one
        AppHost.press(workDo.findViewById(R.id.iv_answersheet));
        PopupWindow sheet = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View answered = AppHost.around(sheet.getContentView(), "单选题", R.id.answer_sheet_popupwindow_gridview_item_check_btn);
        View open = AppHost.around(sheet.getContentView(), "判断题", R.id.answer_sheet_popupwindow_gridview_item_check_btn);
        assertTrue(sheet.isShowing() && answered.isSelected() && colour.applyAsInt(answered) != 0 && colour.applyAsInt(open) != colour.applyAsInt(answered));
        AppHost.press(sheet.getContentView().findViewById(R.id.header_left_return));
        assertFalse(sheet.isShowing());
        // each type's number lies in the sheet, and a finger on it turns to that question and closes the sheet
        ViewPager pager = workDo.findViewById(R.id.work_do_viewPager);
        AppHost.press(workDo.findViewById(R.id.iv_answersheet));
        AppHost.press(answered);
        assertTrue(!sheet.isShowing() && pager.getCurrentItem() == 0);
        AppHost.press(workDo.findViewById(R.id.iv_answersheet));
        AppHost.press(open);
        assertTrue(!sheet.isShowing() && pager.getCurrentItem() == 1);
        AppHost.slide(pager);
        AppHost.click(workDo, "正确");
        AppHost.click(workDo, "错误");
        assertTrue(colour.applyAsInt(letter.apply("错误")) == chosen && colour.applyAsInt(letter.apply("正确")) != chosen);
        AppHost.slide(pager);
        AppHost.press(workDo.findViewById(R.id.work_do_submit_btn));
        assertEquals(WorkDoScoreActivity.class.getName(), AppHost.awaitNextActivity(workDo).getComponent().getClassName());

        AppHost.click(home, "栈与队列随堂练习");
        AppHost.idle(10);
        assertEquals("您已经提交过该测试", ShadowToast.getTextOfLatestToast());
        assertEquals(null, AppHost.awaitNextActivity(home));

        AppHost.click(home, "历史课程");
        AppHost.slide(home.getWindow().getDecorView());
        View row = AppHost.scrollTo(home.findViewById(R.id.course_class_history_rv), "栈与队列随堂练习");
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        AppHost.press(row);
        guide = AppHost.open(AppHost.awaitNextActivity(home), ExamGuideActivity.class);
        assertEquals("答对1题，共2题", ((TextView) guide.findViewById(R.id.right_and_total_count_tv)).getText().toString());
        AppHost.press(guide.findViewById(R.id.course_activity_exam_result_resolve_btn));
        WorkDoParseActivity parse = AppHost.open(AppHost.awaitNextActivity(guide), WorkDoParseActivity.class);
        for (int i = 0; i < 100 && parse.getSupportFragmentManager().getFragments() == null; i++) {
            AppHost.idle();
        }
        List<String> answers = new ArrayList<String>();
        for (Fragment page : parse.getSupportFragmentManager().getFragments()) {
            answers.add(((PaperQuestionEntity) page.getArguments().getSerializable("paperQuestionEntity")).getUserChoiceAnswer());
        }
        assertEquals(Arrays.asList(Contants.CHOICE_OPTION_LETTER[1], Contants.JUDGE_OPTION_LETTER[1]), answers);
        // two options' rows on the shown answers page: the second below the first, both across the window
        View window = parse.getWindow().getDecorView();
        BiConsumer<String, String> oneToARow = (first, second) -> {
            View a = (View) AppHost.find(window, first).getParent(), b = (View) AppHost.find(window, second).getParent();
            int[] at = new int[2], bt = new int[2];
            a.getLocationInWindow(at);
            b.getLocationInWindow(bt);
            assertTrue(first + " at " + Arrays.toString(at) + " " + a.getWidth() + " wide, " + second + " at " + Arrays.toString(bt) + " " + b.getWidth() + " wide",
                    bt[1] >= at[1] + a.getHeight() && at[0] == 0 && bt[0] == 0 && a.getWidth() == window.getWidth() && b.getWidth() == window.getWidth());
        };
        oneToARow.accept("先进先出", "后进先出");
        AppHost.swipeLeft(parse.findViewById(R.id.work_do_parse_viewPager));
        AppHost.slide(parse.findViewById(R.id.work_do_parse_viewPager));
        oneToARow.accept("正确", "错误");
    }

    /** The course tree shows once, on opening and on returning; by finger the note menu covers neither a tab nor 继续学习, which plays the video last studied. */
    @Test
    public void theCourseTreeShowsOnceOnOpeningAndOnReturning() throws Exception {
        com.google.gson.JsonObject study = new com.google.gson.JsonObject();
        study.addProperty("userId", "1001");
        study.addProperty("courseVersionId", "CV01");
        study.addProperty("courseActivityId", "CA04");
        server.store.table("activityStudies").add(study);
        ActivityController<CourseActivity1> controller = Robolectric.buildActivity(CourseActivity1.class, course(0)).setup();
        AppHost.idle(10);
        assertEquals(1, Collections.frequency(AppHost.visibleTexts(controller.get()), "第一章 线性表"));
        controller.pause().stop().restart().start().resume();
        AppHost.idle(10);
        assertEquals(1, Collections.frequency(AppHost.visibleTexts(controller.get()), "第一章 线性表"));
        CourseActivity1 home = controller.get();
        String[] tabs = {"在线学习", "课程活动", "历史课程", "课程介绍"};
        for (int i = tabs.length - 1; i >= 0; i--) {
            AppHost.click(home, tabs[i]);
            AppHost.slide(home.getWindow().getDecorView());
            assertEquals(tabs[i], i, home.mCurrentTab);
        }
        AppHost.click(home, "继续学习");
        AppHost.assertStarts(VideoPlayActivity.class, AppHost.awaitNextActivity(home));
    }
}
