/*
 * Row with a button and an auto-saved text field for picking a directory. setConfigKey builds the
 * row and stores the path under the key plus "_select_directory". The button opens a directory
 * chooser that starts in the working directory, puts the chosen absolute path into the field and
 * saves it at once. getDirectory turns the field text into a File, whether the path was typed or
 * picked. The key must be set before getDirectory is called, since the field is created at that
 * point.
 */
package pro.elbebex.components;

import java.io.File;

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
import javafx.stage.DirectoryChooser;

import org.apache.commons.lang3.StringUtils;

public class DirectorySelectComponent extends VBox {

    private String configKey;


    /**
     * A single button instance is reused, and initStyle adds it to each new group. A node can have
     * only one parent, so calling initComponent again moves the button out of the earlier row.
     */
    private Button button = new Button("选择目录");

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

    public DirectorySelectComponent(){
        this.setPrefWidth(300);
        this.setPrefHeight(30);
        this.setBorder(new Border(new BorderStroke(Color.BLACK, BorderStrokeStyle.SOLID  , CornerRadii.EMPTY, new BorderWidths(5))));
    }

    public DirectorySelectComponent(String configKey){
        this();
        this.setConfigKey(configKey);
    }

    public void initComponent(){
        filename = new AutoSaveTextField();
        // For example, key "export" is stored as export_select_directory.
        filename.setConfigkey(configKey+"_select_directory");
        Group filenameGroup = this.initStyle(new Group(), button, filename);
        this.getChildren().add(filenameGroup);
        button.setOnAction(event -> {
            DirectoryChooser directoryChooser = new DirectoryChooser();
            // new File("").getAbsoluteFile() resolves to the process working directory.
            directoryChooser.setInitialDirectory(new File("").getAbsoluteFile());
            directoryChooser.setTitle("选择目录");
            // With a null owner, the dialog is not tied to any window.
            File file = directoryChooser.showDialog(null);
            if (file != null) {
               // Shown and stored at once, as Enter in the field would store it. A cancelled
               // dialog returns null and leaves the text as it is.
               filename.setText(file.getAbsolutePath());
               filename.configService.set(filename.getConfigkey(), filename.getText());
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

    public File getDirectory(){
        String text = filename.getText();
        // Blank or null text becomes an empty path, so callers always receive a File and never
        // null.
        if (StringUtils.isBlank(text)){
            text = "";
        }
        return new File(text);
    }
}
