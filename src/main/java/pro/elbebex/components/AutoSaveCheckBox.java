/*
 * Checkbox whose checked state is kept in the shared config service under a key given through
 * setConfigkey. Setting the key reads the stored value and ticks the box only when it equals "1".
 * Afterwards the state is written back as "1" or "0" whenever Enter is pressed or the box loses
 * focus. Both writers do nothing until a key has been set, so the key must be set before any
 * saving happens.
 */
package pro.elbebex.components;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.scene.control.CheckBox;
import javafx.scene.input.KeyCode;

import pro.elbebex.common.utils.SpringUtils;
import pro.elbebex.database.module.config.service.SysConfigService;

/**
 * 自动存储CheckBox
 * 需要指定存储需要的key
 */
public class AutoSaveCheckBox   extends CheckBox {
    /**
     * Created lazily by configkeyProperty and null until then, which is what the save listeners
     * test before writing.
     */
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
            // If the service lookup failed in the constructor, this call throws, the catch below
            // prints it, and the box stays unchanged.
            String value = configService.get(configkey);
            // Any other stored value, such as null, "0" or "true", leaves the box unticked.
            if ("1".equals(value)){
                this.setSelected(true);
            }else {
                this.setSelected(false);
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

    public AutoSaveCheckBox(){
        try{
            // If this lookup throws, the catch skips both listeners, so the box never saves.
            this.configService = SpringUtils.getBean(SysConfigService.class);

            this.setOnKeyPressed(event -> {
                if (this.configkey==null){
                    return;
                }
                if(event.getCode() == KeyCode.ENTER){
                    configService.set(configkey.get(), this.isSelected()?"1":"0");
                }
            });
            this.focusedProperty().addListener((observable, oldValue, newValue) -> {
                if (!newValue){
                    if (this.configkey==null){
                        return;
                    }
                    configService.set(configkey.get(), this.isSelected()?"1":"0");
                }
            });
        }catch (Throwable e){
        }
    }
}
