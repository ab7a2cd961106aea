/*
 * Groups two empty nested classes, TypeA and TypeB, with no members.
 */
package app.util4;

/**
 * 文件名：app.util4.Holders
 */
public class Holders {
    public static class TypeA {
    }

    public static class TypeB {
    }
}
