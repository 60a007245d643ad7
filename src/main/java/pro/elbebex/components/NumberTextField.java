/*
 * Text field that keeps its text to decimal digits only, undoing any change that would bring in
 * another character.
 */
package pro.elbebex.components;

import javafx.beans.property.StringProperty;
import javafx.scene.control.TextField;

public class NumberTextField extends TextField {
    public NumberTextField(int number) {
        this();
        this.setText(String.valueOf(number));
    }

    public NumberTextField() {
        try {
            this.textProperty().addListener((obs, oldText, newText) -> {
                // Empty text matches, so clearing the field is allowed; typing 'a' after '12'
                // reverts the text to '12'.
                if (!newText.matches("\\d*")) {
                    this.setText(oldText);
                }
            });
        } catch (Throwable e) {
        }
    }

    public StringProperty valueProperty() {
        return textProperty();
    }
}
