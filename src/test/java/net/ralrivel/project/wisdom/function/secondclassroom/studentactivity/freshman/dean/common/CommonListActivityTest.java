/*
 * Checks the dean's freshman statistics screens against counts the test server works out from its
 * seeded freshmen. CommonListActivity is launched with one "jumpFlag" per statistic; aggregate
 * analysis and dormitory register are covered here. DepartmentPaymentActivity is launched with
 * "jumpResourceFlag" "1". Numbers are read from the visible texts. Where a bar and its figure sit
 * side by side, textAfter reads the view that follows the bar in its parent, to tell which figure
 * belongs to which bar.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.freshman.dean.common;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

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
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.freshman.dean.departmentpayment.DepartmentPaymentActivity;
import wisdomserver.WisdomServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The dean's freshman statistics of the first batch, worked out from the freshmen the server holds. */
@RunWith(RobolectricTestRunner.class)
public class CommonListActivityTest {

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
    public void aggregateAnalysisCountsRegistrationAndPaymentPerCollege() throws Exception {
        CommonListActivity list = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), CommonListActivity.class)
                .putExtra("jumpFlag", FreshmanFormTypeEnum.AggregateAnalysis.getValue()));
        AppHost.idle(10);
        List<String> texts = AppHost.visibleTexts(list);
        assertTrue(texts.toString(), texts.contains("2026级"));
        assertTrue(texts.toString(), texts.contains("4人"));
        assertTrue(texts.contains("3人"));
        // 75% is 3 of the 4 counted. The payment rate checked below is 2 of 4, so 50%.
        assertTrue(texts.contains("75%"));
        assertTrue(texts.contains("计算机学院"));
        assertTrue(texts.contains("外国语学院"));
        // the admitted bar is followed by its count, the payment bar by the payment rate (2 of 4)
        assertEquals("4人", textAfter(list, R.id.progress_bar_item_comprehensive_analysis_num_matriculate));
        assertEquals("50%", textAfter(list, R.id.progress_bar_item_comprehensive_analysis_num_payment));
    }

    /** The text of the view laid out right after the bar. */
    private static String textAfter(CommonListActivity list, int bar) {
        // The bar and its figure share one parent, and the figure is the next child by index.
        ViewGroup header = (ViewGroup) list.findViewById(bar).getParent();
        // If the bar is its parent's last child, getChildAt returns null and this throws. If the
        // next child is not a TextView, the cast fails.
        return ((TextView) header.getChildAt(header.indexOfChild(list.findViewById(bar)) + 1)).getText().toString();
    }

    @Test
    public void dormitoryAndPaymentStatistics() throws Exception {
        CommonListActivity dorms = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), CommonListActivity.class)
                .putExtra("jumpFlag", FreshmanFormTypeEnum.DormitoryRegister.getValue()));
        AppHost.idle(10);
        List<String> texts = AppHost.visibleTexts(dorms);
        assertTrue(texts.toString(), texts.contains("1号楼"));
        assertTrue(texts.contains("2号楼"));

        DepartmentPaymentActivity payment = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), DepartmentPaymentActivity.class)
                .putExtra("jumpResourceFlag", "1"));
        AppHost.idle(10);
        texts = AppHost.visibleTexts(payment);
        assertTrue(texts.toString(), texts.contains("学费"));
        assertTrue(texts.toString(), texts.contains("计算机学院"));
        // Only that "3" appears among the visible texts is checked, not which cell holds it.
        assertTrue(texts.contains("3"));
    }

    @Test
    public void tappingTheBatchTextOpensTheBatchPicker() throws Exception {
        DepartmentPaymentActivity payment = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), DepartmentPaymentActivity.class)
                .putExtra("jumpResourceFlag", "1"));
        AppHost.idle(10);
        // Pressing the batch text opens a PopupWindow rather than a dialog, so it is found through
        // the application shadow's latest popup.
        AppHost.press(payment.findViewById(R.id.tv_freshman_department_payment_time));
        android.widget.PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The null check keeps this assertion's message, instead of a NullPointerException, when
        // no popup was opened.
        assertTrue("the batch picker is shown", picker != null && picker.isShowing());
    }
}
