/*
 * Holds a status string and a User response, defaulting to empty and null.
 */
package in.sydeza.callbacks;

import in.sydeza.models.User;

public class CallbackUser {
    public String status = "";
    public User response = null;
}
