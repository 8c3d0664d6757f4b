/*
 * Builds the subtitle control panel over the player activity: a sync offset field and a speed
 * field with step buttons, text and background color buttons, and a text size spinner. Offset and
 * speed live in fields of this object and are written into the edits by updateLabels. Colors and
 * size are read from, and written to, the activity's fields directly. Color changes take effect at
 * once through a nested ColorPickerDialog. Size, offset and speed are only applied when Close is
 * pressed, which also resumes playback.
 */
package org.norvinia.app.subtitle.dialog;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;

import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.norvinia.app.R;
import org.norvinia.app.activity.player.PlayerActivity;
import org.norvinia.app.util.InputDialogs;

public class ControlDialog implements View.OnClickListener, View.OnTouchListener {
    protected Button bgColorButton;

    protected ImageButton syncMinusButton;
    protected EditText syncEdit;
    protected ImageButton syncPlusButton;
    protected Button textColorButton;
    protected EditText speedEdit;
    protected ImageButton speedPlusButton;
    protected ImageButton speedMinusButton;
    protected Spinner sizeSpinner;

    private View dialogView;
    private PlayerActivity activity;

    /**
     * Offset in milliseconds; the edit shows it in seconds, so 1500 is displayed as 1.5.
     */
    private int syncOffset = 0;
    /**
     * Stored as a factor and shown as a percentage, so 1 appears as 100.0 in the speed edit.
     */
    private double speed = 1;

    public ControlDialog(PlayerActivity playerActivity, int syncOffset, double speed) {
        this.syncOffset = syncOffset;
        this.speed = speed;
        activity = playerActivity;
        initViews();
    }

    private void initViews() {
        dialogView = View.inflate(activity, R.layout.player_control_layout, null);

        syncMinusButton = dialogView.findViewById(R.id.buttonSyncMinus);
        syncMinusButton.setOnTouchListener(this);
        syncEdit =  dialogView.findViewById(R.id.editSync);
        syncPlusButton =  dialogView.findViewById(R.id.buttonSyncPlus);
        syncPlusButton.setOnTouchListener(this);
        speedMinusButton =  dialogView.findViewById(R.id.buttonSpeedMinus);
        speedMinusButton.setOnTouchListener(this);
        speedEdit =  dialogView.findViewById(R.id.editSpeed);
        speedPlusButton =  dialogView.findViewById(R.id.buttonSpeedPlus);
        speedPlusButton.setOnTouchListener(this);
        textColorButton =  dialogView.findViewById(R.id.buttonTextColor);
        textColorButton.setOnClickListener(this);
        bgColorButton =  dialogView.findViewById(R.id.buttonBgColor);
        bgColorButton.setOnClickListener(this);
        sizeSpinner =  dialogView.findViewById(R.id.spinnerSize);


        // Only these sizes can be picked; a subtitleTextSize that is not in this list makes
        // indexOf return -1 below.
        List<String> sizes = Arrays.asList("8", "10", "12", "14", "16", "18", "20", "24", "28", "32");
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, R.layout.dlg_item_spinner, sizes);
        sizeSpinner.setAdapter(adapter);

        String sizeStringValue = String.valueOf(activity.subtitleTextSize);
        sizeSpinner.setSelection(sizes.indexOf(sizeStringValue));


        // Fills the edits and the color previews from the constructor values before the dialog is
        // ever shown.
        updateLabels();
        updateColors();
    }

    private void updateColors() {
        // Both buttons get the same text-on-background pair, so each one previews how the
        // subtitles will look.
        textColorButton.setTextColor(activity.subtitleTextColor);
        textColorButton.setBackgroundColor(activity.subtitleBackgroundColor);
        bgColorButton.setTextColor(activity.subtitleTextColor);
        bgColorButton.setBackgroundColor(activity.subtitleBackgroundColor);
    }

    public void show() {

        final NiftyDialogBuilder dialog = InputDialogs.createBaseDialog(activity);
        dialog
                .withTitle("Control Subtitle")
                .withMessage(null).withIcon(null).a()
                .withButton1Text("Close")
                .isCancelableOnTouchOutside(true)
                .setCustomView(dialogView, activity)
                .setButton1Click(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        String offsetText = syncEdit.getText().toString();
                        String speedText = speedEdit.getText().toString();
                        // Empty fields fall back to zero offset and zero speed. Text that is not a
                        // number makes the parse calls below throw NumberFormatException.
                        offsetText = TextUtils.isEmpty(offsetText) ? "0" : offsetText;
                        speedText = TextUtils.isEmpty(speedText) ? "0.0" : speedText;

                        activity.subtitleTextSize = Integer.parseInt(sizeSpinner.getSelectedItem().toString());
                        activity.applySubtitleStyle();
                        // Converts the labels back: seconds times 1000 gives milliseconds (1.5
                        // becomes 1500), and the percentage divided by 100 gives the factor (100.1
                        // becomes 1.001). The values come from the edits, so typed input counts
                        // even when the step buttons were never used.
                        activity.applySubtitleOffset((int) (Double.parseDouble(offsetText) * 1000), Double.parseDouble(speedText) / 100);
                        activity.resumePlayback();

                        dialog.dismiss();
                    }
                })
                .show();
    }

    // Locale.US keeps the decimal point that Double.parseDouble expects
    private void updateLabels() {
        syncEdit.setText(String.format(Locale.US, "%.1f", syncOffset / 1000D));
        speedEdit.setText(String.format(Locale.US, "%.1f", speed * 100));
    }

    /**
     * Runs for the touch events on the four step buttons, each tap (when the finger lifts) adding
     * or subtracting a step: 100 ms for sync, 0.001 for speed.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Only the finger lifting counts, so one press-and-release changes the value once. For
        // example, speed 1 plus one tap gives 1.001, shown as 100.1.
        if (event.getAction() != MotionEvent.ACTION_UP)
            return false;
        if (view.getId() == R.id.buttonSyncMinus)
            syncOffset -= 100;
        else if (view.getId() == R.id.buttonSyncPlus)
            syncOffset += 100;
        else if (view.getId() == R.id.buttonSpeedMinus)
            speed -= 0.001;
        else if (view.getId() == R.id.buttonSpeedPlus)
            speed += 0.001;
        // Rewrites both edits from the fields, which replaces any text the user typed but has not
        // yet applied with Close.
        updateLabels();
        // Returning false leaves the event unconsumed, so the button's own touch handling still
        // runs.
        return false;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.buttonTextColor) {
            // The chosen color is applied to the player and the buttons are repainted at once,
            // without waiting for Close.
            new ColorPickerDialog(activity)
                    .setInitialColor(activity.subtitleTextColor)
                    .setListener(new ColorPickerDialog.OnColorSelectedListener() {
                        @Override
                        public void onColorSelected(int color) {
                            activity.subtitleTextColor = color;
                            activity.applySubtitleStyle();
                            updateColors();
                        }
                    })
                    .show();
        } else if (view.getId() == R.id.buttonBgColor) {
            new ColorPickerDialog(activity)
                    .setInitialColor(activity.subtitleBackgroundColor)
                    .setListener(new ColorPickerDialog.OnColorSelectedListener() {
                        @Override
                        public void onColorSelected(int color) {
                            activity.subtitleBackgroundColor = color;
                            activity.applySubtitleStyle();
                            updateColors();
                        }
                    })
                    .show();
        }
    }
}
