/*
 * Settings screen that reads and writes App's stored preferences: onCreate applies the saved theme
 * and locale before inflating its layout, and setupViews wires each row. The two switches write
 * straight through to App on every toggle, while the theme and language rows open dialogs whose
 * change callbacks call restartApp so the main screen is rebuilt in the new look; an unchanged
 * choice leaves everything as it is. onResume reapplies the locale and hands the screen to App.
 */
package com.alralix.statussaver.downloadstatus.savestatus.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.alralix.statussaver.downloadstatus.savestatus.R;
import com.alralix.statussaver.downloadstatus.savestatus.classes.App;

import app.dialog.LanguageDialog;
import app.dialog.PrivacyDialog;
import app.dialog.ThemeDialog;

import java.util.Locale;

/**
 * Theme, language, auto save, save to gallery and the privacy policy. A theme or language change
 * restarts the main screen so that it shows.
 */
public class SettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Only the two names shown pick a style; any other value keeps the theme the manifest
        // gives. setTheme runs before super.onCreate and setContentView so the layout is inflated
        // with it.
        switch (App.getAppTheme()) {
            case "Default":
                setTheme(R.style.AppTheme);
                break;
            case "Dark":
                setTheme(R.style.AppTheme_DarkNight);
                break;
        }
        super.onCreate(savedInstanceState);
        // Forces the resources to App's language code before setContentView, so strings inflated
        // from the layout come out in that language rather than the system one.
        Configuration configuration = getResources().getConfiguration();
        configuration.setLocale(new Locale(App.getLanguageCode()));
        getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
        setContentView(R.layout.activity_settings);
        setupViews();
    }

    @Override
    protected void onResume() {
        // Reapplies the same locale on every return to the front, before super.onResume, so
        // strings loaded after resuming still use App's language.
        Configuration configuration = getResources().getConfiguration();
        configuration.setLocale(new Locale(App.getLanguageCode()));
        getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
        super.onResume();
        App.setActivity(this);
    }

    private void setupViews() {
        TextView titleText = findViewById(R.id.txt_settings_title);
        SwitchCompat autoSaveSwitch = findViewById(R.id.switch_auto_save);
        SwitchCompat saveToGallerySwitch = findViewById(R.id.switch_save_to_gallery);
        titleText.setTypeface(App.getTypeface(App.TypefaceType.medium));

        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.txt_theme).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onUnchanged is left empty on purpose in both dialogs: closing without a new
                // choice keeps this screen open and restarts nothing.
                new ThemeDialog(SettingsActivity.this).setListener(new ThemeDialog.ThemeListener() {
                    @Override
                    public void onChanged() {
                        restartApp();
                    }

                    @Override
                    public void onUnchanged() { }
                }).show();
            }
        });
        findViewById(R.id.txt_language).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing null opens the dialog in its normal mode, with a Cancel button and an
                // unchanged report when the current language is confirmed; a language code there
                // instead fixes the choice and reports a change even for the current language, as
                // the dialog's tests show.
                new LanguageDialog(SettingsActivity.this, null).setListener(new LanguageDialog.LanguageListener() {
                    @Override
                    public void onLanguageChanged() {
                        restartApp();
                    }

                    @Override
                    public void onUnchanged() { }
                }).show();
            }
        });
        // Each switch is set from App before its listener is attached, so restoring the stored
        // value does not call back and write it again.
        autoSaveSwitch.setChecked(App.isAutoSave());
        autoSaveSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                App.setAutoSave(isChecked);
            }
        });
        saveToGallerySwitch.setChecked(App.getSaveToGallery());
        saveToGallerySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                App.setSaveToGallery(isChecked);
            }
        });
        findViewById(R.id.txt_privacy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new PrivacyDialog(SettingsActivity.this)
                        .showTitle(getString(R.string.privacy_policy))
                        .setMessage(getString(R.string.privacy_policy_message))
                        .showSingleButton(getString(R.string.ok))
                        .show();
            }
        });
    }

    /**
     * Restarts the main screen the way it restarts itself after a language change, so the new
     * theme or language shows.
     */
    private void restartApp() {
        // With FLAG_ACTIVITY_CLEAR_TOP, an existing MainActivity in the task has the screens above
        // it, this one included, cleared away, so the user lands on the main screen rather than
        // back in settings; this screen does not call finish itself.
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
}
