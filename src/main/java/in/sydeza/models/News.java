package in.sydeza.models;

/**
 * A news post, held by CallbackNewsDetail; none of its fields is read yet.
 */
public class News {
}
