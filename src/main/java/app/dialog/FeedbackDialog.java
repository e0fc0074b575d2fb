/*
 * Shows a non-cancelable dialog that collects a typed feedback message and passes it to a
 * FeedbackListener. The constructor builds the window and wires the buttons through setupViews.
 * The chained show and set methods then reveal the title and buttons and fill in their text before
 * the caller shows the dialog. The confirm button refuses to close while the input is empty. Every
 * other click notifies the listener, if one is set, and then dismisses the dialog.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.alralix.statussaver.downloadstatus.savestatus.R;
import com.alralix.statussaver.downloadstatus.savestatus.classes.App;

import java.util.Objects;

public class FeedbackDialog extends Dialog {

    //region Listener
    public interface FeedbackListener {

        void onCancel();

        void onConfirm(String message);
    }
    //endregion

    public FeedbackDialog(Context context) {

        super(context);
        this.setupViews();
    }

    /**
     * Optional. Each click handler checks it for null, so the dialog still closes when no listener
     * was set.
     */
    private FeedbackListener listener;

    private TextView titleView;

    private TextView messageView;

    private TextView confirmButton;

    private TextView cancelButton;

    private TextView singleButton;

    private EditText feedbackInput;

    /**
     * Forces the title visible before setting its text, and returns this so the calls can be
     * chained before show().
     */
    public FeedbackDialog showTitle(String title) {

        this.titleView.setVisibility(View.VISIBLE);
        this.titleView.setText(title);
        return this;
    }

    public FeedbackDialog setMessage(String message) {

        this.messageView.setText(message);
        return this;
    }

    /**
     * Reveals the confirm button and sets its label. Its click still goes through the empty-input
     * check wired in setupViews.
     */
    public FeedbackDialog showConfirm(String text) {

        this.confirmButton.setVisibility(View.VISIBLE);
        this.confirmButton.setText(text);
        return this;
    }

    public FeedbackDialog showCancel(String text) {

        this.cancelButton.setVisibility(View.VISIBLE);
        this.cancelButton.setText(text);
        return this;
    }

    public FeedbackDialog setListener(FeedbackListener listener) {

        this.listener = listener;
        return this;
    }

    private void setupViews() {

        // Window features must be requested before setContentView, because requesting one after
        // content is added throws. The transparent background means only the inflated layout is
        // drawn, not the default window frame.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Objects.requireNonNull(this.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_feedback);
        // A back press cannot close it, so the dialog ends only through a button click or a
        // dismiss() call from the owner.
        setCancelable(false);

        this.titleView = this.findViewById(R.id.txtTitle);
        this.messageView = this.findViewById(R.id.txtMessage);
        this.confirmButton = this.findViewById(R.id.txtConfirm);
        this.cancelButton = this.findViewById(R.id.txtCancel);
        this.singleButton = this.findViewById(R.id.txtSingleButton);
        this.feedbackInput = this.findViewById(R.id.edt_feedback);

        this.titleView.setTypeface(App.getTypeface(App.TypefaceType.bold));
        this.messageView.setTypeface(App.getTypeface(App.TypefaceType.regular));
        this.confirmButton.setTypeface(App.getTypeface(App.TypefaceType.medium));
        this.cancelButton.setTypeface(App.getTypeface(App.TypefaceType.medium));
        this.singleButton.setTypeface(App.getTypeface(App.TypefaceType.medium));
        this.feedbackInput.setTypeface(App.getTypeface(App.TypefaceType.medium));

        this.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an exactly empty string is rejected, so text of just spaces passes. On
                // rejection the dialog stays open, shows a warning toast and does not call the
                // listener.
                if (feedbackInput.getText().toString().isEmpty()) {
                    App.makeWarningToast(getContext().getString(R.string.feedback_empty)).show();
                    return;
                }
                if (listener != null)
                    listener.onConfirm(feedbackInput.getText().toString());
                dismiss();
            }
        });

        this.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (listener != null)
                    listener.onCancel();
                dismiss();
            }
        });

        this.singleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // This path reports confirmation with an empty message and skips the empty-input
                // check.
                if (listener != null)
                    listener.onConfirm("");
                dismiss();
            }
        });
    }

}
