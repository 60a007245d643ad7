/*
 * Checks the key-value list and the path pickers against stored config values. The list test loads
 * a JSON object into rows, edits one row's value, moves focus out and then parses the stored JSON
 * after the FX task has finished. The picker test shows how stored paths, and missing ones, come
 * back.
 */
package pro.elbebex.components;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.util.Map;

import javafx.scene.control.TextField;

import org.junit.jupiter.api.Test;

class KVListAndPickersTest extends FxSpringTest {

    @Test
    void kvListLoadsRowsAndStoresAnEditWhenFocusLeavesTheList() throws Exception {
        // Stored as JSON object text, the same form the list writes back.
        this.configService.set("kv", "{\"host\":\"h1\",\"port\":\"5432\"}");
        fx(() -> {
            KVList kvList = new KVList();
            TextField other = this.show(kvList);
            kvList.setConfigkey("kv");
            assertEquals(Map.of("host", "h1", "port", "5432"), kvList.get());

            // The new blank row adds no entry, so get still has two.
            kvList.add();
            assertEquals(2, kvList.get().size());

            // CSS and layout must run before widths are read; otherwise getWidth is still zero.
            this.stage.getScene().getRoot().applyCss();
            this.stage.getScene().getRoot().layout();
            KVList.KVGroup host = (KVList.KVGroup) kvList.box.getChildren().stream()
                    .filter(row -> "host".equals(((KVList.KVGroup) row).getKey())).findFirst().get();
            assertTrue(host.value.getWidth() > 100, "value field width " + host.value.getWidth());

            host.value.requestFocus();
            host.value.setText("h2");
            other.requestFocus();
        });
        // Parsed into a map because the order of keys in the stored JSON text is not fixed.
        assertEquals(Map.of("host", "h2", "port", "5432"),
                new ObjectMapper().readValue(this.configService.get("kv"), Map.class));
    }

    @Test
    void pickersShowTheStoredPath() throws Exception {
        this.configService.set("file", "/tmp/in.txt");
        // The directory picker's prefix "out" reads out_select_directory, while the file picker
        // reads "file" unchanged.
        this.configService.set("out_select_directory", "/tmp/out");
        fx(() -> {
            assertEquals(new File("/tmp/in.txt"), new FileSelectComponent("file").getFile());
            assertEquals(new File("/tmp/out"), new DirectorySelectComponent("out").getDirectory());
            assertNull(new FileSelectComponent("nofile").getFile());
            assertEquals(new File(""), new DirectorySelectComponent("nodir").getDirectory());
        });
    }
}
