/*
 * Stand-in for the config server: init.php answers stubs/data/init.json (the config switches and
 * the start ad), and /images/<name> serves the files of stubs/images.
 */
package cn.com.zennotor.stub;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

class ConfigStandIn {

    void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        File file = null;
        String type = "application/json; charset=utf-8";
        if (path.equals("/json/interface/init.php")) {
            file = new File(StandIns.HOME, "data/init.json");
        } else if (path.startsWith("/images/") && !path.contains("..")) {
            file = new File(StandIns.HOME, path.substring(1));
            type = "image/png";
        }
        if (file == null || !file.isFile()) {
            StandIns.send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        try (InputStream in = new FileInputStream(file)) {
            StandIns.send(exchange, 200, type, StandIns.read(in));
        }
    }
}
