/*
 * Tests the course note list and the note editor against a local WisdomServer, with a student
 * signed in before each test. The first test opens the editor from the list's new-note button,
 * enters text, shares and saves it. It then reads the row the server stored and checks its
 * classroom, owner and shared flag. The second test shows that saving an empty note gives a toast
 * and stores nothing.
 */
package net.ralrivel.project.wisdom.function.note;

import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import net.ralrivel.project.wisdom.AppHost;
import net.ralrivel.project.wisdom.R;
import wisdomserver.WisdomServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** The course's notes, writing a new note. */
@RunWith(RobolectricTestRunner.class)
public class NoteAllNoteListActivityTest {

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

    /** As the course home's 笔记 menu opens the notes. */
    private static Intent notes() {
        // The four ids describe one course of the store; the note saved later is expected to carry
        // CR01 as its classroomId.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoteAllNoteListActivity.class);
        intent.putExtra("classroomId", "CR01");
        intent.putExtra("courseId", "CO01");
        intent.putExtra("courseVersionId", "CV01");
        intent.putExtra("termId", "TERM2");
        return intent;
    }

    @Test
    public void writeANoteForTheCourse() throws Exception {
        NoteAllNoteListActivity list = AppHost.launch(notes());
        AppHost.idle(10);
        AppHost.press(list.findViewById(R.id.ib_note_all_note_list_new_note));
        Intent editor = AppHost.awaitNextActivity(list);
        assertEquals(NoteEditorNoteActivity.class.getName(), editor.getComponent().getClassName());

        NoteEditorNoteActivity edit = AppHost.launch(editor);
        ((EditText) edit.findViewById(R.id.et_note_editor_note_content)).setText("队列是先进先出的。");
        // The share icon is pressed before saving; the stored note is then expected to have shared
        // set to 1.
        AppHost.press(edit.findViewById(R.id.iv_note_editor_note_share));
        AppHost.press(edit.findViewById(R.id.btn_note_editor_note_save));
        AppHost.idle(10);
        assertEquals(edit.getString(R.string.note_creat_success), ShadowToast.getTextOfLatestToast());
        // The stored note is found by its exact content; userId 1001 is the account that setUp
        // signed in.
        JsonObject note = server.store.find("studyNotes", "content", "队列是先进先出的。");
        assertNotNull(note);
        assertEquals("CR01", note.get("classroomId").getAsString());
        assertEquals("1001", note.get("userId").getAsString());
        assertEquals(1, note.get("shared").getAsInt());
    }

    @Test
    public void anEmptyNoteIsRefused() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoteEditorNoteActivity.class);
        // putExtras copies all of the list intent's extras, so the editor gets the same course ids
        // without passing through the list screen.
        intent.putExtras(notes());
        NoteEditorNoteActivity edit = AppHost.launch(intent);
        AppHost.press(edit.findViewById(R.id.btn_note_editor_note_save));
        AppHost.idle(10);
        assertEquals(edit.getString(R.string.note_no_data), ShadowToast.getTextOfLatestToast());
        // One study note is expected in the store here, the row it already held, so the refused
        // save added none.
        assertEquals(1, server.store.table("studyNotes").size());
    }
}
