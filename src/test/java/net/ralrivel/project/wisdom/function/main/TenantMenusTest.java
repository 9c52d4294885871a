package net.ralrivel.project.wisdom.function.main;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.easemob.chatuidemo.DemoHXSDKHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import net.ralrivel.project.wisdom.AppHost;
import net.ralrivel.project.wisdom.function.consulting.ConsultingListAllActivity;
import net.ralrivel.project.wisdom.function.home.DefaultTeacherHomeFragment;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.active.ActiveHomePageActivity;
import net.ralrivel.project.wisdom.function.teacher.interview.teacher.InterViewHomePageActivity;
import net.ralrivel.project.wisdom.tenantmanager.TenantManager;
import net.ralrivel.project.wisdom.tenantmanager.tenant.Wisdom4Tenant;
import wisdomserver.WisdomServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home entries that only another tenant's build shows, tapped from the main screen under that
 * tenant's setting. Only the WISDOM4 tenant (and its subclasses cqytxy, ecustcxcy/WISDOM3,
 * smartcampus, secondclass, youchuang, which keep its menus) has such entries: the teacher's
 * 双创项目, 咨询 and 约谈.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h2000dp")
public class TenantMenusTest {

    private WisdomServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
    }

    @After
    public void tearDown() throws Exception {
        AppHost.useTenant(AppHost.MANIFEST_TENANT);
        server.stop();
    }

    private static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            AppHost.idle();
        }
    }

    /** Taps the shown grid cell whose text is this one and returns the intent of the screen it started. */
    private static Intent tap(MainTabActivity main, String text) {
        View view = find(main.getContentFragment().getView(), text);
        assertTrue(text + " is shown", view != null);
        while (!view.hasOnClickListeners()) {
            assertTrue(text + " is in a tappable entry", view.getParent() instanceof View);
            view = (View) view.getParent();
        }
        view.performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    private static View find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Asserts the intent starts this screen, then opens it as the app would and returns what it shows. */
    private static String opens(Class<? extends Activity> screen, Intent started) throws Exception {
        assertTrue(screen.getSimpleName() + " started", started != null);
        assertEquals(screen.getName(), started.getComponent().getClassName());
        Activity activity = AppHost.launch(started);
        settle();
        return AppHost.visibleTexts(activity).toString();
    }

    @Test
    public void theWisdom4TeacherHomeOpensConsultingInterviewsAndActivities() throws Exception {
        AppHost.useTenant(Wisdom4Tenant.TENANT_CODE);
        assertTrue(TenantManager.getInstance().getCurrentTenant() instanceof Wisdom4Tenant);
        DemoHXSDKHelper.getInstance(RuntimeEnvironment.getApplication()).setHXId(AppHost.signIn(server, "13900000001").getUsername());
        MainTabActivity main = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class));
        settle();
        assertTrue(main.getContentFragment() instanceof DefaultTeacherHomeFragment);

        Intent interviews = tap(main, "约谈");
        assertEquals(4, interviews.getIntExtra("conversation", 0));
        String talks = opens(InterViewHomePageActivity.class, interviews);
        assertTrue(talks, talks.contains("张三"));
        String questions = opens(ConsultingListAllActivity.class, tap(main, "咨询"));
        assertTrue(questions, questions.contains("简历怎么写项目经历？"));
        String activities = opens(ActiveHomePageActivity.class, tap(main, "双创项目"));
        assertTrue(activities, activities.contains("读书分享会"));
    }
}
