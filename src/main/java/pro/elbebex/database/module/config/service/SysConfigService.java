package pro.elbebex.database.module.config.service;

import java.util.List;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

/**
 * Config values by key, kept in the table sys_config.
 */
@Service
public class SysConfigService {

    private final JdbcTemplate jdbcTemplate;

    public SysConfigService(JdbcTemplate jdbcTemplate) {
        this.jdbcTemplate = jdbcTemplate;
    }

    /**
     * Null when nothing is stored under the key.
     */
    public String get(String key) {
        List<String> values = this.jdbcTemplate.queryForList(
                "SELECT config_value FROM sys_config WHERE config_key = ?", String.class, key);
        return values.isEmpty() ? null : values.get(0);
    }

    /**
     * Stores the value, or replaces the one stored under the key.
     */
    public void set(String key, String value) {
        this.jdbcTemplate.update(
                "MERGE INTO sys_config (config_key, config_value) KEY (config_key) VALUES (?, ?)", key, value);
    }
}
