package com.ixvavel.sixninexiu.view;

import com.ixvavel.sixninexiu.application.NsApp;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * 保存在应用私有目录 config.properties 里的键值配置
 */
public class PropertiesConfig {
    private static PropertiesConfig instance;
    private final File file;
    private final Properties properties = new Properties();

    private PropertiesConfig() {
        file = new File(NsApp.applicationContext.getFilesDir(), "config.properties");
        if (file.exists()) {
            FileInputStream in = null;
            try {
                in = new FileInputStream(file);
                properties.load(in);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                close(in);
            }
        }
    }

    public static synchronized PropertiesConfig getInstance() {
        if (instance == null) {
            instance = new PropertiesConfig();
        }
        return instance;
    }

    public String getProperty(String key) {
        return properties.getProperty(key);
    }

    public void setProperty(String key, String value) {
        properties.setProperty(key, value);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            properties.store(out, null);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            close(out);
        }
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
