/*
 * Offers two ways to drop ads, watching an ad or buying premium, and reports the tapped one to a
 * RemoveAdListener before closing. setupViews, called from the constructor, binds the views,
 * applies typefaces and attaches handlers to the two containing layouts. showTitle, setMessage and
 * setListener are chained afterwards. The dialog is cancelable, so a back press closes it without
 * calling either listener method.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.alralix.statussaver.downloadstatus.savestatus.R;
import com.alralix.statussaver.downloadstatus.savestatus.classes.App;

import java.util.Objects;

public class RemoveAdDialog extends Dialog {

    //region Listener
    public interface RemoveAdListener {

        void onWatchAd();

        void onBuyPremium();
    }
    //endregion

    public RemoveAdDialog(Context context) {

        super(context);
        this.setupViews();
    }

    /**
     * Optional. Without it, both taps simply close the dialog.
     */
    private RemoveAdListener listener;

    private TextView titleView;

    private TextView messageView;

    private TextView watchAdButton;

    private TextView buyPremiumButton;

    private ViewGroup watchAdLayout;

    private ViewGroup buyPremiumLayout;

    public RemoveAdDialog showTitle(String title) {

        this.titleView.setVisibility(View.VISIBLE);
        this.titleView.setText(title);
        return this;
    }

    public RemoveAdDialog setMessage(String message) {

        this.messageView.setText(message);
        return this;
    }

    public RemoveAdDialog setListener(RemoveAdListener listener) {

        this.listener = listener;
        return this;
    }

    private void setupViews() {

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Objects.requireNonNull(this.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_remove_ad);
        // Cancelable, so dismissing by back press produces no callback. Callers that need a result
        // only hear about one of the two choices.
        setCancelable(true);

        this.titleView = this.findViewById(R.id.txtTitle);
        this.messageView = this.findViewById(R.id.txtMessage);
        this.watchAdButton = this.findViewById(R.id.txtWatchAd);
        this.buyPremiumButton = this.findViewById(R.id.txtBuyPremium);
        this.watchAdLayout = this.findViewById(R.id.llWatchAd);
        this.buyPremiumLayout = this.findViewById(R.id.llBuyPremium);

        this.titleView.setTypeface(App.getTypeface(App.TypefaceType.bold));
        this.messageView.setTypeface(App.getTypeface(App.TypefaceType.regular));
        this.watchAdButton.setTypeface(App.getTypeface(App.TypefaceType.medium));
        this.buyPremiumButton.setTypeface(App.getTypeface(App.TypefaceType.medium));

        // The handlers sit on the layouts rather than on the text views, so the tap area is the
        // whole layout and not just the label text.
        this.watchAdLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (listener != null)
                    listener.onWatchAd();

                dismiss();
            }
        });

        // Same pattern as the watch-ad layout: notify the listener if one is set, then dismiss.
        this.buyPremiumLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (listener != null)
                    listener.onBuyPremium();
                dismiss();
            }
        });
    }

}
