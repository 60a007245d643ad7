/*
 * Bordered panel that collects connection settings and turns them into a JDBC DataSource. Setting
 * a prefix builds four labelled auto-save controls for database type, URL, username and password.
 * Each control is stored in the config service under the prefix plus a suffix, so panels with
 * different prefixes keep separate settings. getDatasource reads the current control values and
 * builds an Oracle or openGauss data source from them. The prefix must be set, through the
 * constructor or setPrefix, before getDatasource is called, because the controls exist only after
 * that.
 */
package pro.elbebex.components;

import java.util.Arrays;

import javafx.geometry.Insets;
import javafx.scene.Group;
import javafx.scene.control.Label;
import javafx.scene.layout.Border;
import javafx.scene.layout.BorderStroke;
import javafx.scene.layout.BorderStrokeStyle;
import javafx.scene.layout.BorderWidths;
import javafx.scene.layout.CornerRadii;
import javafx.scene.layout.Region;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;

import javax.sql.DataSource;

import oracle.jdbc.pool.OracleDataSource;

import org.opengauss.ds.PGSimpleDataSource;

public class DataSourceComponent extends VBox {

    /**
     * 前缀
     */
    private String prefix;

    public void setPrefix(String prefix){
        this.prefix = prefix;
        // Each call appends another full set of rows, and the fields then refer to the newest set.
        this.initComponent();
    }

    public String getPrefix(){
        return this.prefix;
    }

    public DataSourceComponent(){
        this.setPrefWidth(270);
        this.setPrefHeight(170);
        this.setBorder(new Border(new BorderStroke(Color.BLACK, BorderStrokeStyle.SOLID  , CornerRadii.EMPTY, new BorderWidths(5))));
        this.setPadding(new Insets(10));
    }

    public DataSourceComponent(String prefix){
        this();
        this.setPrefix(prefix);
    }

    AutoSaveSelect dbType;

    AutoSaveTextField url;

    AutoSaveTextField username;

    AutoSavePasswordField password;

    public void initComponent(){
        Label dbTypeLabel = new Label();
        dbTypeLabel.setText("database");
        dbType = new AutoSaveSelect(Arrays.asList("oracle", "gauss"));
        // For example, prefix "src" gives the keys src_database, src_url, src_username and
        // src_password.
        dbType.setConfigkey(prefix+"_database");
        Group dbTypeGroup = this.initStyle(new Group(), dbTypeLabel, dbType);
        this.getChildren().add(dbTypeGroup);


        Label urlLabel = new Label();
        urlLabel.setText("url");
        url = new AutoSaveTextField();
        url.setConfigkey(prefix+"_url");
        Group urlGroup = this.initStyle(new Group(), urlLabel, url);
        this.getChildren().add(urlGroup);

        Label usernameLabel = new Label();
        usernameLabel.setText("username");
        username = new AutoSaveTextField();
        username.setConfigkey(prefix+"_username");
        Group usernameGroup = this.initStyle(new Group(), usernameLabel, username);
        this.getChildren().add(usernameGroup);

        Label passwordLabel = new Label();
        passwordLabel.setText("password");
        password = new AutoSavePasswordField();
        password.setConfigkey(prefix+"_password");
        Group passwordGroup = this.initStyle(new Group(), passwordLabel, password);
        this.getChildren().add(passwordGroup);
    }

    /**
     * Positions the label at x 10 and the control at x 70 inside a Group, so each row keeps this
     * fixed placement instead of being laid out by the VBox.
     */
    public Group initStyle(Group group, Label label, Region component){
        label.setPrefWidth(60.0);
        label.setPrefHeight(30.0);
        label.setLayoutX(10);

        component.setPrefWidth(190.0);
        component.setPrefHeight(25.0);
        component.setLayoutX(70.0);

        group.getChildren().add(label);
        group.getChildren().add(component);
        return group;
    }

    public DataSource getDatasource(){
        DataSource dataSource = null;
        try {
            String database = dbType.getValue();
            String url = this.url.getText();
            String username = this.username.getText();
            String password = this.password.getText();

            // If nothing is selected, switching on a null string throws NullPointerException,
            // which the catch below turns into the unsupported-database error.
            switch (database){
                case "oracle":
                    OracleDataSource oracle = new OracleDataSource();
                    oracle.setUser(username);
                    oracle.setPassword(password);
                    oracle.setURL(url);
                    dataSource = oracle;
                    break;
                case "gauss":
                    PGSimpleDataSource gauss = new PGSimpleDataSource();
                    gauss.setUser(username);
                    gauss.setPassword(password);
                    gauss.setURL(url);
                    dataSource = gauss;
                    break;
                default:
                    // Any other type prints the configured options and returns null.
                    System.out.println("不支持"+dbType.getInitData()+"s之外的");
                    break;
            }
            return dataSource;
        }catch (Throwable e){
            throw new RuntimeException("不支持的数据库");
        }
    }
}
