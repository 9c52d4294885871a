/*
 * Seeds one classroom visit and one test result for user 1001, then goes from the study report to
 * the course's analysis screen and checks that the visit count is shown. The report's course entry
 * must pass classroom CR01 to the analysis screen.
 */
package net.ralrivel.project.wisdom.function.course;

import android.content.Intent;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import net.ralrivel.project.wisdom.AppHost;
import net.ralrivel.project.wisdom.R;
import wisdomserver.WisdomServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The study report of a course — visits and class activities taken part in. */
@RunWith(RobolectricTestRunner.class)
public class StudyReportActivityTest {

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

    @Test
    public void aCourseReportCountsVisitsAndActivities() throws Exception {
        JsonObject visit = new JsonObject();
        visit.addProperty("studentId", "1001");
        visit.addProperty("classroomId", "CR01");
        // Adding to the table's list puts the row into the store as it is, with no generated id.
        server.store.table("classroomVisits").add(visit);
        JsonObject done = new JsonObject();
        done.addProperty("interactionId", "IA01");
        done.addProperty("userId", "1001");
        done.addProperty("score", 100);
        // A full-score result by the same user for interaction IA01 gives the report a class
        // activity this student took part in.
        server.store.table("testResults").add(done);

        StudyReportActivity report = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), StudyReportActivity.class));
        AppHost.idle(10);
        AppHost.click(report, "数据结构");
        Intent next = AppHost.awaitNextActivity(report);
        assertEquals(LearnStatusAnalysisActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("CR01", next.getStringExtra("classroomId"));

        LearnStatusAnalysisActivity analysis = AppHost.launch(next);
        AppHost.idle(10);
        String texts = AppHost.visibleTexts(analysis).toString();
        // The expected line is the course_visit_count string formatted with 1, so the visit added
        // above must be the only one counted for this student and classroom.
        String visits = String.format(analysis.getString(R.string.course_visit_count), "1");
        assertTrue(texts, texts.toString().contains(visits));
    }
}
