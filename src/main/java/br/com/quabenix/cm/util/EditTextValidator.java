/*
 * Checks that an EditText holds at least length characters, setting errorMessage on the field when
 * it doesn't and clearing the error when it does. Empty text fails even when length is 0.
 */
package br.com.quabenix.cm.util;

import android.widget.EditText;

public class EditTextValidator {

    public boolean validateMinLength(EditText editText, int length, String errorMessage) {
        boolean valid = false;

        if (editText.getText() == null || editText.getText().toString().isEmpty() ||
                editText.getText().toString().length() < length) {
            editText.setError(errorMessage);
        } else {
            editText.setError(null);
            valid = true;
        }

        return valid;
    }

}
