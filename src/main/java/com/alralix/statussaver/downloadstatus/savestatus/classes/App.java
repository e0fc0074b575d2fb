/*
 * Holds process-wide state in static fields that onCreate sets once: the Application itself, a
 * LayoutInflater, and the private "settings" SharedPreferences with one shared editor. Most static
 * helpers read those fields, so they must not be called before onCreate has run. The helpers offer
 * typed getters and setters for settings keys and build success, error and warning toasts from a
 * single layout. They also convert dp to pixels, pick a font asset by the RTL setting, and turn
 * the stored status source into a package name and a folder path. The current activity is tracked
 * weakly through setActivity and getActivity.
 */
package com.alralix.statussaver.downloadstatus.savestatus.classes;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Environment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.alralix.statussaver.downloadstatus.savestatus.R;

import java.io.File;
import java.lang.ref.WeakReference;

public class App extends Application {
    public static String supportEmail = "support@mail.example";
    private static String folderName = "StatusSaver";
    public static LayoutInflater layoutInflater;
    /**
     * Source ids compared against getStatusSource; 0 is also that getter's default, so an unset
     * preference selects this first source.
     */
    public static int sourceWhatsApp = 0;
    public static int sourceWhatsAppBusiness = 1;
    private static SharedPreferences preferences;
    /**
     * One editor is shared by all setters; each setter stages a single key and calls apply, which
     * updates memory at once and writes to disk in the background.
     */
    private static SharedPreferences.Editor preferencesEditor;
    private static Application application;
    /**
     * Held weakly so a finished activity can still be garbage collected; getActivity then returns
     * null, as it also does before the first setActivity call.
     */
    private static WeakReference<AppCompatActivity> currentActivity;

    public static Context getContext() {
        return application.getApplicationContext();
    }

    public static AppCompatActivity getActivity() {
        if (currentActivity != null && currentActivity.get() != null) {
            return currentActivity.get();
        } else {
            return null;
        }
    }

    public static void setActivity(AppCompatActivity activity) {
        App.currentActivity = new WeakReference<>(activity);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must be assigned first, because getContext, used on the next line and by most helpers,
        // dereferences this field.
        App.application = this;
        App.layoutInflater = (LayoutInflater) App.getContext().getSystemService(LAYOUT_INFLATER_SERVICE);
        App.preferences = getSharedPreferences("settings", Context.MODE_PRIVATE);
        App.preferencesEditor = App.preferences.edit();
        App.preferencesEditor.apply();
    }

    public static Toast makeSuccessToast(String text) {
        // All three toast builders run this same sequence and differ only in background and icon
        // drawables; the returned Toast is not shown, so the caller must call show().
        View view = layoutInflater.inflate(R.layout.layout_toast, null);
        ViewGroup vgToast = view.findViewById(R.id.rlToast);
        ImageView imgToast = vgToast.findViewById(R.id.imgToast);
        TextView txtToastMessage = vgToast.findViewById(R.id.txtToastMessage);
        vgToast.setBackgroundResource(R.drawable.bg_toast_success);
        imgToast.setImageResource(R.drawable.ic_check_white);
        txtToastMessage.setText(text);
        txtToastMessage.setTypeface(App.getTypeface(TypefaceType.medium));
        Toast toast = new Toast(App.getContext());
        toast.setDuration(Toast.LENGTH_LONG);
        // Vertical offset from the bottom edge; at a density of 2.0, 48 dp becomes 96 px, and the
        // int cast drops any fraction.
        toast.setGravity(Gravity.BOTTOM, 0, (int) App.dpToPx(48f));
        toast.setView(vgToast);
        return toast;
    }

    public static Toast makeErrorToast(String text) {
        View view = layoutInflater.inflate(R.layout.layout_toast, null);
        ViewGroup vgToast = view.findViewById(R.id.rlToast);
        ImageView imgToast = vgToast.findViewById(R.id.imgToast);
        TextView txtToastMessage = vgToast.findViewById(R.id.txtToastMessage);
        vgToast.setBackgroundResource(R.drawable.bg_toast_fail);
        imgToast.setImageResource(R.drawable.ic_error);
        txtToastMessage.setText(text);
        txtToastMessage.setTypeface(App.getTypeface(TypefaceType.medium));
        Toast toast = new Toast(App.getContext());
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setGravity(Gravity.BOTTOM, 0, (int) App.dpToPx(48f));
        toast.setView(vgToast);
        return toast;
    }

    public static Toast makeWarningToast(String text) {
        View view = layoutInflater.inflate(R.layout.layout_toast, null);
        ViewGroup vgToast = view.findViewById(R.id.rlToast);
        ImageView imgToast = vgToast.findViewById(R.id.imgToast);
        TextView txtToastMessage = vgToast.findViewById(R.id.txtToastMessage);
        vgToast.setBackgroundResource(R.drawable.bg_toast_warning);
        imgToast.setImageResource(R.drawable.ic_warning);
        txtToastMessage.setText(text);
        txtToastMessage.setTypeface(App.getTypeface(TypefaceType.medium));
        Toast toast = new Toast(App.getContext());
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setGravity(Gravity.BOTTOM, 0, (int) App.dpToPx(48f));
        toast.setView(vgToast);
        return toast;
    }

    public static float dpToPx(float dp) {
        // Multiplies by the display density, e.g. 10 dp at density 3.0 returns 30.0 px; the float
        // result is left unrounded.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, App.getContext().getResources().getDisplayMetrics());
    }

    // RTL languages use the Vazir font family, all others use Roboto
    public static Typeface getTypeface(TypefaceType fontStyle) {
        // Builds the asset path from the enum constant's name and the flag written by
        // setLanguageRtl, which defaults to false, e.g. medium with the flag unset opens
        // fonts/roboto_medium.ttf.
        return Typeface.createFromAsset(App.getContext().getAssets(), App.preferences.getBoolean("language_rtl", false) ? "fonts/vazir_" + fontStyle.toString() + ".ttf" : "fonts/roboto_" + fontStyle.toString() + ".ttf");
    }

    public static String getLanguageCode() {
        return App.preferences.getString("language_code", "en");
    }

    public static void setLanguageCode(String languageCode) {
        App.preferencesEditor.putString("language_code", languageCode).apply();
    }

    public static void setLanguageRtl(Boolean languageRtl) {
        App.preferencesEditor.putBoolean("language_rtl", languageRtl).apply();
    }

    public static void setLanguageSelected(Boolean languageSelected) {
        App.preferencesEditor.putBoolean("language_selected", languageSelected).apply();
    }

    public static Boolean isLanguageSelected() {
        return App.preferences.getBoolean("language_selected", false);
    }

    public static Boolean isRateDialogShown() {
        return App.preferences.getBoolean("rate_dialog_shown", false);
    }

    public static void setRateDialogShown(Boolean rateDialogShown) {
        App.preferencesEditor.putBoolean("rate_dialog_shown", rateDialogShown).apply();
    }

    public static Boolean isPremium() {
        return App.preferences.getBoolean("is_premium", false);
    }

    public static void setPremium(Boolean premium) {
        App.preferencesEditor.putBoolean("is_premium", premium).apply();
    }

    public static String getAppTheme() {
        return App.preferences.getString("theme", "Default");
    }

    public static void setAppTheme(String theme) {
        App.preferencesEditor.putString("theme", theme).apply();
    }

    public static Boolean isAutoSave() {
        return App.preferences.getBoolean("auto_save", false);
    }

    public static void setAutoSave(Boolean autoSave) {
        App.preferencesEditor.putBoolean("auto_save", autoSave).apply();
    }

    public static Boolean getSaveToGallery() {
        // Unlike the other flags, this one defaults to true when the key has never been written.
        return App.preferences.getBoolean("save_to_gallery", true);
    }

    public static void setSaveToGallery(Boolean saveToGallery) {
        App.preferencesEditor.putBoolean("save_to_gallery", saveToGallery).apply();
    }

    public static void setLastWatchedAdTime(long lastWatchedAdTime) {
        App.preferencesEditor.putLong("last_watched_ad_time", lastWatchedAdTime).apply();
    }

    public static long getLastWatchedAdTime() {
        // Returns 0 when no time has been stored.
        return App.preferences.getLong("last_watched_ad_time", 0l);
    }

    // Returns null when the folder does not exist and cannot be created
    public static String getSaveFolderPath() {
        // mkdir creates only the last folder level, so this relies on the external storage root
        // already existing.
        File folder = new File(Environment.getExternalStorageDirectory() + "/" + App.folderName);
        boolean success = true;
        if (!folder.exists()) {
            success = folder.mkdir();
        }
        // The trailing slash lets callers append a file name directly.
        return success ? (folder.getAbsolutePath() + "/") : null;
    }

    public static int getStatusSource() {
        return App.preferences.getInt("status_source", 0);
    }

    public static void setStatusSource(int statusSource) {
        App.preferencesEditor.putInt("status_source", statusSource).apply();
    }

    public static String getSourcePackageName() {
        String name = "";
        // An id matching neither constant leaves the name empty.
        if (getStatusSource() == sourceWhatsApp) {
            name = "com.whatsapp";
        } else if (getStatusSource() == sourceWhatsAppBusiness) {
            name = "com.whatsapp.w4b";
        }

        return name;
    }

    public static String getStatusDirectory() {
        String name = "";
        // For an unknown source the suffix stays empty and the bare external storage root is
        // returned.
        if (getStatusSource() == sourceWhatsApp) {
            name = "/WhatsApp/Media/.Statuses/";
        } else if (getStatusSource() == sourceWhatsAppBusiness) {
            name = "/WhatsApp Business/Media/.Statuses/";
        }
        return Environment.getExternalStorageDirectory() + name;
    }

    /**
     * Constant names are lowercase because toString supplies the font file suffix in getTypeface;
     * renaming one changes which asset is opened.
     */
    public enum TypefaceType {
        regular,
        medium,
        bold
    }

}
