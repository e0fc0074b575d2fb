/*
 * Lets the user pick one of ten interface languages from a radio group. On confirm it stores the
 * choice and its right-to-left flag through App and then tells a LanguageListener. The constructor
 * records an optional fixed language and then runs setupViews, which preselects a radio button
 * from either that fixed code or App's current code. Later checks are tracked in selectedLanguage.
 * Confirm compares selectedLanguage with originalLanguage to choose between onUnchanged and
 * onLanguageChanged, and cancel always reports onUnchanged. Both buttons dismiss the dialog.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alralix.statussaver.downloadstatus.savestatus.R;
import com.alralix.statussaver.downloadstatus.savestatus.classes.App;

import java.util.Objects;

public class LanguageDialog extends Dialog {

    //region Listener
    public interface LanguageListener {

        void onUnchanged();

        void onLanguageChanged();
    }
    //endregion

    public LanguageDialog(Context context, String fixedLanguage) {

        super(context);
        // Must be assigned before setupViews runs, because setupViews reads it to hide cancel and
        // to pick the starting language.
        this.fixedLanguage = fixedLanguage;
        this.setupViews();
    }

    private LanguageListener listener;

    private TextView titleView;

    private TextView confirmButton;

    private TextView cancelButton;

    private RadioButton englishButton;

    private RadioButton frenchButton;

    private RadioButton spanishButton;

    private RadioButton chineseButton;

    private RadioButton persianButton;

    private RadioButton arabicButton;

    private RadioButton turkishButton;

    private RadioButton germanButton;

    private RadioButton hindiButton;

    private RadioButton russianButton;

    private RadioGroup radioGroup;

    /**
     * Two-letter code of the current choice. It starts from the fixed or current language and is
     * rewritten by the radio group listener on each user check.
     */
    private String selectedLanguage;

    /**
     * Code the confirm handler compares against to decide whether anything changed.
     */
    private String originalLanguage;

    /**
     * When non-null, the dialog opens on this code and offers only an OK button.
     */
    private String fixedLanguage;

    /**
     * Codes for which isRtlLanguage returns true, matched by exact, case-sensitive equality.
     */
    private String[] rtlLanguages = {"fa", "ar"};

    public LanguageDialog setListener(LanguageListener listener) {

        this.listener = listener;
        return this;
    }

    private void setupViews() {

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Objects.requireNonNull(this.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_language);
        setCancelable(false);

        this.titleView = this.findViewById(R.id.txtTitle);
        this.confirmButton = this.findViewById(R.id.txtConfirm);
        this.cancelButton = this.findViewById(R.id.txtCancel);
        this.englishButton = this.findViewById(R.id.rb_english);
        this.spanishButton = this.findViewById(R.id.rb_spanish);
        this.frenchButton = this.findViewById(R.id.rb_french);
        this.chineseButton = this.findViewById(R.id.rb_chinese);
        this.russianButton = this.findViewById(R.id.rb_russian);
        this.hindiButton = this.findViewById(R.id.rb_hindi);
        this.germanButton = this.findViewById(R.id.rb_german);
        this.persianButton = this.findViewById(R.id.rb_persian);
        this.arabicButton = this.findViewById(R.id.rb_arabic);
        this.turkishButton = this.findViewById(R.id.rb_turkish);
        this.radioGroup = this.findViewById(R.id.radio_group);

        this.titleView.setTypeface(App.getTypeface(App.TypefaceType.bold));
        this.confirmButton.setTypeface(App.getTypeface(App.TypefaceType.medium));
        this.cancelButton.setTypeface(App.getTypeface(App.TypefaceType.medium));
        this.englishButton.setTypeface(App.getTypeface(App.TypefaceType.regular));
        this.chineseButton.setTypeface(App.getTypeface(App.TypefaceType.regular));
        this.hindiButton.setTypeface(App.getTypeface(App.TypefaceType.regular));
        this.spanishButton.setTypeface(App.getTypeface(App.TypefaceType.regular));
        this.frenchButton.setTypeface(App.getTypeface(App.TypefaceType.regular));
        this.russianButton.setTypeface(App.getTypeface(App.TypefaceType.regular));
        this.germanButton.setTypeface(App.getTypeface(App.TypefaceType.regular));
        this.persianButton.setTypeface(App.getTypeface(App.TypefaceType.regular));
        this.arabicButton.setTypeface(App.getTypeface(App.TypefaceType.regular));
        this.turkishButton.setTypeface(App.getTypeface(App.TypefaceType.regular));

        // A fixed language removes the cancel path, so the user can only confirm. The confirm
        // button takes the single-button background and the OK label.
        if (this.fixedLanguage != null) {
            this.cancelButton.setVisibility(View.GONE);
            this.confirmButton.setBackgroundResource(R.drawable.btn_dialog);
            this.confirmButton.setText(getContext().getString(R.string.ok));
        }

        this.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Example: the current code is en and the user checks Turkish, so
                    // selectedLanguage becomes tr. The codes differ, so tr is stored with RTL
                    // false and onLanguageChanged fires. Checking Turkish and then English again
                    // yields en equal to en, so onUnchanged fires.
                    if (originalLanguage.equals(selectedLanguage))
                        listener.onUnchanged();
                    else {
                        // The new code and RTL flag are stored only inside the listener branch, so
                        // with no listener set, confirming just closes the dialog without saving
                        // anything.
                        App.setLanguageCode(selectedLanguage);
                        App.setLanguageRtl(isRtlLanguage(selectedLanguage));
                        listener.onLanguageChanged();
                    }
                }
                dismiss();
            }
        });

        this.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (listener != null)
                    listener.onUnchanged();
                dismiss();
            }
        });

        // The fixed language takes precedence over the code App currently holds.
        selectedLanguage = fixedLanguage != null ? fixedLanguage : App.getLanguageCode();
        // With a fixed language the original is a placeholder, so confirming always applies it
        originalLanguage = fixedLanguage != null ? "xx" : selectedLanguage;
        // A code outside these ten leaves every radio button unchecked, while selectedLanguage
        // keeps that code. Confirming without a new pick then reports onUnchanged, unless a fixed
        // language made the original the placeholder.
        switch (selectedLanguage) {
            case "en":
                englishButton.setChecked(true);
                break;
            case "es":
                spanishButton.setChecked(true);
                break;
            case "zh":
                chineseButton.setChecked(true);
                break;
            case "hi":
                hindiButton.setChecked(true);
                break;
            case "ru":
                russianButton.setChecked(true);
                break;
            case "ar":
                arabicButton.setChecked(true);
                break;
            case "fr":
                frenchButton.setChecked(true);
                break;
            case "de":
                germanButton.setChecked(true);
                break;
            case "tr":
                turkishButton.setChecked(true);
                break;
            case "fa":
                persianButton.setChecked(true);
                break;
        }

        // Registered after the initial setChecked call, so the preselection does not pass through
        // this listener. Only later user changes update selectedLanguage here.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps each radio button id back to the same code the preselection switch used for
                // it. An id outside this list leaves selectedLanguage unchanged.
                switch (checkedId) {
                    case R.id.rb_english:
                        selectedLanguage = "en";
                        break;
                    case R.id.rb_spanish:
                        selectedLanguage = "es";
                        break;
                    case R.id.rb_french:
                        selectedLanguage = "fr";
                        break;
                    case R.id.rb_chinese:
                        selectedLanguage = "zh";
                        break;
                    case R.id.rb_russian:
                        selectedLanguage = "ru";
                        break;
                    case R.id.rb_hindi:
                        selectedLanguage = "hi";
                        break;
                    case R.id.rb_german:
                        selectedLanguage = "de";
                        break;
                    case R.id.rb_persian:
                        selectedLanguage = "fa";
                        break;
                    case R.id.rb_arabic:
                        selectedLanguage = "ar";
                        break;
                    case R.id.rb_turkish:
                        selectedLanguage = "tr";
                        break;
                }
            }
        });
    }

    /**
     * Linear scan of rtlLanguages: fa returns true and en returns false. languageCode must be
     * non-null, because equals is called on it.
     */
    private Boolean isRtlLanguage(String languageCode) {

        for (String code : rtlLanguages) {
            if (languageCode.equals(code))
                return true;
        }

        return false;
    }

}
