/*
 * Asks the user for a star rating and routes the result to a RateListener. A rating of zero is
 * refused with a warning, ratings up to 3 go to onLowRating, and higher ones go to onConfirm.
 * setupViews, called from the constructor, binds the views and handlers. Chained setters then set
 * the text and reveal the title, confirm and cancel buttons. Cancel reports onCancel, and the
 * single button reports onConfirm without looking at the rating.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRatingBar;

import com.alralix.statussaver.downloadstatus.savestatus.R;
import com.alralix.statussaver.downloadstatus.savestatus.classes.App;

import java.util.Objects;

public class RateDialog extends Dialog {

    //region Listener
    public interface RateListener {

        void onCancel();

        void onLowRating();

        void onConfirm();
    }
    //endregion

    public RateDialog(Context context) {

        super(context);
        this.setupViews();
    }

    private RateListener listener;

    private TextView titleView;

    private TextView messageView;

    private TextView confirmButton;

    private TextView cancelButton;

    private TextView singleButton;

    /**
     * Read only by the confirm handler, at click time.
     */
    private AppCompatRatingBar ratingBar;

    public RateDialog setMessage(String message) {

        this.messageView.setText(message);
        return this;
    }

    public RateDialog showTitle(String title) {

        this.titleView.setVisibility(View.VISIBLE);
        this.titleView.setText(title);
        return this;
    }

    public RateDialog showConfirm(String text) {

        this.confirmButton.setVisibility(View.VISIBLE);
        this.confirmButton.setText(text);
        return this;
    }

    public RateDialog showCancel(String text) {

        this.cancelButton.setVisibility(View.VISIBLE);
        this.cancelButton.setText(text);
        return this;
    }

    public RateDialog setListener(RateListener listener) {

        this.listener = listener;
        return this;
    }

    private void setupViews() {

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Objects.requireNonNull(this.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_rate);
        // A back press cannot close it, so the user must rate or cancel through the buttons.
        setCancelable(false);

        this.titleView = this.findViewById(R.id.txtTitle);
        this.messageView = this.findViewById(R.id.txtMessage);
        this.confirmButton = this.findViewById(R.id.txtConfirm);
        this.cancelButton = this.findViewById(R.id.txtCancel);
        this.singleButton = this.findViewById(R.id.txtSingleButton);
        this.ratingBar = this.findViewById(R.id.rating_bar);

        this.titleView.setTypeface(App.getTypeface(App.TypefaceType.bold));
        this.messageView.setTypeface(App.getTypeface(App.TypefaceType.regular));
        this.confirmButton.setTypeface(App.getTypeface(App.TypefaceType.medium));
        this.cancelButton.setTypeface(App.getTypeface(App.TypefaceType.medium));
        this.singleButton.setTypeface(App.getTypeface(App.TypefaceType.medium));

        this.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // getRating returns a float, and zero means no star was chosen. In that case the
                // dialog stays open, shows a warning toast and calls no listener method.
                if (ratingBar.getRating() == 0) {
                    App.makeWarningToast(getContext().getString(R.string.rate_empty)).show();
                    return;
                }

                // The else pairs with the inner if, so both callbacks run only when a listener
                // exists, while dismiss runs in every case that passes the zero check. Example: 3
                // stars give onLowRating and 4 give onConfirm. A rating of 3.5, if the bar allows
                // half steps, also gives onConfirm.
                if (listener != null)
                    if (ratingBar.getRating() <= 3)
                        listener.onLowRating();
                    else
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

        // Skips the rating checks entirely and always reports onConfirm.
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
