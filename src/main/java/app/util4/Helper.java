package app.util4;

/**
 * 文件名：app.util4.Helper
 */
public class Helper {
}
