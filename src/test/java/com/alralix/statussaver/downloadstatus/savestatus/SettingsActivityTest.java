/*
 * Drives SettingsActivity through its dialogs and switches, and checks both the value stored in
 * App and what the user then sees. A theme or language choice must fire an intent back to
 * MainActivity with FLAG_ACTIVITY_CLEAR_TOP. Robolectric only records started activities, so
 * restart builds that MainActivity from the recorded intent. The restarted screen must then show
 * the new theme or language.
 */
package com.alralix.statussaver.downloadstatus.savestatus;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.widget.RadioButton;

import com.alralix.statussaver.downloadstatus.savestatus.activities.MainActivity;
import com.alralix.statussaver.downloadstatus.savestatus.activities.SettingsActivity;
import com.alralix.statussaver.downloadstatus.savestatus.classes.App;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsActivityTest extends AppTestBase {

    @Test
    public void aNewThemeIsStoredAndShowsAfterTheRestart() {
        SettingsActivity settings = startSettings();
        click(settings.findViewById(R.id.txt_theme));
        Dialog themeDialog = ShadowDialog.getLatestDialog();
        ((RadioButton) themeDialog.findViewById(R.id.rb_dark_night)).setChecked(true);
        click(themeDialog.findViewById(R.id.txtConfirm));
        assertEquals("Dark", App.getAppTheme());

        MainActivity restarted = restart(settings);
        TypedValue background = new TypedValue();
        restarted.getTheme().resolveAttribute(android.R.attr.colorBackground, background, true);
        // Dark is judged by the resolved colorBackground: a luminance under 0.2 means a dark
        // colour, without tying the test to one exact value.
        assertTrue(Color.luminance(background.data) < 0.2f);
    }

    @Test
    public void aNewLanguageIsStoredAndShowsAfterTheRestart() {
        SettingsActivity settings = startSettings();
        click(settings.findViewById(R.id.txt_language));
        Dialog languageDialog = ShadowDialog.getLatestDialog();
        ((RadioButton) languageDialog.findViewById(R.id.rb_persian)).setChecked(true);
        click(languageDialog.findViewById(R.id.txtConfirm));
        assertEquals("fa", App.getLanguageCode());

        MainActivity restarted = restart(settings);
        // The Persian tab title shows that the restarted activity uses the new locale, not just
        // that App stored it.
        assertEquals("همه", text(restarted.findViewById(R.id.tab_layout), R.id.txt_title));
    }

    @Test
    public void theSwitchesChangeTheSettingsAndThePrivacyPolicyOpensAndCloses() {
        SettingsActivity settings = startSettings();
        click(settings.findViewById(R.id.switch_auto_save));
        click(settings.findViewById(R.id.switch_save_to_gallery));
        // Each click toggles its switch, so these asserts rely on auto-save starting off and
        // save-to-gallery starting on.
        assertTrue(App.isAutoSave());
        assertFalse(App.getSaveToGallery());

        click(settings.findViewById(R.id.txt_privacy));
        Dialog privacy = ShadowDialog.getLatestDialog();
        // Title and message are looked up in the dialog's decor view, and the single button must
        // dismiss the dialog.
        assertEquals(settings.getString(R.string.privacy_policy), text(privacy.getWindow().getDecorView(), R.id.txtTitle));
        assertTrue(text(privacy.getWindow().getDecorView(), R.id.txtMessage).contains("StatusSaver"));
        click(privacy.findViewById(R.id.txtSingleButton));
        assertFalse(privacy.isShowing());
        click(settings.findViewById(R.id.img_back));
        assertTrue(settings.isFinishing());
    }

    private SettingsActivity startSettings() {
        // setup() takes the activity through create, start, resume and visible before the base
        // class's settle() runs.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settle();
        return settings;
    }

    private MainActivity restart(SettingsActivity settings) {
        Intent restart = shadowOf(settings).getNextStartedActivity();
        // The restart must target MainActivity with CLEAR_TOP set, so the activities above it are
        // cleared rather than stacked.
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        MainActivity restarted = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        settle();
        return restarted;
    }
}
