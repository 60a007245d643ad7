/*
 * Drop-down of strings whose selection is kept in the config service under a key. Options come
 * from initData, either as a list or from a comma-separated string through setInitData.
 * setConfigkey then selects the stored value when it is not blank. The selection is written on
 * Enter or on focus loss, but only once a key exists and an item is chosen. Unlike the other
 * auto-save controls, the service lookup and listeners live in initListener, which both
 * constructors call.
 */
package pro.elbebex.components;

import java.util.Arrays;
import java.util.List;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.collections.FXCollections;
import javafx.scene.control.ChoiceBox;
import javafx.scene.input.KeyCode;

import org.apache.commons.lang3.StringUtils;

import pro.elbebex.common.utils.SpringUtils;
import pro.elbebex.database.module.config.service.SysConfigService;

/**
 * 自动选择，并且自动保存
 * 需要指定存储需要的key
 */
public class AutoSaveSelect extends ChoiceBox<String> {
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
            // A blank or missing value keeps the current choice.
            if (StringUtils.isNotBlank(value)){
                this.setValue(value);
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

    private List<String> initData;

    public void setInitData(String dataList){
        // For example, "oracle,gauss" becomes two items. Parts are not trimmed, so "a, b" yields "
        // b". A null string throws NullPointerException.
        this.initData(Arrays.asList(dataList.split(",")));
    }

    public String getInitData(){
        // Rebuilds the comma form from the stored list; StringUtils.join returns null if no data
        // was ever set.
        return StringUtils.join(initData, ",");
    }

    public void initData(List<String> strings){
        this.initData = strings;
        // The items are copied into a new observable list, so later changes to the passed list do
        // not show in the control.
        this.setItems(FXCollections.observableArrayList(strings));
    }

    public void initListener(){
        try{
            this.configService = SpringUtils.getBean(SysConfigService.class);
            this.setOnKeyPressed(event -> {
                // A null value means nothing is selected, so there is nothing to save.
                if (this.configkey==null || this.getValue()==null){
                    return;
                }
                if(event.getCode() == KeyCode.ENTER){
                    configService.set(configkey.get(), this.getValue());
                }
            });
            this.focusedProperty().addListener((observable, oldValue, newValue) -> {
                if (!newValue){
                    if (this.configkey==null || this.getValue()==null){
                        return;
                    }
                    configService.set(configkey.get(), this.getValue());
                }
            });
        }catch (Throwable e){
        }
    }

    public AutoSaveSelect(List<String> data){
        this.initData(data);
        this.initListener();
    }

    public AutoSaveSelect(){
        this.initListener();
    }

}
