package pl.droidsonroids.rabbit.ui.main.power_outage_fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pl.droidsonroids.rabbit.AppHarness;
import pl.droidsonroids.rabbit.R;
import pl.droidsonroids.rabbit.ui.main.MainActivity;
import rabbit.standin.ControllerStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static pl.droidsonroids.rabbit.AppHarness.click;
import static pl.droidsonroids.rabbit.AppHarness.dialog;
import static pl.droidsonroids.rabbit.AppHarness.has;
import static pl.droidsonroids.rabbit.AppHarness.navigate;
import static pl.droidsonroids.rabbit.AppHarness.page;
import static pl.droidsonroids.rabbit.AppHarness.startConnected;
import static pl.droidsonroids.rabbit.AppHarness.waitUntil;

@RunWith(RobolectricTestRunner.class)
public class PowerOutageTest {

    /**
     * JUnit runs this after each test, also a failed one, so every started app is stopped.
     */
    @After
    public void stopApp() {
        AppHarness.stop();
    }

    private final ControllerStandIn controller = new ControllerStandIn("RNBT-LIGHTS", null);
    private MainActivity activity;

    private int rows() {
        return ((RecyclerView) activity.findViewById(R.id.power_outage_recycler_view)).getAdapter().getItemCount();
    }

    private void open() {
        activity = startConnected(controller);
        navigate(activity, R.id.navigation_power_outage, PowerOutageFragment.class);
        waitUntil(() -> rows() > 0);
        assertEquals("Power outages", activity.getSupportActionBar().getTitle());
    }

    @Test
    public void theStoredOutagesShowAndMoreAppendsTheUnitsLog() {
        open();
        // Three rows show on opening, and the two expected outage times are awaited as text on
        // screen.
        assertEquals(3, rows());
        waitUntil(() -> has(activity, "03.11.2026, 02:10:00") && has(activity, "03.11.2026, 04:30:00"));

        click(activity.findViewById(R.id.text_view_get_more_registers));

        waitUntil(() -> rows() == 1 + controller.outageCount());
        assertEquals(View.GONE, activity.findViewById(R.id.text_view_get_more_registers).getVisibility());
        waitUntil(() -> has(activity, "09.12.2026, 08:20:00"));
    }

    @Test
    public void aReadTheUnitDoesNotAnswerKeepsTheLinkForAnotherTry() {
        open();
        controller.setSilent(true);

        click(activity.findViewById(R.id.text_view_get_more_registers));
        assertTrue(dialog().isShowing());

        waitUntil(() -> !dialog().isShowing());
        assertEquals(3, rows());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.text_view_get_more_registers).getVisibility());
    }
}
