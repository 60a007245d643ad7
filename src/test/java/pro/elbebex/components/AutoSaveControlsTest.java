/*
 * Checks the saving controls, the digit field, the console and the data source component against a
 * real SysConfigService. Each test body runs on the JavaFX thread through fx, shows its controls
 * in a fresh window, writes config values, sets a key and checks what the control loaded. It then
 * moves focus to the spare text field from show, or fires an Enter press, and reads back what was
 * stored.
 */
package pro.elbebex.components;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import javafx.scene.control.TextField;
import javafx.scene.control.TextInputControl;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;

import oracle.jdbc.pool.OracleDataSource;

import org.junit.jupiter.api.Test;
import org.opengauss.ds.PGSimpleDataSource;

class AutoSaveControlsTest extends FxSpringTest {

    /**
     * A bare KEY_PRESSED Enter with no modifiers; firing it on a control delivers it straight to
     * that control's handlers.
     */
    static KeyEvent enter() {
        return new KeyEvent(KeyEvent.KEY_PRESSED, "", "", KeyCode.ENTER, false, false, false, false);
    }

    @Test
    void textControlsLoadAndStoreOnEnterAndFocusLoss() throws Exception {
        // fx waits up to ten seconds for the body, and an assertion failure inside it comes back
        // through the future and fails the test.
        fx(() -> {
            AutoSaveTextField textField = new AutoSaveTextField();
            AutoSavePasswordField passwordField = new AutoSavePasswordField();
            AutoSaveTextArea textArea = new AutoSaveTextArea();
            TextField other = this.show(textField, passwordField, textArea);
            // Each control is paired with its own setter because the setter is not on
            // TextInputControl; each uses its class name as key, so the map's order does not
            // matter.
            Map<TextInputControl, Consumer<String>> controls = Map.of(
                    textField, textField::setConfigkey,
                    passwordField, passwordField::setConfigkey,
                    textArea, textArea::setConfigkey);
            controls.forEach((control, setConfigkey) -> {
                String key = control.getClass().getSimpleName();
                this.configService.set(key, "stored");
                setConfigkey.accept(key);
                assertEquals("stored", control.getText(), key);

                control.requestFocus();
                control.setText("typed");
                // Focus has to enter the control first, so moving it to the spare field is a focus
                // loss that triggers the store.
                other.requestFocus();
                assertEquals("typed", this.configService.get(key), key);

                control.setText("entered");
                control.fireEvent(enter());
                assertEquals(control.getText(), this.configService.get(key), key);

                // A whitespace-only value is stored; reloading it leaves the typed text in place,
                // apart from surrounding whitespace.
                this.configService.set(key, " ");
                setConfigkey.accept(key);
                assertEquals("entered", control.getText().trim(), key);
            });
        });
    }

    @Test
    void checkBoxSelectsOnlyOnStoredOneAndStoresOneOrZero() throws Exception {
        fx(() -> {
            AutoSaveCheckBox checkBox = new AutoSaveCheckBox();
            TextField other = this.show(checkBox);
            this.configService.set("check", "1");
            checkBox.setConfigkey("check");
            assertTrue(checkBox.isSelected());
            // Only exactly "1" selects the box, so "true" leaves it cleared; it stores "1" or "0".
            this.configService.set("check", "true");
            checkBox.setConfigkey("check");
            assertFalse(checkBox.isSelected());

            checkBox.requestFocus();
            checkBox.setSelected(true);
            other.requestFocus();
            assertEquals("1", this.configService.get("check"));
            checkBox.setSelected(false);
            checkBox.fireEvent(enter());
            assertEquals("0", this.configService.get("check"));
        });
    }

    @Test
    void selectTakesItemsLoadsAndStoresTheChoice() throws Exception {
        fx(() -> {
            AutoSaveSelect select = new AutoSaveSelect();
            TextField other = this.show(select);
            select.setInitData("a,b,c");
            assertEquals(List.of("a", "b", "c"), select.getItems());
            assertEquals("a,b,c", select.getInitData());

            // Nothing stored and nothing chosen: Enter and focus loss store nothing and throw nothing.
            List<Throwable> errors = new ArrayList<>();
            // Exceptions thrown inside event handlers go to the thread's uncaught-exception
            // handler rather than this lambda, so a collecting handler is swapped in and the old
            // one restored before asserting.
            Thread.UncaughtExceptionHandler handler = Thread.currentThread().getUncaughtExceptionHandler();
            Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> errors.add(e));
            select.setConfigkey("select");
            select.requestFocus();
            select.fireEvent(enter());
            other.requestFocus();
            Thread.currentThread().setUncaughtExceptionHandler(handler);
            assertEquals(List.of(), errors);
            // Null means no row exists under the key, so neither Enter nor focus loss wrote one.
            assertNull(this.configService.get("select"));

            this.configService.set("select", "b");
            select.setConfigkey("select");
            assertEquals("b", select.getValue());

            select.requestFocus();
            select.setValue("c");
            other.requestFocus();
            assertEquals("c", this.configService.get("select"));
        });
    }

    @Test
    void numberFieldKeepsDigitsOnly() throws Exception {
        fx(() -> {
            NumberTextField field = new NumberTextField(12);
            field.setText("123");
            field.setText("12a");
            assertEquals("123", field.getText());
        });
    }

    @Test
    void consoleCopiesTheFxThreadsPrintlnUntilReleased() throws Exception {
        fx(() -> {
            // Kept to prove that releasing restores the original stream.
            PrintStream out = System.out;
            Console console = new Console();
            console.hookSystemConsole();
            try {
                System.out.println("to the console");
                System.err.println("an error");
            } finally {
                // In finally so a failure cannot leave later tests printing into this console.
                console.releaseSystemConsole();
            }
            assertTrue(console.getText().contains("to the console"));
            assertTrue(console.getText().contains("an error"));
            assertSame(out, System.out);
        });
    }

    @Test
    void dataSourceComponentBuildsTheSelectedDataSource() throws Exception {
        // Written on the test thread before the component exists; the component reads the src_
        // keys when built, with no setConfigkey call.
        this.configService.set("src_database", "oracle");
        this.configService.set("src_url", "jdbc:oracle:thin:@localhost:1521/free");
        this.configService.set("src_username", "scott");
        this.configService.set("src_password", "tiger");
        fx(() -> {
            DataSourceComponent component = new DataSourceComponent("src");
            OracleDataSource oracle = assertInstanceOf(OracleDataSource.class, component.getDatasource());
            assertEquals("jdbc:oracle:thin:@localhost:1521/free", oracle.getURL());
            assertEquals("scott", oracle.getUser());

            // The fields are reachable from this package; the stored username and password carry
            // over to the new type.
            component.dbType.setValue("gauss");
            component.url.setText("jdbc:opengauss://localhost:5432/postgres");
            PGSimpleDataSource gauss = assertInstanceOf(PGSimpleDataSource.class, component.getDatasource());
            // startsWith leaves room for anything the data source adds after the given URL.
            assertTrue(gauss.getURL().startsWith("jdbc:opengauss://localhost:5432/postgres"));
            assertEquals("scott", gauss.getUser());
            assertEquals("tiger", gauss.getPassword());

            component.dbType.setValue(null);
            assertThrows(RuntimeException.class, component::getDatasource);
        });
    }
}
