/*
 * Presents a non-cancelable notice whose message is rendered from HTML, and reports acceptance or
 * refusal to a PrivacyListener. The constructor runs setupViews to bind the views, set typefaces
 * and attach the handlers. Callers then chain setMessage, showTitle, showSingleButton and
 * setListener. Confirm and the single button both call onAccept, cancel calls onDecline, and each
 * click closes the dialog after the callback.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.alralix.statussaver.downloadstatus.savestatus.R;
import com.alralix.statussaver.downloadstatus.savestatus.classes.App;

import java.util.Objects;

public class PrivacyDialog extends Dialog {

    //region Listener
    public interface PrivacyListener {

        void onDecline();

        void onAccept();
    }
    //endregion

    public PrivacyDialog(Context context) {

        super(context);
        this.setupViews();
    }

    private PrivacyListener listener;

    private TextView titleView;

    private TextView messageView;

    private TextView confirmButton;

    private TextView cancelButton;

    private TextView singleButton;

    /**
     * The message is parsed as HTML markup, so tags such as bold are rendered as styled text
     * rather than shown literally.
     */
    public PrivacyDialog setMessage(String message) {

        // Html.fromHtml with flags exists only from API 24 (N), so older devices use the
        // single-argument form. FROM_HTML_MODE_LEGACY is zero, so the OR-ed flags equal compact
        // mode alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            this.messageView.setText(Html.fromHtml(message, Html.FROM_HTML_MODE_COMPACT | Html.FROM_HTML_MODE_LEGACY));
        else
            this.messageView.setText(Html.fromHtml(message));
        return this;
    }

    public PrivacyDialog setListener(PrivacyListener listener) {

        this.listener = listener;
        return this;
    }

    public PrivacyDialog showTitle(String title) {

        this.titleView.setVisibility(View.VISIBLE);
        this.titleView.setText(title);
        return this;
    }

    /**
     * Reveals the single button, whose click reports acceptance exactly as the confirm button
     * does.
     */
    public PrivacyDialog showSingleButton(String text) {

        this.singleButton.setVisibility(View.VISIBLE);
        this.singleButton.setText(text);
        return this;
    }

    private void setupViews() {

        // The window feature must be requested before setContentView. The transparent background
        // lets only the inflated layout show.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Objects.requireNonNull(this.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_privacy);
        // A back press cannot close it, so the user has to choose through a button.
        setCancelable(false);

        this.titleView = this.findViewById(R.id.txtTitle);
        this.messageView = this.findViewById(R.id.txtMessage);
        this.confirmButton = this.findViewById(R.id.txtConfirm);
        this.cancelButton = this.findViewById(R.id.txtCancel);
        this.singleButton = this.findViewById(R.id.txtSingleButton);

        this.titleView.setTypeface(App.getTypeface(App.TypefaceType.bold));
        this.messageView.setTypeface(App.getTypeface(App.TypefaceType.regular));
        this.confirmButton.setTypeface(App.getTypeface(App.TypefaceType.medium));
        this.cancelButton.setTypeface(App.getTypeface(App.TypefaceType.medium));
        this.singleButton.setTypeface(App.getTypeface(App.TypefaceType.medium));

        this.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (listener != null)
                    listener.onAccept();

                dismiss();
            }
        });

        this.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only this handler reports a refusal. Both other buttons call onAccept.
                if (listener != null)
                    listener.onDecline();

                dismiss();
            }
        });

        this.singleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (listener != null)
                    listener.onAccept();

                dismiss();
            }
        });
    }

}
