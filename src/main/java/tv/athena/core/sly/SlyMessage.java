package tv.athena.core.sly;

public interface SlyMessage {
}
