/*
 * Shows a non-cancelable dialog for picking the app theme as the string "Default" or "Dark". setUp
 * runs from the constructor, copies App.getAppTheme() into originalTheme and selectedTheme, checks
 * the matching radio, and the group listener rewrites selectedTheme on each tap. Confirm saves a
 * different theme through App.setAppTheme and calls onChanged, or calls onUnchanged when the
 * strings are equal; cancel calls onUnchanged. Both buttons dismiss, and the listener must be set
 * for any callback.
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

public class ThemeDialog extends Dialog
{
    private TextView titleView, cancelView, confirmView;
    private RadioButton defaultRadio, darkRadio;
    private RadioGroup radioGroup;
    private ThemeListener listener;
    /**
     * Themes are compared by string content with equals, so the names assigned in the radio
     * listener have to match what App.getAppTheme returns for an unchanged pick to be recognised.
     */
    private String originalTheme, selectedTheme;


    public ThemeDialog(Context context)
    {
        super(context);

        setUp();
    }

    private void setUp()
    {
        // requestWindowFeature must come before setContentView; the transparent background lets
        // only the layout's own background show.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Objects.requireNonNull(getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_theme);
        // With cancel disabled, back and outside touches leave the dialog open, so closing goes
        // through one of the two buttons.
        setCancelable(false);

        titleView = findViewById(R.id.txtTitle);
        confirmView = findViewById(R.id.txtConfirm);
        cancelView = findViewById(R.id.txtCancel);
        defaultRadio = findViewById(R.id.rb_default);
        darkRadio = findViewById(R.id.rb_dark_night);
        radioGroup = findViewById(R.id.radio_group);

        titleView.setTypeface(App.getTypeface(App.TypefaceType.bold));
        confirmView.setTypeface(App.getTypeface(App.TypefaceType.medium));
        cancelView.setTypeface(App.getTypeface(App.TypefaceType.medium));
        defaultRadio.setTypeface(App.getTypeface(App.TypefaceType.regular));
        darkRadio.setTypeface(App.getTypeface(App.TypefaceType.regular));

        confirmView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // When no listener is set, confirm dismisses without saving the selected theme.
                if (listener != null)
                {
                    if (originalTheme.equals(selectedTheme))
                    {
                        listener.onUnchanged();
                    }
                    else
                    {
                        App.setAppTheme(selectedTheme);

                        listener.onChanged();
                    }
                }

                dismiss();
            }
        });

        cancelView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (listener != null)
                    listener.onUnchanged();

                dismiss();
            }
        });

        originalTheme = selectedTheme = App.getAppTheme();

        // A stored theme other than the two cases leaves both radios unchecked; confirm then
        // reports onUnchanged unless a radio is tapped.
        switch (originalTheme)
        {
            case "Default":
                defaultRadio.setChecked(true);
                break;

            case "Dark":
                darkRadio.setChecked(true);
                break;
        }

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {
                // Example: tapping rb_dark_night while the stored theme is "Default" sets
                // selectedTheme to "Dark", so confirm calls App.setAppTheme("Dark") and then
                // onChanged.
                switch (checkedId)
                {
                    case R.id.rb_default:
                        selectedTheme = "Default";
                        break;

                    case R.id.rb_dark_night:
                        selectedTheme = "Dark";
                        break;
                }
            }
        });
    }

    /**
     * Returns this so the listener can be chained onto the constructor call.
     */
    public ThemeDialog setListener(ThemeListener listener)
    {
        this.listener = listener;
        return this;
    }


    public interface ThemeListener
    {
        void onChanged();

        void onUnchanged();
    }
}
