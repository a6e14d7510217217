package unnamed;

/**
 * Posted on the SDK event bus when the account entry sends the user on to registration.
 */
public class ShowRegisterEvent {
}
