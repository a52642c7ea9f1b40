/*
 * Stand-in (stubs/) for the platform colour picker, which no registry here serves: the callback of a
 * chosen swatch.
 */
package com.android.colorpicker;

public class ColorPickerSwatch {
    public interface OnColorSelectedListener {
        void onColorSelected(int color);
    }
}
