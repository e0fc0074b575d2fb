/*
 * Checks that App derives both the status folder and the source app's package from the stored
 * status source: the reset default, App.sourceWhatsAppBusiness, and source 2, which yields the
 * bare storage root without a trailing slash and an empty package name.
 */
package com.alralix.statussaver.downloadstatus.savestatus;

import android.os.Environment;

import com.alralix.statussaver.downloadstatus.savestatus.classes.App;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class AppTest extends AppTestBase {

    @Test
    public void theStatusFolderAndPackageFollowTheSource() {
        String root = Environment.getExternalStorageDirectory().toString();
        assertEquals(root + "/WhatsApp/Media/.Statuses/", App.getStatusDirectory());
        assertEquals("com.whatsapp", App.getSourcePackageName());
        App.setStatusSource(App.sourceWhatsAppBusiness);
        assertEquals(root + "/WhatsApp Business/Media/.Statuses/", App.getStatusDirectory());
        assertEquals("com.whatsapp.w4b", App.getSourcePackageName());
        App.setStatusSource(2);
        assertEquals(root, App.getStatusDirectory());
        assertEquals("", App.getSourcePackageName());
    }
}
