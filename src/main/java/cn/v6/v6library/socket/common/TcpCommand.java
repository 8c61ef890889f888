package cn.v6.v6library.socket.common;

import java.util.HashMap;
import java.util.Map;

/**
 * One received frame: CRLF separated "key=value" lines (buffer::n, enc, command, content).
 * A line is split at its first '=', so Base64 padding in the content stays with the value.
 */
public class TcpCommand {
    private final Map<String, String> values = new HashMap<>();

    public TcpCommand(String frame) {
        if (frame == null) {
            return;
        }
        // Split on CRLF only; a frame using bare LF is one line, and its first key takes the rest.
        for (String line : frame.split("\r\n")) {
            int index = line.indexOf('=');
            // Lines without '=', or with an empty key, are skipped.
            if (index > 0) {
                // A repeated key keeps its last value.
                values.put(line.substring(0, index), line.substring(index + 1));
            }
        }
    }

    public String getCommandValue() {
        return values.get("command");
    }

    public String getContentValue() {
        return values.get("content");
    }

    /**
     * "enc=yes" marks content coded like {@link SocketUtil#encryptContent}; otherwise it is plain
     * Base64.
     */
    public boolean getEncBoolValue() {
        return "yes".equals(values.get("enc"));
    }
}
