package cn.v6.v6library.socket.common;

import cn.v6.v6library.basecoder.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Commands of the chat socket protocol and the coding of message contents.
 * Every command is CRLF separated "key=value" lines, starting with "command=".
 */
public class SocketUtil {
    private static final String CRLF = "\r\n";
    private static final String LOGIN = "login";
    private static final String LOGIN_SUCCESS = "login.success";

    public static String loginCommand(String uid, String encpass, String roomId) {
        // Values are inserted as given; a CR or LF inside one would split the frame into extra
        // lines.
        return "command=" + LOGIN + CRLF + "uid=" + uid + CRLF + "encpass=" + encpass + CRLF
                + "roomid=" + roomId + CRLF;
    }

    public static String authKeyCommand(String encpass) {
        return "command=authkey" + CRLF + "encpass=" + encpass + CRLF;
    }

    public static String keepCommand() {
        return "command=keepalive" + CRLF;
    }

    public static String disconnectCommand() {
        return "command=disconnect" + CRLF;
    }

    /**
     * The server answers a login with command=login and content login.success, or another content
     * (such as login.fail) when the uid and encpass do not match.
     */
    public static boolean isLoginSuccess(String frame) {
        TcpCommand command = new TcpCommand(frame);
        // A frame with another command, or with no content, is not a success.
        return LOGIN.equals(command.getCommandValue()) && LOGIN_SUCCESS.equals(command.getContentValue());
    }

    /**
     * Raw deflate, Base64 without line breaks, then '+', '/', '=' swapped for '(', ')', '@'.
     */
    public static String encryptContent(String content) {
        // Base64 of n bytes is 4*ceil(n/3) characters. Example: 10 compressed bytes give 16
        // characters, ending in "==", which becomes "@@" below.
        String zipped = new String(Base64.encodeBase64(ZipUtil.compress(content.getBytes(StandardCharsets.UTF_8)), false),
                StandardCharsets.UTF_8);
        // The result holds only letters, digits, '(', ')' and '@'.
        return zipped.replace('+', '(').replace('/', ')').replace('=', '@');
    }

    /**
     * The reverse of {@link #encryptContent} when enc is true; otherwise plain Base64. On failure
     * the content is returned as it came.
     */
    public static String decryptContent(String content, boolean enc) {
        if (content == null) {
            return null;
        }
        try {
            if (enc) {
                String base64 = content.replace('(', '+').replace(')', '/').replace('@', '=');
                byte[] zipped = Base64.decodeBase64(base64.getBytes(StandardCharsets.UTF_8));
                return new String(ZipUtil.inflate(zipped), StandardCharsets.UTF_8);
            }
            // Plain Base64 content is read as UTF-8 text.
            return new String(Base64.decodeBase64(content.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Bad Base64 or deflate data ends here, and the caller gets the coded text back, not null.
        return content;
    }
}
