/*
 * Shows a non-cancelable dialog for picking the status source as 0 or 1, stored through App. setUp
 * runs from the constructor: it reads App.getStatusSource() into both originalOption and
 * selectedOption, checks the matching radio, and the group listener rewrites selectedOption on
 * each tap. Confirm stores a differing choice with App.setStatusSource and calls onChanged, or
 * calls onUnchanged when nothing differs; cancel calls onUnchanged. Both buttons dismiss, and
 * callbacks fire only after setListener has been called.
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

public class SourceDialog extends Dialog
{
    private TextView titleView, cancelView, confirmView;
    private RadioButton whatsAppRadio, businessRadio;
    private RadioGroup radioGroup;
    /**
     * originalOption keeps the source read when the dialog was built, selectedOption follows the
     * radio group, and confirm compares the two to decide between onChanged and onUnchanged.
     */
    private int originalOption, selectedOption;
    private SourceDialog.SourceListener listener;


    public SourceDialog(Context context)
    {
        super(context);

        setUp();
    }

    private void setUp()
    {
        // The no-title feature has to be requested before setContentView; the transparent window
        // background leaves only the layout's own background visible.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Objects.requireNonNull(getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_source);
        // Back and outside touches do not close the dialog, so closing goes through confirm or
        // cancel, each of which reports to the listener first.
        setCancelable(false);

        titleView = findViewById(R.id.txtTitle);
        confirmView = findViewById(R.id.txtConfirm);
        cancelView = findViewById(R.id.txtCancel);
        whatsAppRadio = findViewById(R.id.rb_whats_app);
        businessRadio = findViewById(R.id.rb_whats_app_business);
        radioGroup = findViewById(R.id.radio_group);

        titleView.setTypeface(App.getTypeface(App.TypefaceType.bold));
        confirmView.setTypeface(App.getTypeface(App.TypefaceType.medium));
        cancelView.setTypeface(App.getTypeface(App.TypefaceType.medium));
        whatsAppRadio.setTypeface(App.getTypeface(App.TypefaceType.regular));
        businessRadio.setTypeface(App.getTypeface(App.TypefaceType.regular));

        confirmView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // With no listener set, confirm only dismisses and the selection is not stored.
                if (listener != null)
                {
                    if (originalOption == selectedOption)
                    {
                        listener.onUnchanged();
                    }
                    else
                    {
                        App.setStatusSource(selectedOption);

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

        // A stored value other than 0 or 1 leaves both radios unchecked, and selectedOption keeps
        // that value until a radio is tapped, so confirm then reports onUnchanged.
        originalOption = selectedOption = App.getStatusSource();

        switch (originalOption)
        {
            case 0:
                whatsAppRadio.setChecked(true);
                break;

            case 1:
                businessRadio.setChecked(true);
                break;
        }

        // Attached after the initial setChecked, so that programmatic check does not reach this
        // listener; for example, tapping the business radio while the source is 0 sets
        // selectedOption to 1 and confirm then saves it.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {
                switch (checkedId)
                {
                    case R.id.rb_whats_app:
                        selectedOption = 0;
                        break;

                    case R.id.rb_whats_app_business:
                        selectedOption = 1;
                        break;
                }
            }
        });
    }

    /**
     * Returns the dialog itself so the call can be chained after the constructor, for example
     * before show().
     */
    public SourceDialog setListener(SourceListener listener)
    {
        this.listener = listener;
        return this;
    }


    public interface SourceListener
    {
        void onChanged();

        void onUnchanged();
    }
}
