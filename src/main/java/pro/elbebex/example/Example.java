/*
 * Runs the demo application: a Spring Boot context first, then a JavaFX window built by the nested
 * Window class. Window creates each control, gives the saving ones their sys_config keys, and lays
 * them out in three columns. The print button reads the current values back from the controls and
 * writes them to standard output, which the Console control mirrors until the window is hidden.
 */
package pro.elbebex.example;

import javafx.application.Application;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

import pro.elbebex.components.AutoSaveCheckBox;
import pro.elbebex.components.AutoSavePasswordField;
import pro.elbebex.components.AutoSaveSelect;
import pro.elbebex.components.AutoSaveTextArea;
import pro.elbebex.components.AutoSaveTextField;
import pro.elbebex.components.Console;
import pro.elbebex.components.DataSourceComponent;
import pro.elbebex.components.DirectorySelectComponent;
import pro.elbebex.components.FileSaveComponent;
import pro.elbebex.components.FileSelectComponent;
import pro.elbebex.components.KVList;
import pro.elbebex.components.NumberTextField;

/**
 * Does a caller's part: starts the Spring context, then shows one of each control.
 * main stays outside the Application subclass, so the java launcher starts it with JavaFX on the class path.
 */
@SpringBootApplication(scanBasePackages = "pro.elbebex")
public class Example {

    public static void main(String[] args) {
        // The context comes first: a control created before it cannot find SysConfigService.
        SpringApplication.run(Example.class, args);
        // Launch blocks until the JavaFX application exits, and JavaFX creates Window itself
        // through its public no-argument constructor, so Window must stay public and static.
        Application.launch(Window.class, args);
    }

    /**
     * JavaFX calls start on its application thread once the toolkit is up, so every control below
     * is created and wired on that thread.
     */
    public static class Window extends Application {

        @Override
        public void start(Stage stage) {
            Console console = new Console();
            // From here on, println output also appears in this control, including output from the
            // callbacks and the print button; the streams are handed back when the stage is
            // hidden.
            console.hookSystemConsole();

            AutoSaveTextField textField = new AutoSaveTextField();
            // Per the tests, setting the key loads any value stored under it into the control, and
            // later edits are stored on Enter or focus loss; each control uses its own key so they
            // never overwrite one another.
            textField.setConfigkey("example_text");
            AutoSavePasswordField passwordField = new AutoSavePasswordField();
            passwordField.setConfigkey("example_password");
            AutoSaveTextArea textArea = new AutoSaveTextArea();
            textArea.setConfigkey("example_textarea");
            AutoSaveCheckBox checkBox = new AutoSaveCheckBox();
            checkBox.setText("check");
            checkBox.setConfigkey("example_check");
            AutoSaveSelect select = new AutoSaveSelect();
            // The comma-separated string becomes the items, so this select offers red, green and
            // blue.
            select.setInitData("red,green,blue");
            select.setConfigkey("example_select");
            // Per the tests, text with a non-digit is refused: after "123", setting "12a" leaves
            // "123".
            NumberTextField number = new NumberTextField(42);

            // The prefix builds the keys read, as the tests show for "src": here db_database,
            // db_url, db_username and db_password.
            DataSourceComponent dataSource = new DataSourceComponent("db");
            FileSelectComponent fileSelect = new FileSelectComponent("example_file");
            fileSelect.setOnSelect(file -> System.out.println("selected " + file));
            // This picker reads its path from the prefix plus "_select_directory", so
            // example_select_directory; the file picker above uses its key as given.
            DirectorySelectComponent directorySelect = new DirectorySelectComponent("example");
            FileSaveComponent fileSave = new FileSaveComponent();
            fileSave.setText("save as");
            fileSave.setInitialName("example.txt");
            fileSave.setOnSave(file -> System.out.println("save to " + file));

            // Rows are stored as a JSON object of key to value under example_kv, and get returns
            // them as a map.
            KVList kvList = new KVList();
            kvList.add(new KVList.KVGroup("host", "localhost"));
            kvList.add(new KVList.KVGroup("port", "5432"));
            kvList.setConfigkey("example_kv");

            Button print = new Button("print");
            print.setOnAction(event -> {
                try {
                    // With no database type chosen, for example on a first run with nothing
                    // stored, getDatasource throws, so the message is printed instead of escaping
                    // the handler.
                    System.out.println("datasource " + dataSource.getDatasource());
                } catch (RuntimeException e) {
                    System.out.println("datasource " + e.getMessage());
                }
                // Nothing stored gives null for the file but an empty-path File for the directory.
                System.out.println("file " + fileSelect.getFile());
                System.out.println("directory " + directorySelect.getDirectory());
                System.out.println("kv " + kvList.get());
            });

            VBox left = new VBox(5, textField, passwordField, textArea, checkBox, select, number, print);
            VBox middle = new VBox(5, dataSource, fileSelect, directorySelect, fileSave);
            VBox right = new VBox(5, kvList, console);
            HBox root = new HBox(10, left, middle, right);
            stage.setTitle("components");
            stage.setScene(new Scene(root));
            // Restores the original System.out and System.err when the window goes away.
            stage.setOnHidden(event -> console.releaseSystemConsole());
            stage.show();
        }
    }
}
