/*
 * Walks from the main tab screen down to one course's notes. First it inserts a note owned by the
 * student into the store. It then opens the main screen through openMain, which is given the
 * mobile to sign in with, since setUp signs in no one. From there it taps the "my" tab and its
 * notes entry, picks a course by name, and checks the note list for both the inserted text and a
 * second entry.
 */
package net.ralrivel.project.wisdom.function.note;

import android.content.Intent;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import net.ralrivel.project.wisdom.AppHost;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.function.main.MainTabActivity;
import wisdomserver.WisdomServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** From the program's start: the student's "my" tab, his class notes by course, his notes of a course. */
@RunWith(RobolectricTestRunner.class)
public class NoteMyFragmentListActivityTest {

    private WisdomServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void fromMyTabToACoursesNotes() throws Exception {
        // deepCopy leaves the stored N01 row untouched; the copy is given the student's userId
        // 1001, new content and an activity id, then inserted with id as its key.
        JsonObject own = server.store.find("studyNotes", "id", "N01").deepCopy();
        own.addProperty("userId", "1001");
        own.addProperty("content", "队列是先进先出的线性表。");
        own.addProperty("courseActivityId", "CA04");
        server.store.insert("studyNotes", "id", own);
        MainTabActivity main = AppHost.openMain(server, "13800000001");
        AppHost.press(main.findViewById(R.id.main_tab_my));
        AppHost.idle(10);
        AppHost.press(main.findViewById(R.id.ll_fragment_my_note_common));
        Intent next = AppHost.awaitNextActivity(main);
        assertEquals(NoteMyFragmentListActivity.class.getName(), next.getComponent().getClassName());

        NoteMyFragmentListActivity courses = AppHost.launch(next);
        AppHost.idle(10);
        // The course is picked by its shown name; the intent it starts must carry that course's
        // classroomId, CR01.
        AppHost.click(courses, "数据结构");
        next = AppHost.awaitNextActivity(courses);
        assertEquals(NoteAllNoteListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("CR01", next.getStringExtra("classroomId"));

        NoteAllNoteListActivity notes = AppHost.launch(next);
        AppHost.idle(10);
        // The visible texts are the assertion message, so a failure reports what the list did
        // show.
        assertTrue(AppHost.visibleTexts(notes).toString(), AppHost.visibleTexts(notes).contains("队列是先进先出的线性表。"));
        assertTrue(AppHost.visibleTexts(notes).toString(), AppHost.visibleTexts(notes).contains("第一章 线性表/栈的演示视频"));
    }
}
