/*
 * Builds an alert dialog holding one row of equal-width colour swatches, one per entry of the
 * theme_colors array. Tapping a swatch reports its colour to the registered
 * OnColorSelectedListener and then dismisses the dialog. Each click handler reads the listener
 * field at tap time, so the listener may be set before or after construction.
 */
package app.colorpicker.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.view.View;
import android.widget.LinearLayout;

import com.lorsavio.dadjokes.R;

/**
 * A dialog with one swatch per theme colour; a tap on a swatch reports its colour and closes the
 * dialog. Each swatch carries its colour as its tag.
 */
public class ColorPickerDialog extends AlertDialog {

    /**
     * Null until setOnColorSelectedListener is called; a tap with no listener only closes the
     * dialog.
     */
    private OnColorSelectedListener listener;

    public ColorPickerDialog(Context context) {
        super(context);
        // 48 dp in pixels. At density 2.0 this is 96 px, which gives 24 px of padding around the
        // row and 12 px side margins on each swatch.
        int size = (int) (48 * context.getResources().getDisplayMetrics().density);
        LinearLayout swatches = new LinearLayout(context);
        swatches.setPadding(size / 4, size / 4, size / 4, size / 4);
        TypedArray colors = context.getResources().obtainTypedArray(R.array.theme_colors);
        for (int i = 0; i < colors.length(); i++) {
            final int color = colors.getColor(i, 0);
            View swatch = new View(context);
            swatch.setBackgroundColor(color);
            swatch.setTag(color);
            // Width 0 with weight 1 splits the row evenly among all swatches, each size pixels
            // tall.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, size, 1);
            params.setMargins(size / 8, 0, size / 8, 0);
            swatches.addView(swatch, params);
            swatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onColorSelected(v, color);
                    }
                    dismiss();
                }
            });
        }
        // Recycled only after every colour has been copied into a final local, which the click
        // handlers capture.
        colors.recycle();
        setView(swatches);
    }

    public void setOnColorSelectedListener(OnColorSelectedListener listener) {
        this.listener = listener;
    }
}
