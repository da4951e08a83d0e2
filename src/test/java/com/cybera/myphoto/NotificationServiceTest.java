/*
 * Starts NotificationService under Robolectric and checks the foreground notification it has
 * posted by the time setup returns: its id, its title from a string resource, the ongoing flag and
 * the service category.
 */
package com.cybera.myphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.Service;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest {

    @Test
    public void postsItsOngoingForegroundNotification() {
        NotificationService service = Robolectric.setupService(NotificationService.class);
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals(2, shadowOf(service).getLastForegroundNotificationId());
        assertEquals(service.getString(R.string.notificationServiceMessage),
                notification.extras.getString(Notification.EXTRA_TITLE));
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals(Notification.CATEGORY_SERVICE, notification.category);
        // A null intent is what a restart by the system delivers. START_STICKY asks Android to
        // recreate the service after the process is killed.
        assertEquals(Service.START_STICKY, service.onStartCommand(null, 0, 4));
    }
}
