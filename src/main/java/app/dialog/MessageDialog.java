/*
 * Shows a non-cancelable message box with an optional title and up to three buttons, and reports
 * the user's choice to a MessageListener. setupViews, run from the constructor, binds the views,
 * sets typefaces and attaches the click handlers. The chained show methods then make the chosen
 * buttons visible and set their labels. Confirm and the single button both call onConfirm, cancel
 * calls onCancel, and every click dismisses the dialog afterwards.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.alralix.statussaver.downloadstatus.savestatus.R;
import com.alralix.statussaver.downloadstatus.savestatus.classes.App;

import java.util.Objects;

public class MessageDialog extends Dialog {

    //region Listener
    public interface MessageListener {

        void onCancel();

        void onConfirm();
    }
    //endregion

    public MessageDialog(Context context) {

        super(context);
        this.setupViews();
    }

    /**
     * Optional. Each handler checks it for null before calling it and dismisses the dialog either
     * way.
     */
    private MessageListener listener;

    private TextView titleView;

    private TextView messageView;

    private TextView confirmButton;

    private TextView cancelButton;

    private TextView singleButton;

    /**
     * Forces the title visible and sets its text, returning this for chaining.
     */
    public MessageDialog showTitle(String title) {

        this.titleView.setVisibility(View.VISIBLE);
        this.titleView.setText(title);
        return this;
    }

    public MessageDialog setMessage(String message) {

        this.messageView.setText(message);
        return this;
    }

    public MessageDialog showConfirm(String text) {

        this.confirmButton.setVisibility(View.VISIBLE);
        this.confirmButton.setText(text);
        return this;
    }

    public MessageDialog showCancel(String text) {

        this.cancelButton.setVisibility(View.VISIBLE);
        this.cancelButton.setText(text);
        return this;
    }

    /**
     * Reveals the single button and sets its label. Its click calls onConfirm, so it acts as
     * confirm under a different label.
     */
    public MessageDialog showSingleButton(String text) {

        this.singleButton.setVisibility(View.VISIBLE);
        this.singleButton.setText(text);
        return this;
    }

    public MessageDialog setListener(MessageListener listener) {

        this.listener = listener;
        return this;
    }

    private void setupViews() {

        // The window feature is requested before setContentView, as the framework requires. The
        // transparent background leaves only the layout's own drawing visible.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Objects.requireNonNull(this.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_message);
        // A back press cannot close it, so the dialog ends only through one of the buttons or an
        // explicit dismiss().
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

                // The listener runs before dismiss, so it sees the dialog still showing when it is
                // called.
                if (listener != null)
                    listener.onConfirm();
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

                if (listener != null)
                    listener.onConfirm();
                dismiss();
            }
        });
    }

}
