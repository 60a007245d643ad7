/*
 * Row with a button and an auto-saved text field for choosing an existing file. setConfigKey
 * builds the row using the key exactly as given. Picking a file in the open dialog writes its
 * absolute path into the field, stores it, notifies the onSelect consumer and prints the path.
 * getFile reads back whatever the field holds, typed or picked, so the consumer and later callers
 * see the same value. setConfigKey must run before getFile or a pick, since the field and the
 * button handler are created there.
 */
package pro.elbebex.components;

import java.io.File;
import java.util.function.Consumer;

import javafx.scene.Group;
import javafx.scene.control.Button;
import javafx.scene.layout.Border;
import javafx.scene.layout.BorderStroke;
import javafx.scene.layout.BorderStrokeStyle;
import javafx.scene.layout.BorderWidths;
import javafx.scene.layout.CornerRadii;
import javafx.scene.layout.Region;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.stage.FileChooser;

import org.apache.commons.lang3.StringUtils;

public class FileSelectComponent extends VBox {

    private Consumer<File> onSelect;

    private String configKey;

    private Button button = new Button("选择文件");

    AutoSaveTextField filename;

    public void  setConfigKey(String configKey){
        this.configKey = configKey;
        this.initComponent();
    }
    public String getConfigKey(){
        return this.configKey;
    }

    public void setButtonName(String name){
        this.button.textProperty().set(name);
    }

    public String getButtonName(){
        return this.button.textProperty().get();
    }

    public FileSelectComponent(){
        this.setPrefWidth(300);
        this.setPrefHeight(30);
        this.setBorder(new Border(new BorderStroke(Color.BLACK, BorderStrokeStyle.SOLID  , CornerRadii.EMPTY, new BorderWidths(5))));
    }

    public FileSelectComponent(String configKey){
        this();
        this.setConfigKey(configKey);
    }

    public void initComponent(){
        filename = new AutoSaveTextField();
        // Unlike the directory row, no suffix is added, so two rows given one key share a stored
        // path.
        filename.setConfigkey(configKey);
        Group filenameGroup = this.initStyle(new Group(), button, filename);
        this.getChildren().add(filenameGroup);
        button.setOnAction(event -> {
            FileChooser fileChooser = new FileChooser();
            fileChooser.setInitialDirectory(new File("").getAbsoluteFile());
            fileChooser.setTitle("选择文件");
            File file = fileChooser.showOpenDialog(null);
            if (file != null) {
               // Set before onSelect runs, so the consumer can read the path through getFile, and
               // stored at once, as Enter in the field would store it.
               filename.setText(file.getAbsolutePath());
               filename.configService.set(filename.getConfigkey(), filename.getText());
                if (onSelect!=null){
                    onSelect.accept(file);
                }
                // Goes to standard output. When a Console hook was installed on this thread, the
                // line also appears in its area.
                System.out.println(file.getAbsolutePath());
            }
        });
    }

    public Group initStyle(Group group, Button button, Region component){
        button.setPrefWidth(100.0);
        button.setPrefHeight(25.0);
        button.setLayoutX(10);

        component.setPrefWidth(200.0);
        component.setPrefHeight(25.0);
        component.setLayoutX(100.0);

        group.getChildren().add(button);
        group.getChildren().add(component);
        return group;
    }

    public File getFile(){
        String text = filename.getText();
        // Blank or unset text returns null here, unlike DirectorySelectComponent, which returns an
        // empty path.
        if (StringUtils.isBlank(text)){
            return null;
        }
        return new File(text);
    }

    /**
     * Can be set before or after setConfigKey, because the handler reads the field only at click
     * time.
     */
    public void setOnSelect(Consumer<File> consumer){
        this.onSelect = consumer;
    }
}
