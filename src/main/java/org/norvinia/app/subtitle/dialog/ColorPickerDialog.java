/*
 * Wraps a color wheel with lightness and alpha sliders in a modal dialog and reports the picked
 * color back through a callback. The layout is inflated once when the object is built, but the
 * starting color is only pushed into the wheel inside show, so setInitialColor has to be called
 * before show. Pressing Choose reads the wheel's current color and hands it to the listener, if
 * one is set. Cancel and tapping outside close the dialog without calling it.
 */
package org.norvinia.app.subtitle.dialog;

import android.view.View;

import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.slider.AlphaSlider;
import com.flask.colorpicker.slider.LightnessSlider;

import org.norvinia.app.R;
import org.norvinia.app.activity.player.PlayerActivity;
import org.norvinia.app.util.InputDialogs;

public class ColorPickerDialog {
    protected ColorPickerView colorPicker;
    protected AlphaSlider alphaSlider;
    protected LightnessSlider lightnessSlider;

    private PlayerActivity activity;

    /**
     * Optional; when left null, Choose just closes the dialog.
     */
    OnColorSelectedListener listener;

    private View dialogView;

    private int initialColor;

    public ColorPickerDialog setListener(OnColorSelectedListener listener) {
        this.listener = listener;
        return this;
    }

    public ColorPickerDialog setInitialColor(int initialColor) {
        this.initialColor = initialColor;
        return this;
    }

    public ColorPickerDialog(PlayerActivity playerActivity) {
        activity = playerActivity;
        initViews();
    }

    private void initViews() {

        dialogView = View.inflate(activity, R.layout.player_color, null);
        colorPicker = dialogView.findViewById(R.id.color_picker_view);
        lightnessSlider = dialogView.findViewById(R.id.v_lightness_slider);
        alphaSlider = dialogView.findViewById(R.id.v_alpha_slider);


    }

    public void show() {
        // Applied here rather than in setInitialColor, so a color set after show would not reach
        // the wheel.
        colorPicker.setInitialColor(initialColor, false);
        final NiftyDialogBuilder dialog = InputDialogs.createBaseDialog(activity);
        dialog
                .withTitle("Choose Color")
                .withMessage(null).withIcon(null).a()
                .withButton1Text("Cancel")
                .withButton2Text("Choose")
                .isCancelableOnTouchOutside(true)
                .setCustomView(dialogView, activity)
                .setButton1Click(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();

                    }
                })
                .setButton2Click(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Read only when Choose is pressed, so nothing is reported while the user
                        // is still moving the controls.
                        int color = colorPicker.getSelectedColor();
                        if (listener != null) {
                            listener.onColorSelected(color);
                        }
                        dialog.dismiss();
                    }
                })
                .show();
    }

    public interface OnColorSelectedListener {
        void onColorSelected(int color);
    }
}
