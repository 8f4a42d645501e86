/*
 * Builds and shows the update dialog on the main thread. The message holds a translated line with
 * the version name, the optional release notes and, for installs not from the Play Store, a
 * reinstall hint. The install source also picks the positive button label, and "Plus tard" snoozes
 * this version through SnoozeUpdateClickListener.
 */
package app.ui;

import android.app.AlertDialog;
import android.content.SharedPreferences;

import com.norvodor.controlewal.MainActivity;

public final class UpdateDialogTask implements Runnable {
    public final MainActivity activity;
    public final SharedPreferences prefs;
    public final long versionCode;
    public final String versionName;
    public final String notes;

    public UpdateDialogTask(MainActivity activity, SharedPreferences prefs, long versionCode, String versionName, String notes) {
        this.activity = activity;
        this.prefs = prefs;
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.notes = notes;
    }

    @Override
    public final void run() {
        String buttonLabel;
        // The dialog is skipped when the activity is finishing or destroyed, because showing a
        // dialog on a dead window fails.
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            StringBuilder sb = new StringBuilder();
            sb.append(ControlUtils.translate("La version "));
            sb.append(this.versionName);
            sb.append(ControlUtils.translate(" de Contrôle Wallonie est disponible."));
            String installHint = "";
            // installHint is still empty here, so empty notes add nothing, and non-empty notes
            // follow a blank line.
            sb.append(notes.isEmpty() ? installHint : "\n\n".concat(notes));
            // Example: for an install not from the Play Store with notes present, the message is
            // the version line, a blank line, the notes, then the hint; a Play Store install ends
            // with the notes.
            if (!ControlUtils.isInstalledFromPlayStore(activity)) {
                installHint = ControlUtils.translate("\n\nTélécharge-la et installe-la par-dessus : tes réglages sont conservés.");
            }
            sb.append(installHint);
            String message = sb.toString();
            AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(ControlUtils.translate("📲 Nouvelle version"));
            if (ControlUtils.isInstalledFromPlayStore(activity)) {
                buttonLabel = "Mettre à jour";
            } else {
                buttonLabel = "Télécharger";
            }
            builder.setMessage(message).setPositiveButton(ControlUtils.translate(buttonLabel), new DialogClickListener2(activity, 3)).setNegativeButton(ControlUtils.translate("Plus tard"), new SnoozeUpdateClickListener(this.prefs, this.versionCode)).show();
        }
    }
}
