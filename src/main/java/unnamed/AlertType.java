package unnamed;

/**
 * Kind of message a snackbar shows; the screens pass ERROR for a refused action (too many
 * attachments, a file too big, a missing subject).
 */
public enum AlertType {
    ERROR
}
