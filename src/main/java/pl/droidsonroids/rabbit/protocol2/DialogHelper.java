/*
 * Builds the app's alert dialogs, all in DialogTheme: non-cancelable progress dialogs, a
 * full-width name dialog, a help dialog and a builder for a preferences prompt. Button listeners
 * are passed as null, so a button only dismisses its dialog unless the caller attaches other
 * handling. The show methods display the dialog before touching its views or window, because a
 * layout given by resource id is inflated only when the dialog is shown.
 */
package pl.droidsonroids.rabbit.protocol2;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import pl.droidsonroids.rabbit.R;
import pl.droidsonroids.rabbit.widget.TextViewWithImages;

public class DialogHelper {
    public static AlertDialog createProgressDialog(Context context, int titleResournceId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.DialogTheme);
        builder.setTitle(titleResournceId);
        builder.setView(R.layout.progress_dialog);
        // Not cancelable, so back presses and outside touches leave it open until code dismisses
        // it.
        builder.setCancelable(false);

        return builder.create();
    }

    public static AlertDialog createProgressDialogWithMessage(Context context, int titleResource, int messageResource) {
        // The layout is inflated here rather than passed by id, so the message view exists and can
        // be filled before the dialog is shown.
        View view = LayoutInflater.from(context).inflate(R.layout.progress_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.DialogTheme);
        builder.setTitle(titleResource);
        builder.setView(view);
        builder.setCancelable(false);

        AlertDialog dialog = builder.create();
        // Looked up on the inflated view rather than on the dialog, which has no content yet.
        TextView textView = (TextView) view.findViewById(R.id.text_view_progress_message);
        textView.setText(messageResource);

        return dialog;
    }

    public static AlertDialog showNameDialog(Context context, int titleResource) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.DialogTheme);
        builder.setTitle(titleResource);
        builder.setView(R.layout.dialog_set_settings_name);
        builder.setPositiveButton(R.string.GLOBAL_SAVE, null);
        builder.setNegativeButton(R.string.GLOBAL_CANCEL, null);
        AlertDialog dialog = builder.create();
        dialog.show();

        // Copies the current window attributes so only the width and height change, and the dialog
        // then spans the parent's width.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(layoutParams);

        return dialog;
    }

    /**
     * Returned unbuilt, so the caller can still set the button listeners before creating the
     * dialog.
     */
    public static AlertDialog.Builder createPreferencesDialogBuilder(Context context, int titleResource) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.DialogTheme);
        builder.setTitle(titleResource);
        builder.setPositiveButton(R.string.PREFERENCES, null);
        builder.setNegativeButton(R.string.GLOBAL_CANCEL, null);
        builder.setMessage(R.string.PERMISSION_DIALOG_MESSAGE);

        return builder;
    }

    public static AlertDialog showHelpDialog(Context context, int messageResourceId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.DialogTheme);
        builder.setTitle(R.string.HELP);
        builder.setView(R.layout.dialog_help);
        builder.setPositiveButton(R.string.CLOSE, null);

        AlertDialog dialog = builder.create();
        dialog.show();
        TextViewWithImages helpText = (TextViewWithImages) dialog.findViewById(R.id.text_view_with_images_help);
        helpText.setText(messageResourceId);

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(layoutParams);

        return dialog;
    }
}
