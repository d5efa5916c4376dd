/*
 * Tests of two Properties rules. A stored monthly subscription survives a non-forced clear until
 * its response time is more than a day old. The hint count is clamped at zero.
 */
package words.gui.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import words.gui.android.AppTest;

public class PropertiesTest extends AppTest {
    private final Properties properties = Properties.getInstance(app());

    @Test
    public void aSubscriptionOlderThanADayExpiresAndIsCleared() {
        properties.setMonthlySubscription("GPA.1", 1000);
        properties.clearMonthlySubscription(false);
        assertTrue(properties.hasMonthlySubscription());
        assertEquals("GPA.1", properties.getMonthlySubscription().sku);

        // Setting the response time 25 hours back puts it one hour past a day, so the subscription
        // is expired.
        properties.putLong("monthlySubscriptionResponseTime", System.currentTimeMillis() - 25 * 3600 * 1000L);
        assertTrue(properties.isMonthlySubscriptionExpired());
        properties.clearMonthlySubscription(false);
        assertFalse(properties.hasMonthlySubscription());
    }

    @Test
    public void theHintCountNeverGoesBelowZero() {
        assertEquals(3, properties.getNumberOfHints());
        // 3 - 5 would be -2, so the count stops at 0, and adding 1 then gives 1.
        assertEquals(0, properties.addNumberOfHints(-5));
        assertEquals(1, properties.addNumberOfHints(1));
    }
}
