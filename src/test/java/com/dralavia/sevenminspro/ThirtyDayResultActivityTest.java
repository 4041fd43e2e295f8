/*
 * Opens ThirtyDayResultActivity with an explicit intent, under the decoder and signature shadows.
 * The test checks the two ways out of the screen: the Next menu item and the back key. Next must
 * start ResultCalendarActivity with an int extra of 1, and back must start DayActivity and finish
 * the screen.
 */
package com.dralavia.sevenminspro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.base.StringDecoder;
import com.cylalor.thirtydaylib.activity.DayActivity;
import tries.ShadowDecoder;
import tries.ShadowSignatureChecks;

/** The other version's 30-day result screen opens; Next opens the calendar, back the days. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowDecoder.class, ShadowSignatureChecks.Integrity.class,
        ShadowSignatureChecks.Security.class, ShadowSignatureChecks.Signature.class})
public class ThirtyDayResultActivityTest {
    @Test
    public void nextOpensTheCalendarAndBackTheDays() {
        ThirtyDayResultActivity result = Robolectric.buildActivity(ThirtyDayResultActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ThirtyDayResultActivity.class)).setup().get();
        // Menu item action_next leads to the calendar.
        shadowOf(result).clickMenuItem(R.id.action_next);
        Intent calendar = shadowOf(result).getNextStartedActivity();
        assertEquals(ResultCalendarActivity.class.getName(), calendar.getComponent().getClassName());
        // The extra is read with a default of 0, so a missing extra fails the check.
        assertEquals(1, calendar.getIntExtra(StringDecoder.decode("", ""), 0));

        // The back key is sent to onKeyDown directly, not through onBackPressed.
        result.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(DayActivity.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());
        // The result screen finishes after sending the user back to the days.
        assertTrue(result.isFinishing());
    }
}
