/*
 * Checks that screen lifecycle steps and custom events reach the log file in order. The old log is
 * removed, the main screen is resumed and paused, and two events are sent. The four resulting
 * lines are then matched by their endings.
 */
package cn.com.zennotor.client.information;

import static org.junit.Assert.*;

import java.io.File;
import java.util.HashMap;

import org.junit.Test;
import org.robolectric.Robolectric;

import cn.com.zennotor.AppTestCase;
import cn.com.zennotor.client.core.config.RbConst;
import cn.com.zennotor.cloud.ui.MainActivity;

public class RBInformerTest extends AppTestCase {

    @Test
    public void eventsAndScreenVisitsAreRecorded() throws Exception {
        // Deleting the old log first is what makes the exact count of four lines hold.
        new File(RbConst.CLIENT_LOG_PATH, RBInformer.LOG_NAME).delete();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().pause().get();
        HashMap<String, String> attributes = new HashMap<>();
        attributes.put("city", "南宁");
        RBInformer.onEvent(main, "city_selection", attributes);
        RBInformer.onEvent(main, "click_ad_img");

        String[] lines = informerRecords().split("\n");
        String appName = main.getString(R.string.app_name);
        // Each line starts with the app name, and an event line carries its attribute map only
        // when one was given.
        assertEquals(4, lines.length);
        assertTrue(lines[0].startsWith(appName) && lines[0].endsWith("resume MainActivity"));
        assertTrue(lines[1].endsWith("pause MainActivity"));
        assertTrue(lines[2].endsWith("event city_selection {city=南宁}"));
        assertTrue(lines[3].endsWith("event click_ad_img"));
    }
}
