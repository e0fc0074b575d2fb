/*
 * Tests the language dialog in its two modes, each hosted by a fresh AppCompatActivity, with
 * listener callbacks recorded into calls so the assertions can check which one fired and with what
 * language.
 */
package com.alralix.statussaver.downloadstatus.savestatus;

import android.view.View;
import android.widget.TextView;

import com.alralix.statussaver.downloadstatus.savestatus.classes.App;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import app.dialog.LanguageDialog;

import static org.junit.Assert.assertEquals;

public class LanguageDialogTest extends AppTestBase {

    private final List<String> calls = new ArrayList<>();

    private LanguageDialog open(String fixedLanguage) {
        LanguageDialog dialog = new LanguageDialog(Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class).setup().get(), fixedLanguage);
        dialog.setListener(new LanguageDialog.LanguageListener() {
            @Override
            public void onUnchanged() {
                calls.add("unchanged");
            }

            @Override
            public void onLanguageChanged() {
                // Reads App's language code at the moment of the callback, so the recorded string
                // shows what the dialog stored before reporting.
                calls.add("changed " + App.getLanguageCode());
            }
        });
        dialog.show();
        return dialog;
    }

    @Test
    public void theFixedModeAppliesItsLanguageEvenWhenItIsTheCurrentOne() {
        App.setLanguageCode("ar");
        // Passing the code already in use proves the fixed mode reports a change anyway: Cancel is
        // hidden, the confirm button reads OK, and the language_rtl flag in the settings
        // preferences is set for this language.
        LanguageDialog dialog = open("ar");
        assertEquals(View.GONE, dialog.findViewById(R.id.txtCancel).getVisibility());
        assertEquals(app.getString(R.string.ok), ((TextView) dialog.findViewById(R.id.txtConfirm)).getText().toString());
        click(dialog.findViewById(R.id.txtConfirm));
        assertEquals("[changed ar]", calls.toString());
        assertEquals(true, app.getSharedPreferences("settings", 0).getBoolean("language_rtl", false));
    }

    @Test
    public void theNormalModeReportsAnUnchangedLanguage() {
        App.setLanguageCode("ar");
        LanguageDialog dialog = open(null);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.txtCancel).getVisibility());
        click(dialog.findViewById(R.id.txtConfirm));
        assertEquals("[unchanged]", calls.toString());
    }
}
