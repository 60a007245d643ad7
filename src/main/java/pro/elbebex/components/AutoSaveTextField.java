/*
 * Single-line text field whose content is loaded from and written back to the config service under
 * a key given through setConfigkey. Non-blank stored text fills the field, and the text is written
 * on Enter or on focus loss once a key exists. The selector components build on it and call its
 * configService directly after a dialog pick.
 */
package pro.elbebex.components;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyCode;

import org.apache.commons.lang3.StringUtils;

import pro.elbebex.common.utils.SpringUtils;
import pro.elbebex.database.module.config.service.SysConfigService;

/**
 * 自动存储TextField
 * 需要指定存储需要的key
 */
public class AutoSaveTextField extends TextField {
    private StringProperty configkey;

    public StringProperty configkeyProperty() {
        if (configkey == null) {
            configkey = new SimpleStringProperty(this, "configkey", "");
        }
        return this.configkey;
    }

    public void setConfigkey(final String configkey) {
        try {
            this.configkeyProperty().set(configkey);
            String value = configService.get(configkey);
            // A blank or missing entry leaves the field as it is.
            if (StringUtils.isNotBlank(value)){
                this.setText(value);
            }
            return;
        }catch (Throwable e){
            e.printStackTrace();
        }

    }

    public String getConfigkey() {
        return configkeyProperty().get();
    }

    SysConfigService configService;

    public AutoSaveTextField(){
        try{
            // Package-visible so the selector components can store a picked path through the same
            // service.
            this.configService = SpringUtils.getBean(SysConfigService.class);
            this.setOnKeyPressed(event -> {
                if (this.configkey==null){
                    return;
                }
                if(event.getCode() == KeyCode.ENTER){
                    configService.set(configkey.get(), this.getText());
                }
            });
            this.focusedProperty().addListener((observable, oldValue, newValue) -> {
                if (!newValue){
                    if (this.configkey==null){
                        return;
                    }
                    configService.set(configkey.get(), this.getText());
                }
            });
        }catch (Throwable e){
        }
    }
}
