/*
 * Checks that config values last across two separate Spring contexts on the same H2 file database,
 * that set replaces a value under an existing key, and that a 100,000-character value comes back
 * whole.
 */
package pro.elbebex.database.module.config.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.util.FileSystemUtils;

import pro.elbebex.example.Example;

class SysConfigServiceTest {

    /**
     * Every call opens a new context on the same database file under target, passed as a
     * command-line argument.
     */
    static ConfigurableApplicationContext start() {
        return new SpringApplicationBuilder(Example.class)
                .run("--spring.datasource.url=jdbc:h2:file:./target/sysconfig-test/config");
    }

    @Test
    void valuesSurviveARestartAndSetReplaces() {
        // Removes an earlier run's database so the first get finds no row.
        FileSystemUtils.deleteRecursively(new File("target/sysconfig-test"));
        String longText = "x".repeat(100_000);
        // Closing the context releases the database file before the second start reopens it.
        try (ConfigurableApplicationContext context = start()) {
            SysConfigService service = context.getBean(SysConfigService.class);
            assertNull(service.get("key"));
            service.set("key", "first");
            service.set("key", longText);
        }
        try (ConfigurableApplicationContext context = start()) {
            assertEquals(longText, context.getBean(SysConfigService.class).get("key"));
        }
    }
}
