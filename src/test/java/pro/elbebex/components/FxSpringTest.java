package pro.elbebex.components;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.TextField;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.TestInstance;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.context.ConfigurableApplicationContext;

import pro.elbebex.database.module.config.service.SysConfigService;
import pro.elbebex.example.Example;

/**
 * Starts the example's Spring context on a database of its own and the JavaFX toolkit, as a caller would.
 */
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
abstract class FxSpringTest {

    ConfigurableApplicationContext context;

    SysConfigService configService;

    Stage stage;

    @BeforeAll
    void start() {
        // An argument, since application.properties outranks the builder's default properties.
        this.context = new SpringApplicationBuilder(Example.class)
                .run("--spring.datasource.url=jdbc:h2:mem:" + this.getClass().getSimpleName());
        this.configService = this.context.getBean(SysConfigService.class);
        try {
            Platform.startup(() -> { });
        } catch (IllegalStateException e) {
            // started by an earlier test class
        }
        Platform.setImplicitExit(false);
    }

    @AfterAll
    void stop() throws Exception {
        fx(() -> {
            if (this.stage != null) {
                this.stage.close();
            }
        });
        this.context.close();
    }

    static <T> T fx(Callable<T> task) throws Exception {
        FutureTask<T> future = new FutureTask<>(task);
        Platform.runLater(future);
        return future.get(10, TimeUnit.SECONDS);
    }

    interface FxRunnable {
        void run() throws Exception;
    }

    static void fx(FxRunnable task) throws Exception {
        fx(() -> {
            task.run();
            return null;
        });
    }

    /**
     * Shows the nodes in a focused window, below a text field that takes the focus away from them.
     */
    TextField show(Node... nodes) {
        if (this.stage != null) {
            this.stage.close();
        }
        TextField other = new TextField();
        VBox root = new VBox(other);
        root.getChildren().addAll(nodes);
        this.stage = new Stage();
        this.stage.setScene(new Scene(root, 600, 600));
        this.stage.show();
        this.stage.requestFocus();
        return other;
    }
}
