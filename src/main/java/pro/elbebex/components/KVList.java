/*
 * Shows a scrollable column of key/value rows and keeps them in sync with a system config entry
 * stored as a JSON object. init looks up the config service, reads the string stored under
 * configkey and, if one is present, rebuilds the rows from it; setConfigkey runs that load again
 * for the new key. get gathers the rows into a map, and doSave writes that map back as JSON under
 * the same key. Each row shows its key in a label and its value in a text field, so only values
 * can be edited in place.
 */
package pro.elbebex.components;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.HashMap;
import java.util.Map;

import javafx.geometry.Insets;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.TextField;
import javafx.scene.layout.Border;
import javafx.scene.layout.BorderStroke;
import javafx.scene.layout.BorderStrokeStyle;
import javafx.scene.layout.BorderWidths;
import javafx.scene.layout.CornerRadii;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;

import org.apache.commons.lang3.StringUtils;

import pro.elbebex.common.utils.SpringUtils;
import pro.elbebex.database.module.config.service.SysConfigService;

/**
 * 用来为KV进行编辑的组件
 *
 */
public class KVList extends ScrollPane {

    ObjectMapper mapper;

    SysConfigService configService;

    /**
     * Default config entry, used until setConfigkey is called.
     */
    String configkey = "kvList";

    public void setConfigkey(String configkey) {
        this.configkey = configkey;
        init();
    }

    public String getConfigkey() {
        return configkey;
    }

    VBox box;

    public KVList() {
        setPrefWidth(300);
        setPrefHeight(200);
        try {
            mapper = new ObjectMapper();

            box = new VBox();
            this.setContent(box);
            this.setPadding(Insets.EMPTY);
            // Rows bind their width to the box, so binding the box to this pane's preferred width
            // makes every row follow it too.
            box.prefWidthProperty().bind(this.prefWidthProperty());

            init();

            // Saving happens whenever focus leaves the pane and its rows, and it writes every row
            // that has a non-blank key under the current config key.
            this.focusWithinProperty().addListener((observable, oldValue, newValue) -> {
                if (!newValue) {
                    doSave();
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void clear() {
        box.getChildren().clear();
    }

    public void add() {
        // A row built this way has an empty key, so get and doSave skip it.
        add(new KVGroup());
    }

    public void add(KVGroup group) {
        group.prefWidthProperty().bind(box.prefWidthProperty());
        group.setPrefHeight(25);
        box.getChildren().add(group);
    }

    public Map<String, String> get() {
        Map<String, String> map = new HashMap<>();
        // Every child of box is cast to KVGroup, so only KVGroup rows may be added to it. A row
        // whose key repeats an earlier one overwrites it in the map, so the last such row wins.
        box.getChildren().stream().forEach(item -> {
            KVGroup kvGroup = (KVGroup) item;
            if (StringUtils.isBlank(kvGroup.getKey())) {
                return;
            }
            map.put(kvGroup.getKey(), kvGroup.getValue());
        });
        return map;
    }

    /**
     * 进行数据保存
     */
    private void doSave() {
        Map<String, String> map = get();
        try {
            // configService is the bean fetched in init, which the constructor runs first. Any
            // failure is rethrown unchecked, so it surfaces from the focus listener.
            configService.set(configkey, mapper.writeValueAsString(map));
        } catch (Throwable e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 用来进行初始化
     */
    public void init() {
        try {
            configService = SpringUtils.getBean(SysConfigService.class);
            String value = configService.get(configkey);
            // Rows are cleared only when a stored value exists and parses, so a blank or malformed
            // stored value keeps the current rows.
            if (StringUtils.isNotBlank(value)) {
                // 此处需要进行初始化赋值
                Map<String, String> map = mapper.readValue(value, Map.class);
                clear();
                map.forEach((k, v) -> {
                    if (StringUtils.isBlank(k)) {
                        return;
                    }
                    add(new KVGroup(k, v));
                });
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * One row: the key is fixed label text set at construction, and the value is the editable text
     * field.
     */
    public static class KVGroup extends HBox {
        Label keyLabel = new Label("key");
        Label separatorLabel = new Label("=");
        TextField value = new TextField();

        public KVGroup() {
            this("", "");
        }

        public KVGroup(String keyInit, String valueInit) {
            this.setBorder(new Border(null, null, new BorderStroke(Color.BLACK, BorderStrokeStyle.SOLID, CornerRadii.EMPTY, new BorderWidths(1)), null));
            // Row width is split 40/10/50 between key, separator and value; at a preferred width
            // of 300 they get 120, 30 and 150.
            keyLabel.prefWidthProperty().bind(this.prefWidthProperty().multiply(0.4));
            keyLabel.setText(keyInit);
            value.setText(valueInit);
            separatorLabel.prefWidthProperty().bind(this.prefWidthProperty().multiply(0.1));
            value.prefWidthProperty().bind(this.prefWidthProperty().multiply(0.5));

            separatorLabel.prefHeight(25);
            this.prefHeight(25);
            this.getChildren().add(keyLabel);
            this.getChildren().add(separatorLabel);
            this.getChildren().add(value);
        }

        public String getKey() {
            return keyLabel.getText();
        }

        public String getValue() {
            return value.getText();
        }
    }
}
