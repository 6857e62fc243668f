/*
 * Callback from ColorPickerDialog carrying the tapped swatch view and its colour.
 */
package app.colorpicker.dialog;

import android.view.View;

public interface OnColorSelectedListener {
    void onColorSelected(View view, int color);
}
