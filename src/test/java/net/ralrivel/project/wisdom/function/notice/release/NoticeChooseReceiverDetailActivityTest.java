/*
 * Robolectric tests for the screen that lists the people a notice will go to, run against a local
 * WisdomServer and signed in with a fixed mobile number. The people come from AppContext's shared
 * choose-receiver result: the study-group page fills it and starts this screen, or a test sets it
 * by hand before confirming or launching. The screen resolves teams and departments to people,
 * counts them, lets rows be unticked, and on confirm returns the remaining users. setUp and
 * tearDown bracket each test with a fresh server, and tearDown clears the shared result so no
 * selection carries into the next test.
 */
package net.ralrivel.project.wisdom.function.notice.release;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.ralrivel.project.wisdom.AppHost;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.dictionary.NoticeReceiveTypeEnum;
import net.ralrivel.project.wisdom.entity.ChooseReceiverResultEntity;
import net.ralrivel.project.wisdom.entity.NoticeChooseReceiverEntity;
import net.ralrivel.project.wisdom.global.AppContext;
import net.ralrivel.project.wisdom.global.Urls;
import wisdomserver.WisdomServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NoticeChooseReceiverDetailActivityTest {

    /**
     * A new server for each test, made in setUp; tests add failing routes to it.
     */
    private WisdomServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        // Every test runs as the account bound to this mobile number.
        AppHost.signIn(server, "13900000001");
    }

    @After
    public void tearDown() {
        server.stop();
        // AppContext's instance outlives a single test, so a selection left here would change the
        // next test's counts.
        AppContext.getInstance().setChooseReceiverResult(null);
    }

    /**
     * Builds the one-element list the result entity's setters take, storing the receive type as
     * the enum's getValue(); orgCode may be null, as it is for a study team.
     */
    private static ArrayList<NoticeChooseReceiverEntity> one(String id, String orgCode, NoticeReceiveTypeEnum type) {
        NoticeChooseReceiverEntity entity = new NoticeChooseReceiverEntity();
        entity.setId(id);
        entity.setOrgCode(orgCode);
        entity.setReceiveType(type.getValue());
        ArrayList<NoticeChooseReceiverEntity> list = new ArrayList<>();
        list.add(entity);
        return list;
    }

    /** A member ticked on the study group's page is among the people the next page shows. */
    @Test
    public void memberTickedOnTheGroupPageReachesTheNextPage() throws Exception {
        // Starts from an empty shared result, so the only receiver is the member ticked below.
        AppContext.getInstance().setChooseReceiverResult(null);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), NoticeChooseReceiverStudyGroupDetailActivity.class);
        start.putExtra("teamId", "T1");
        NoticeChooseReceiverStudyGroupDetailActivity group = AppHost.launch(start);
        AppHost.idle(5);
        // The press goes to the row container around the text 张三, which ticks that member.
        AppHost.press(AppHost.around(group.getWindow().getDecorView(), "张三", R.id.notice_choose_receiver_study_group_list_item_container));
        // The header's right image button confirms, and the group page starts the detail screen;
        // the next line takes that intent from the shadow.
        AppHost.press(group.findViewById(R.id.base_header_right_image_btn));

        NoticeChooseReceiverDetailActivity detail = AppHost.launch(shadowOf(group).getNextStartedActivity());
        AppHost.idle(5);
        // Only the one ticked member is counted, so the count reads 已选择1人.
        assertEquals("已选择1人", ((TextView) detail.findViewById(R.id.activity_notice_choose_receiver_detail_num_txt)).getText().toString());
        assertTrue(AppHost.visibleTexts(detail).contains("张三"));
    }

    /** A study group's members, then the picked group and department resolved to their people, one unticked. */
    @Test
    public void pickedGroupAndDepartmentResolveToTheirPeople() throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), NoticeChooseReceiverStudyGroupDetailActivity.class);
        start.putExtra("teamId", "T1");
        NoticeChooseReceiverStudyGroupDetailActivity group = AppHost.launch(start);
        AppHost.idle(5);
        // These three names are team T1's members as the server returns them; they also make up
        // three of the four people counted later.
        assertTrue(AppHost.visibleTexts(group).containsAll(Arrays.asList("李老师", "张三", "王五")));

        ChooseReceiverResultEntity result = new ChooseReceiverResultEntity();
        result.setReceiveTeamList(one("T1", null, NoticeReceiveTypeEnum.StudyTeam));
        result.setReceiveOrgList(one("O2", "ORG0101", NoticeReceiveTypeEnum.Org));
        // Set before confirming, so the detail screen resolves team T1 and department O2 (code
        // ORG0101) rather than anything ticked on the group page.
        AppContext.getInstance().setChooseReceiverResult(result);
        AppHost.press(group.findViewById(R.id.base_header_right_image_btn));
        Intent next = shadowOf(group).getNextStartedActivity();
        // Confirm must lead straight to the detail screen, not to another picker.
        assertEquals(NoticeChooseReceiverDetailActivity.class.getName(), next.getComponent().getClassName());

        NoticeChooseReceiverDetailActivity detail = AppHost.launch(next);
        AppHost.idle(5);
        TextView num = (TextView) detail.findViewById(R.id.activity_notice_choose_receiver_detail_num_txt);
        // T1: 李老师, 张三, 王五; ORG0101 (软件工程系): 赵老师
        assertEquals("已选择4人", num.getText().toString());
        assertTrue(AppHost.visibleTexts(detail).contains("赵老师"));

        RecyclerView list = (RecyclerView) detail.findViewById(R.id.activity_notice_choose_receiver_detail_RecyclerView);
        // Pressing the first row's container unticks that person, so the count drops from 4 to 3.
        AppHost.press(list.getChildAt(0).findViewById(R.id.notice_choose_receiver_study_group_list_item_container));
        assertEquals("已选择3人", num.getText().toString());
        AppHost.press(detail.findViewById(R.id.base_header_right_image_btn));
        // Confirm finishes with result code 1208 and puts the people still ticked in the
        // receiverUsers extra: 4 minus the 1 unticked leaves 3.
        assertEquals(1208, shadowOf(detail).getResultCode());
        List<?> users = (List<?>) shadowOf(detail).getResultIntent().getSerializableExtra("receiverUsers");
        assertEquals(3, users.size());
    }

    /** The people's request fails, and confirm then asks for a receiver. */
    @Test
    public void confirmAfterAFailedLoadAsksForAReceiver() throws Exception {
        // Every request to the team-children address now fails with a 500 ApiException and the
        // message 服务器繁忙, so no people load for T1.
        server.route(Urls.TEAM_FIND_ALL_CHILDREN_URI, p -> {
            throw new WisdomServer.ApiException(500, "服务器繁忙");
        });
        ChooseReceiverResultEntity result = new ChooseReceiverResultEntity();
        result.setReceiveTeamList(one("T1", null, NoticeReceiveTypeEnum.StudyTeam));
        AppContext.getInstance().setChooseReceiverResult(result);
        // Launched directly; the shared result names T1 as the only source of people.
        NoticeChooseReceiverDetailActivity detail = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), NoticeChooseReceiverDetailActivity.class));
        AppHost.idle(5);
        AppHost.press(detail.findViewById(R.id.base_header_right_image_btn));
        // No one was loaded, so confirm only toasts 请选择接收人！ and the screen stays open.
        assertEquals("请选择接收人！", ShadowToast.getTextOfLatestToast());
        assertTrue(!detail.isFinishing());
    }
}
