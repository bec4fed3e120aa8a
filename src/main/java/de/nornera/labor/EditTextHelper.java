/*
 * One static call sets a field's input type by combining the text class and the sentence-capital
 * flag with a bitwise OR.
 */
package de.nornera.labor;

import android.text.InputType;
import android.widget.EditText;

/**
 * One input style for the app's text fields.
 */
public final class EditTextHelper {

    /**
     * Plain text input whose sentences start with a capital letter.
     */
    public static void configureEditText(EditText editText) {
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
    }
}
