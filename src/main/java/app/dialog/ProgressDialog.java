/*
 * Shows a non-cancelable, title-less dialog with one message line in the medium typeface. It is
 * built entirely in the constructor, and setMessage updates the text and returns the dialog for
 * chaining.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.TextView;

import com.alralix.statussaver.downloadstatus.savestatus.R;
import com.alralix.statussaver.downloadstatus.savestatus.classes.App;

import java.util.Objects;

public class ProgressDialog extends Dialog {

    public ProgressDialog(Context context) {

        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Objects.requireNonNull(this.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_progress);
        // Not cancelable, so only a dismiss() call from the owner closes it.
        setCancelable(false);

        this.messageView = this.findViewById(R.id.txtMessage);

        this.messageView.setTypeface(App.getTypeface(App.TypefaceType.medium));
    }

    private TextView messageView;

    public ProgressDialog setMessage(String message) {

        this.messageView.setText(message);
        return this;
    }

}
