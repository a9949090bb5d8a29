package in.sydeza.models;

/**
 * Envelope of every backend reply: a status flag, a message for the user and the payload.
 */
public class BaseResponse<T> {
    private boolean status;
    private String message;
    private T data;

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
