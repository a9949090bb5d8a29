/*
 * Holds a status string and one News post, defaulting to empty and null.
 */
package in.sydeza.callbacks;

import in.sydeza.models.News;

public class CallbackNewsDetail {
    public String status = "";
    public News post = null;

}
