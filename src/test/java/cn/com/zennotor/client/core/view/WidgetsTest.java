/*
 * Tests the app's custom views and dialogs under Robolectric. Each test builds a widget on one
 * activity, drives it with clicks, listener calls or attribute sets, and asserts on the text,
 * visibility or callback counts that result. Counters are one-element int arrays so that lambdas
 * can increment them. The last test uses a nested refreshing screen whose swipe container is
 * swapped in through findViewById. It then reaches the swipe layout's private refresh listener by
 * reflection to check that a pull calls the screen's refresh hook.
 */
package cn.com.zennotor.client.core.view;

import static org.junit.Assert.*;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import cn.com.zennotor.AppTestCase;
import cn.com.zennotor.client.core.R;
import cn.com.zennotor.client.core.ui.RbRefreshingActivity;
import cn.com.zennotor.client.passport.view.PsEditText;
import cn.com.zennotor.client.passport.view.PsRadioButton;
import cn.com.zennotor.client.passport.view.PsTitleView;

public class WidgetsTest extends AppTestCase {

    /**
     * JUnit makes a new instance per test method, so every test gets a freshly set-up activity to
     * host its views and dialogs.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Starts an empty attribute set; tests chain addAttribute onto it to supply the custom attrs a
     * layout would otherwise carry.
     */
    private static Robolectric.AttributeSetBuilder attrs() {
        return Robolectric.buildAttributeSet();
    }

    @Test
    public void alertDialogShowsTheMessageAndRunsItsClicks() {
        RbAlertDialog dialog = new RbAlertDialog(activity);
        int[] confirmed = {0};
        // The null third argument gives the cancel button no listener of its own, yet the later
        // cancel click must still close the dialog.
        dialog.show("确定删除？", v -> confirmed[0]++, null);
        assertEquals("确定删除？", ((TextView) dialog.findViewById(R.id.dialog_alert_message)).getText().toString());
        dialog.getConfirmButton().performClick();
        assertEquals(1, confirmed[0]);
        dialog.getCancleButton().performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void loadingDialogFollowsSetRefreshing() {
        RbLoadingDialog dialog = new RbLoadingDialog(activity);
        dialog.setMessage("加载中");
        // The dialog is shown through setRefreshing(true), not show(), and the check on the latest
        // dialog proves it really reached the screen.
        dialog.setRefreshing(true);
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertTrue(dialog.isShowing());
        assertEquals("加载中", dialog.tv_text.getText().toString());
        dialog.setRefreshing(false);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void listViewAsksForMoreOnceTheGivenRowsWereScrolledPast() {
        RbListView list = new RbListView(activity, attrs().build());
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1,
                Collections.nCopies(100, "新闻")));
        int[] loads = {0};
        // The 10 is the threshold handed to the list: at the top no load follows, and after
        // jumping to row 40 exactly one does.
        list.setOnMyListeners(() -> loads[0]++, 10);
        activity.setContentView(list);
        idle(10);
        // An idle state reported before any row has been scrolled past must not ask for more.
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(0, loads[0]);
        list.setSelection(40);
        idle(10);
        // onScroll is fed the current first visible row and child count with a total of 100, so
        // the list knows its position before the idle state is reported.
        list.onScroll(list, list.getFirstVisiblePosition(), list.getChildCount(), 100);
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // A second idle report with no further scrolling must not load again, so the count stays
        // at 1.
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(1, loads[0]);
    }

    @Test
    public void listViewBuiltInCodeMayScrollBeforeItsListenerIsSet() {
        // Built with only a context and scrolled before any listener exists; the test checks that
        // a listener attached afterwards is still asked for more.
        RbListView list = new RbListView(activity);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1,
                Collections.nCopies(100, "新闻")));
        activity.setContentView(list);
        idle(10);
        list.smoothScrollToPosition(20);
        // The long idle lets the smooth scroll play out before the listener is attached.
        idle(3000);
        int[] loads = {0};
        list.setOnMyListeners(() -> loads[0]++, 10);
        list.smoothScrollToPosition(60);
        idle(3000);
        assertTrue(loads[0] > 0);
    }

    @Test
    public void nextIndicatorShowsItsLabelAndHidesAnEmptyValue() {
        // With only a label attribute set, the label shows it and the next arrow stays gone.
        RbNextIndicator indicator = new RbNextIndicator(activity, attrs().addAttribute(R.attr.rb_label, "性别").build());
        assertEquals("性别", indicator.getLabelTextView().getText().toString());
        assertEquals(View.GONE, indicator.getNextImageView().getVisibility());
        indicator.setValue("男");
        assertEquals(View.VISIBLE, indicator.getValueTextView().getVisibility());
        // An empty string counts as no value: the value text is hidden, not merely blanked.
        indicator.setValue("");
        assertEquals(View.GONE, indicator.getValueTextView().getVisibility());
    }

    @Test
    public void radioButtonsInAGroupCheckOneAtATimeWithTheirTexts() {
        RbRadioGroup group = new RbRadioGroup(activity, null);
        RbRadioButton[] buttons = new RbRadioButton[2];
        for (int i = 0; i < 2; i++) {
            buttons[i] = new RbRadioButton(activity, attrs().addAttribute(R.attr.rb_checked_text, "开")
                    .addAttribute(R.attr.rb_unchecked_text, "关").addAttribute(R.attr.rb_checked, i == 0 ? "true" : "false").build());
            // Each button gets its own id before joining the group; only the first starts checked
            // through rb_checked.
            buttons[i].setId(100 + i);
            group.addView(buttons[i]);
        }
        // Clicking the second button unchecks the first, and each button's text switches to its
        // checked or unchecked label.
        buttons[1].performClick();
        assertFalse(buttons[0].isChecked());
        assertTrue(buttons[1].isChecked());
        assertEquals("关", buttons[0].tv_text.getText().toString());
        assertEquals("开", buttons[1].tv_text.getText().toString());

        // This passport button sits in no group and toggles on each click, so a second click
        // unchecks it.
        PsRadioButton toggle = new PsRadioButton(activity, attrs().build());
        toggle.performClick();
        assertTrue(toggle.isChecked());
        toggle.performClick();
        assertFalse(toggle.isChecked());
    }

    @Test
    public void passportFieldsTakeTheirHintIconAndTitle() {
        PsEditText edit = new PsEditText(activity, attrs().addAttribute(cn.com.zennotor.client.passport.R.attr.ps_hint, "手机号")
                .addAttribute(cn.com.zennotor.client.passport.R.attr.ps_icon_left, "@drawable/ic_launcher").build());
        assertEquals("手机号", edit.getEditText().getHint().toString());
        // The icon is given as a drawable reference string and must be resolved into the left
        // ImageView.
        assertNotNull(((ImageView) edit.findViewById(cn.com.zennotor.client.passport.R.id.iv_icon)).getDrawable());

        PsTitleView title = new PsTitleView(activity, attrs().build());
        title.setTitle("修改昵称");
        assertEquals("修改昵称", ((TextView) title.findViewById(R.id.tv_title)).getText().toString());
    }

    /** A refreshing screen whose layout's swipe container is made here. */
    public static class FeedActivity extends RbRefreshingActivity {
        RbSwipeRefreshLayout swipe;
        int refreshes;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The swipe layout is made before setContentView so it already exists if the swipe
            // container is looked up while the layout is set.
            swipe = new RbSwipeRefreshLayout(this, null);
            setContentView(R.layout.rb_view_title);
        }

        @Override
        @SuppressWarnings("unchecked")
        public <T extends View> T findViewById(int id) {
            // A lookup of the swipe container id answers the layout made here; every other id goes
            // to the real view tree.
            return id == R.id.swipe_container ? (T) swipe : super.findViewById(id);
        }

        @Override
        protected void onSwipeRefresh() {
            // Counts calls so the test can assert that one pull produces exactly one refresh.
            refreshes++;
        }

        /**
         * The test asserts that the swipe layout answers true here, in line with this override.
         */
        public boolean canChildScrollUp() {
            return true;
        }
    }

    @Test
    public void refreshingScreenDrivesItsSwipeLayout() throws Exception {
        FeedActivity feed = Robolectric.buildActivity(FeedActivity.class).setup().get();
        feed.setRefreshing(true);
        assertTrue(feed.swipe.isRefreshing());
        feed.setRefreshing(false);
        assertFalse(feed.swipe.isRefreshing());
        assertTrue(feed.swipe.canChildScrollUp());
        // The refresh listener sits in SwipeRefreshLayout's private mListener field; calling it
        // directly stands in for a pull without simulating touch.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(feed.swipe)).onRefresh();
        assertEquals(1, feed.refreshes);
    }
}
