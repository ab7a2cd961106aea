package event

/**
 * Posted on the EventBus when a sign-in finishes.
 */
class LoginEvent
