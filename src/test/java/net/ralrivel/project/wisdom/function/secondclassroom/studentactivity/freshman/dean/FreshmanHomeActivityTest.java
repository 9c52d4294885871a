/*
 * Opens the dean's freshman statistics home and presses each tile, checking the screen it starts
 * and the extra that tells that screen which statistics to show. The four list tiles all start
 * CommonListActivity with a "jumpFlag" taken from FreshmanFormTypeEnum. The two payment tiles
 * start DepartmentPaymentActivity with "jumpResourceFlag" "1" and "2". The first tile's Intent is
 * kept and launched at the end to check that the list really loads data for that flag.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.freshman.dean;

import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import net.ralrivel.project.wisdom.AppHost;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.dictionary.FreshmanFormTypeEnum;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.freshman.dean.common.CommonListActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.freshman.dean.departmentpayment.DepartmentPaymentActivity;
import wisdomserver.WisdomServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The dean's freshman statistics home (started by no code; opened as declared) and the screen of each tile. */
@RunWith(RobolectricTestRunner.class)
public class FreshmanHomeActivityTest {

    private WisdomServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        AppHost.signIn(server, "13900000001");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void eachTileOpensItsStatistics() throws Exception {
        FreshmanHomeActivity home = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), FreshmanHomeActivity.class));
        // Tiles and expected flags are paired by index: lists[i] must start the list with
        // flags[i].
        int[] lists = {R.id.rl_freshman_home_department_register_situation, R.id.rl_freshman_home_profession_register,
                R.id.rl_freshman_home_aggregate_analysis, R.id.rl_freshman_home_dormitory_register};
        int[] flags = {FreshmanFormTypeEnum.DepartmentRegister.getValue(), FreshmanFormTypeEnum.ProfessionRegister.getValue(),
                FreshmanFormTypeEnum.AggregateAnalysis.getValue(), FreshmanFormTypeEnum.DormitoryRegister.getValue()};
        Intent departmentRegister = null;
        for (int i = 0; i < lists.length; i++) {
            AppHost.press(home.findViewById(lists[i]));
            Intent next = AppHost.awaitNextActivity(home);
            assertEquals(CommonListActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(flags[i], next.getIntExtra("jumpFlag", -1));
            // Keeps only the Intent from index 0, the department register tile, for the check at
            // the end; later iterations leave it as it is.
            departmentRegister = i == 0 ? next : departmentRegister;
            AppHost.idle();
        }
        int[] payments = {R.id.rl_freshman_home_department_payment, R.id.rl_freshman_home_profession_payment};
        for (int i = 0; i < payments.length; i++) {
            AppHost.press(home.findViewById(payments[i]));
            Intent next = AppHost.awaitNextActivity(home);
            assertEquals(DepartmentPaymentActivity.class.getName(), next.getComponent().getClassName());
            // The payment flags are counted from 1 as strings: index 0 passes "1" and index 1
            // passes "2".
            assertEquals(String.valueOf(i + 1), next.getStringExtra("jumpResourceFlag"));
            AppHost.idle();
        }

        CommonListActivity list = AppHost.launch(departmentRegister);
        AppHost.idle(10);
        List<String> texts = AppHost.visibleTexts(list);
        // "计算机学院" is a college in the seed data. Seeing it shows that the department register list
        // was filled from the server for the kept flag.
        assertTrue(texts.toString(), texts.contains("计算机学院"));
    }
}
