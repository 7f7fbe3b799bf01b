/*
 * Opens two screens that need no input and checks that each puts exactly one root view into the
 * content frame.
 */
package cn.com.zennotor.client.passport.ui;

import static org.junit.Assert.*;

import android.app.Activity;
import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.Robolectric;

import cn.com.zennotor.AppTestCase;

public class PlainScreensTest extends AppTestCase {

    /**
     * Counts the children of android.R.id.content after full setup; a single inflated layout gives
     * 1, and a screen that set no layout would give 0.
     */
    private static int shownViews(Class<? extends Activity> screen) {
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount();
    }

    @Test
    public void passwordForgetAndSocialAccountListShowTheirLayouts() {
        assertEquals(1, shownViews(PasswordForgetActivity.class));
        assertEquals(1, shownViews(SocialAccountListBindActivity.class));
    }
}
