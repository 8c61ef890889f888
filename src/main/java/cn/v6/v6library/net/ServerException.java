/*
 * Runtime exception pairing a server error code string with its message; the code is kept apart
 * from the message and can be read or replaced.
 */
package cn.v6.v6library.net;

public class ServerException extends RuntimeException {
    private String mErrorCode;

    public ServerException(String code, String message) {
        super(message);
        mErrorCode = code;
    }

    public String getErrorCode() {
        return mErrorCode;
    }

    public void setErrorCode(String errorCode) {
        this.mErrorCode = errorCode;
    }
}
