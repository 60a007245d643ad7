/*
 * Bordered button that opens a save-file chooser starting in the working directory, with the name
 * given by setInitialName, and passes the chosen file to the onSave consumer. Nothing is written
 * here: the consumer does any saving. A cancelled dialog or a missing consumer leaves nothing to
 * do.
 */
package pro.elbebex.components;

import java.io.File;
import java.util.function.Consumer;

import javafx.scene.control.Button;
import javafx.scene.layout.Border;
import javafx.scene.layout.BorderStroke;
import javafx.scene.layout.BorderStrokeStyle;
import javafx.scene.layout.BorderWidths;
import javafx.scene.layout.CornerRadii;
import javafx.scene.paint.Color;
import javafx.stage.FileChooser;

/**
 * 将一个button包装为文件保存组件
 * 点击后选择保存位置，并把选中的文件交给onSave处理
 */
public class FileSaveComponent extends Button {

    private Consumer<File> onSave;

    /**
     * Read each time the button is clicked, so setInitialName takes effect on the next dialog.
     */
    private String initialName = "";

    public FileSaveComponent(){
        this.setPrefWidth(300);
        this.setPrefHeight(30);
        this.setBorder(new Border(new BorderStroke(Color.BLACK, BorderStrokeStyle.SOLID  , CornerRadii.EMPTY, new BorderWidths(5))));
        this.initComponent();
    }

    public void initComponent(){
        this.setOnAction(event -> {
            FileChooser fileChooser = new FileChooser();
            fileChooser.setInitialDirectory(new File("").getAbsoluteFile());
            fileChooser.setInitialFileName(this.initialName);
            fileChooser.setTitle("选择文件");
            File file = fileChooser.showSaveDialog(null);
            // A cancelled dialog returns null, and nothing is passed on.
            if (file != null && onSave!=null) {
                onSave.accept(file);
            }
        });
    }

    public void setInitialName(String name){
        this.initialName = name;
    }

    public void setOnSave(Consumer<File> consumer){
        this.onSave = consumer;
    }
}
