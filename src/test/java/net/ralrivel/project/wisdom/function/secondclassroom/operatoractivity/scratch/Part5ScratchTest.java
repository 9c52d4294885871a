package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.scratch;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import net.ralrivel.project.wisdom.AppHost;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.active.ActiveHomePageActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.membermanager.MemberManagerActivity;
import wisdomserver.WisdomServer;

import static net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.TestViews.idle;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h2000dp")
public class Part5ScratchTest {
    static void dump(View v, String ind) {
        System.out.println("SCRATCH " + ind + v.getClass().getSimpleName() + " id=" + (v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "-") + " vis=" + v.getVisibility() + " h=" + v.getHeight() + (v instanceof android.widget.TextView ? " '" + ((android.widget.TextView) v).getText() + "'" : "") + (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() != null ? " count=" + ((RecyclerView) v).getAdapter().getItemCount() : ""));
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) dump(((android.view.ViewGroup) v).getChildAt(i), ind + "  ");
    }
    @Test
    public void home() throws Exception {
        WisdomServer server = AppHost.startServer();
        AppHost.signIn(server, "13900000001");
        ActiveHomePageActivity home = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), ActiveHomePageActivity.class));
        idle(10);
        dump(home.getWindow().getDecorView(), "");
        MemberManagerActivity members = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), MemberManagerActivity.class)
                .putExtra("taskId", "5001").putExtra("finishAuditStateTask", 1).putExtra("finishAuditStateActivity", 1));
        idle(5);
        dump(members.getWindow().getDecorView(), "");
        server.stop();
    }
}
