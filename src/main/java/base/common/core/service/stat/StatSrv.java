package base.common.core.service.stat;

/**
 * The statistics service that reporters implement.
 */
public interface StatSrv {
}
